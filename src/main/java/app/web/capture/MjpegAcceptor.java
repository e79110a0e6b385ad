package app.web.capture;

import android.util.Log;

import com.solvevex.android.idoccam.iDocCamServer.MjpegServer.MJpegServerService;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Accepts clients on serverSocket and streams the grabber's JPEG frames to each one as
 * multipart/x-mixed-replace, one writer thread per client. The service (sink) hears when the first
 * client arrives and when the last one leaves.
 */
public class MjpegAcceptor implements Runnable {
    public static final String BOUNDARY = "iDocCamFrame";

    public final JpegFrameGrabber grabber;
    public FrameSink sink;
    public ServerSocket serverSocket;
    public volatile boolean stopped = true;
    public Thread thread;
    public final List<Socket> clients = new ArrayList<>();

    public MjpegAcceptor(JpegFrameGrabber grabber) {
        this.grabber = grabber;
    }

    @Override
    public void run() {
        while (!stopped) {
            try {
                final Socket client = serverSocket.accept();
                synchronized (clients) {
                    clients.add(client);
                    if (clients.size() == 1) {
                        ((MJpegServerService) sink).onViewersChanged(true);
                    }
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(client);
                    }
                }, "MjpegClient").start();
            } catch (IOException e) {
                Log.d("MjpegAcceptor", "accept ended: " + e.getMessage());
            }
        }
    }

    /** Writes the header, then one part per new frame until the client leaves or the server stops. */
    public void serve(Socket client) {
        try {
            OutputStream out = client.getOutputStream();
            out.write(("HTTP/1.0 200 OK\r\nConnection: close\r\nCache-Control: no-cache\r\n"
                    + "Content-Type: multipart/x-mixed-replace; boundary=" + BOUNDARY + "\r\n\r\n").getBytes());
            out.flush();
            while (!stopped) {
                byte[] frame;
                synchronized (grabber.jpegBuffer) {
                    grabber.jpegBuffer.wait(1000);
                    frame = grabber.jpegBytes;
                }
                if (frame == null) {
                    continue;
                }
                out.write(("--" + BOUNDARY + "\r\nContent-Type: image/jpeg\r\nContent-Length: " + frame.length
                        + "\r\n\r\n").getBytes());
                out.write(frame);
                out.write("\r\n".getBytes());
                out.flush();
            }
        } catch (IOException | InterruptedException e) {
            Log.d("MjpegAcceptor", "client ended: " + e.getMessage());
        }
        try {
            client.close();
        } catch (IOException ignored) {
        }
        synchronized (clients) {
            clients.remove(client);
            // a viewer dropped by the server's own stop is not a viewer leaving
            if (clients.isEmpty() && !stopped) {
                ((MJpegServerService) sink).onViewersChanged(false);
            }
        }
    }

    /** Closes the server socket and the clients' connections; the port is free on return. */
    public void stop() {
        stopped = true;
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
            synchronized (clients) {
                for (Socket client : clients) {
                    client.close();
                }
            }
            // the socket is released once the accepting thread has left accept()
            if (thread != null) {
                thread.join();
            }
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }
}
