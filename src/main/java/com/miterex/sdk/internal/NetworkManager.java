/*
 * A single shared instance sends each request as a blocking POST and reads the reply into a string
 * in MiteRexReq.CHARSET. Every failure, whether an exception or a status other than 200, becomes a
 * null result, which RequestAsyncTask reports as a network error.
 */
package com.miterex.sdk.internal;

import com.miterex.sdk.model.req.MiteRexReq;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends requests to the backend. syncReq blocks, so it must run off the main thread.
 */
public class NetworkManager {
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    private static NetworkManager instance;

    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    /**
     * POSTs the request's query as a form body to its domain and returns the response body, or
     * null when the backend cannot be reached or does not answer 200.
     */
    public String syncReq(MiteRexReq req) {
        HttpURLConnection connection = null;
        try {
            // The body is encoded once, so the fixed length below counts bytes rather than
            // characters.
            byte[] body = req.getQuery().getBytes(MiteRexReq.CHARSET);
            connection = (HttpURLConnection) new URL(req.getDomain()).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Declaring the exact byte length sends the body streamed with a Content-Length
            // instead of buffered or chunked.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            // Reading the status is what waits for the server's reply, up to READ_TIMEOUT of 30
            // seconds.
            int status = connection.getResponseCode();
            // Every status other than 200, including other 2xx codes, gives null.
            if (status != HttpURLConnection.HTTP_OK) {
                MiteRexSDKDebug.error(this, "HTTP " + status + " from " + req.getDomain());
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                // The body is read in 4096-byte chunks until read returns -1 at the end of the
                // stream.
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                return buffer.toString(MiteRexReq.CHARSET);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            MiteRexSDKDebug.error(this, "request failed: " + e);
            return null;
        } finally {
            // The connection is disconnected on every path, including the early returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
