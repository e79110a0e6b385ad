/*
 * Serves HTTP GET requests through NanoHTTPD and passes each one to a shared Responder, which does
 * the real work. serve() first checks Basic credentials for the private.fcgi path. It then tries
 * the query as a capture, a pairing or a general camera command, in that order, stopping at the
 * first that sets a Reply. The Reply records whether its payload is text, raw bytes or bytes to
 * send as Base64, and the last step of serve() turns it into a fixed-length response. Any method
 * other than GET gets 400.
 */
package app.responder;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.solvevex.android.idoccam.iDocCamApp;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http request handler
 */
public class HttpRequestHandler extends NanoHTTPD {

    /**
     * Holds the outcome of a request until serve() builds the response; binary chooses between
     * body and data, and base64 only matters when binary is true.
     */
    public static class Reply {
        /* Constructor for text reply */
        public Reply(Response.Status status, String mimeType, String body) {
            this.status = status;
            this.mimeType = mimeType;
            this.body = body;
            binary = false;
        }

        /* Constructor for image reply, binary data */
        public Reply(Response.Status status, String mimeType, byte[] data, boolean base64) {
            this.status = status;
            this.mimeType = mimeType;
            this.data = data;
            this.base64 = base64;
            binary = true;
        }

        public Response.Status status;
        public String mimeType;
        public String body;
        public byte[] data;
        public boolean base64;
        public boolean binary;
    }

    public Responder apiHandler;

    public String logTag = "HttpServer";
    public int port;

    /**
     * The context argument is not used; the handler takes whatever Responder.instance holds at
     * construction time, so that instance must exist first or serve() fails its null check.
     */
    public HttpRequestHandler(Context context, int port){
        super(port);
        this.port = port;

        apiHandler = Responder.instance;
    }

    @Override
    public Response serve(IHTTPSession session) {
        Log.d(logTag, session.toString());
        boolean authorized = true;

        Method method = session.getMethod();
        if (Method.GET.equals(method)) {
            Objects.requireNonNull(apiHandler);

            String url = session.getUri();
            // Only the leading slash goes, so "/private.fcgi" becomes "private.fcgi"; any other
            // path skips the credential check and stays authorized.
            url = url.replaceFirst("/", "");
            if (url.equals("private.fcgi"))
            {
                /* check if authorized */
                authorized = false;
                String auth = session.getHeaders().get("authorization");
                if (auth != null)
                {
                    // The header value is Base64 of account and password joined by a colon.
                    // Splitting with limit 2 cuts at the first colon only, so "cam:pa:ss" gives
                    // account "cam" and password "pa:ss", while a value with no colon leaves
                    // authorized false.
                    auth = auth.replaceFirst("Basic ","");

                    byte[] data = Base64.decode(auth, Base64.NO_WRAP);
                    String decoded = new String(data, StandardCharsets.UTF_8);
                    String[] credentials = decoded.split(":", 2);
                    if (credentials.length >= 2)
                    {
                        String account = credentials[0];
                        String password = credentials[1];

                        // The stored pair is copied onto the Responder on every private.fcgi
                        // request that gets this far, whether or not the login matches.
                        android.util.Pair<String, String> cred = ((iDocCamApp)iDocCamApp.appContext).getCredentials();
                        apiHandler.savedCredentials = cred;

                        String savedAccount = cred.first;
                        String savedPassword = cred.second;
                        Log.d(logTag, "account : " + savedAccount);
                        if(savedAccount.equals(account) && savedPassword.equals(password))
                        {
                            authorized = true;
                        }
                    }
                }
            }

            // A request without a query has no parameters; the session would still hold the
            // previous request's query string (kept-alive connection) or null.
            String query = session.getParameters().isEmpty() ? "" : session.getQueryParameterString();
            // reply stays null until one of the branches below fills it, and each later branch
            // runs only while it is still null.
            Reply reply = null;
            if (!authorized)
            {
                reply = new Reply(Response.Status.UNAUTHORIZED, "text/plain", "UNAUTHORIZED");
            }
            else
            {
                // If reading the capture result throws, reply stays null and the same query falls
                // through to the pairing and camera checks.
                if (query.contains("do_capture"))
                {
                    if (iDocCamApp.isRunning())
                    {
                        // While the app reports it is running, capture is refused with 401 and the
                        // text NoSupport, and takePicture is not called.
                        reply = new Reply(Response.Status.UNAUTHORIZED, "text/plain", "NoSupport");
                    }
                    else
                    {
                        JSONObject captureInfo = apiHandler.takePicture(query);
                        try
                        {
                            // The capture result must carry type, base64 and a raw byte[] under
                            // content; a JPEG type returns those bytes, and any other type returns
                            // the whole JSON as text.
                            if (captureInfo.getString("type").contains("image/jpeg"))
                            {
                                boolean base64 = captureInfo.getBoolean("base64");
                                byte[] imageData = (byte[])captureInfo.get("content");
                                reply = new Reply(Response.Status.OK,
                                        "image/jpeg", imageData, base64);
                            }
                            else
                            {
                                reply = new Reply(Response.Status.OK,
                                        "text/plain", captureInfo.toString());
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                JSONObject jsonObject;
                if (reply == null && query.contains("pair"))
                {
                    try
                    {
                        // The query is URL-decoded before pairing; if this throws JSONException, a
                        // fallback JSON with Status 2 is still sent with HTTP 200.
                        jsonObject = apiHandler.handlePairing(
                                Uri.decode(query));

                        reply = new Reply(Response.Status.OK,
                                "text/plain", jsonObject.toString());
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        try
                        {
                            jsonObject = new JSONObject();
                            jsonObject.put("Status", 2);
                            jsonObject.put("message", "Failed to execute command");
                            reply = new Reply(Response.Status.OK,
                                    "text/plain", jsonObject.toString());
                        }
                        catch (JSONException e2)
                        {
                            e2.printStackTrace();
                        }
                    }
                }

                // Requests not handled above fall through to the general camera request
                if (reply == null)
                {
                    // Reached whenever the earlier branches left reply null, including a capture
                    // whose result could not be read.
                    jsonObject = apiHandler.handleCameraRequest(
                            Uri.decode(query));

                    Log.d("Responser", "Response: " + jsonObject.toString());
                    reply = new Reply(Response.Status.OK,
                            "text/plain", jsonObject.toString());
                }
            }

            /* We need to return the proper reply based on the reply-type */
            Response response;
            // reply is set by now: the unauthorized case and the final camera branch both assign
            // one.
            if (!reply.binary)
            {
                /* Text reply */
                response = newFixedLengthResponse(reply.status, reply.mimeType, reply.body);
            }
            else if (!reply.base64)
            {
                /* Use a byte stream for the reply */
                ByteArrayInputStream stream = new ByteArrayInputStream(reply.data);
                // available() on a fresh ByteArrayInputStream equals the array length, so the
                // fixed length covers the whole image.
                response = newFixedLengthResponse(reply.status, reply.mimeType,
                        stream, stream.available());
            }
            else
            {
                /* Base64 encode the content as a string */
                String encoded = Base64.encodeToString(reply.data, Base64.DEFAULT);
                response = newFixedLengthResponse(reply.status, reply.mimeType, encoded);
            }
            return response;
        } else {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain",
                    "BAD_REQUEST");
        }
    }
}
