package app.web.capture;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MjpegAcceptorTest {

    static String readLine(DataInputStream in) throws Exception {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != '\n') if (c != '\r') line.append((char) c);
        return line.toString();
    }

    @Test
    public void clientGetsMultipartJpegFramesAndStopFreesThePort() throws Exception {
        final JpegFrameGrabber grabber = new JpegFrameGrabber();
        MjpegAcceptor acceptor = new MjpegAcceptor(grabber);
        acceptor.serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        int port = acceptor.serverSocket.getLocalPort();
        acceptor.stopped = false;
        (acceptor.thread = new Thread(acceptor)).start();

        Socket socket = new Socket("127.0.0.1", port);
        socket.getOutputStream().write("GET /?action=stream HTTP/1.1\r\n\r\n".getBytes());
        DataInputStream in = new DataInputStream(socket.getInputStream());
        assertEquals("HTTP/1.0 200 OK", readLine(in));
        String header, type = null;
        while (!(header = readLine(in)).isEmpty()) if (header.startsWith("Content-Type")) type = header;
        assertTrue(type, type.startsWith("Content-Type: multipart/x-mixed-replace; boundary="));
        String boundary = type.substring(type.indexOf('=') + 1);

        final byte[] frame = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9};
        Thread feeder = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 50 && !Thread.interrupted(); i++) {
                    synchronized (grabber.jpegBuffer) {
                        grabber.jpegBytes = frame;
                        grabber.jpegBuffer.notifyAll();
                    }
                    try { Thread.sleep(41); } catch (InterruptedException e) { return; }
                }
            }
        });
        feeder.start();
        assertEquals("--" + boundary, readLine(in));
        assertEquals("Content-Type: image/jpeg", readLine(in));
        assertEquals("Content-Length: " + frame.length, readLine(in));
        assertEquals("", readLine(in));
        byte[] body = new byte[frame.length];
        in.readFully(body);
        assertArrayEquals(frame, body);
        feeder.interrupt();

        acceptor.stop();
        acceptor.thread.join(5000);
        new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")).close();
        socket.close();
    }
}
