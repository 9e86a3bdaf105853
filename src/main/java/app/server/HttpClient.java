/*
 * post starts one named thread per request and returns it. That thread sends the body, reads the
 * reply and then calls the callback exactly once. On an I/O failure the callback gets -1 and null.
 * Connecting and reading are each limited to TIMEOUT_MS.
 */
package app.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts form bodies on a worker thread and hands the answer to the callback on that thread.
 */
public final class HttpClient {
    public static final int TIMEOUT_MS = 10000;

    public Thread post(final String url, final String body, final HttpCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                String answer = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                    status = connection.getResponseCode();
                    // For statuses of 400 and above the body comes on the error stream;
                    // getErrorStream may give null, which is read as an empty body.
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    answer = in == null ? "" : read(in);
                    connection.disconnect();
                } catch (IOException e) {
                    // An I/O failure at any step reports -1, even if a status had already arrived.
                    status = -1;
                }
                // Runs outside the try, so an exception thrown by the callback is not turned into
                // -1.
                callback.onResponse(status, answer);
            }
        }, "HttpClient");
        thread.start();
        return thread;
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Stops at the end of the stream; read returns 0 only for an empty buffer, and this
            // buffer is never empty.
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
