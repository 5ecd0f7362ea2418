/*
 * Sends one HTTP request per call on RunUtil's background pool and delivers the outcome on the
 * main thread. post and get only choose whether a body is sent; request opens the connection,
 * writes UTF-8 JSON, checks the status and reads the whole answer through read. A callback may be
 * null, in which case the request still runs and its result is dropped.
 */
package com.qq.e.o.data;

import com.qq.e.o.utils.RunUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {

    public static void post(String url, String json, HttpUtilsCallback callback) {
        request(url, json, callback);
    }

    public static void get(String url, HttpUtilsCallback callback) {
        request(url, null, callback);
    }

    /**
     * Runs on the background executor; a null body means GET. The callback gets 2xx answers in
     * onSuccess and everything else in onFailed (code -1 when no answer came).
     */
    private static void request(final String url, final String body, final HttpUtilsCallback callback) {
        RunUtil.get().background().execute(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // With 10 s timeouts, a dead host ends in onFailed instead of holding the pool
                    // thread indefinitely.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    if (body != null) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(body.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    // For a GET this call is what sends the request; for a POST the body has
                    // already been written.
                    code = conn.getResponseCode();
                    // Throwing here routes e.g. a 404 into the catch with code already set, so
                    // onFailed gets 404, not -1.
                    if (code < 200 || code > 299) {
                        throw new IOException("http " + code + " from " + url);
                    }
                    final int httpCode = code;
                    // The body is read on the background thread, so the main thread receives only
                    // the finished string.
                    final String result = read(conn.getInputStream());
                    RunUtil.get().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(httpCode, result);
                            }
                        }
                    });
                } catch (final Exception e) {
                    // Copied to a final local for the inner Runnable; it stays -1 when
                    // openConnection, the body write or getResponseCode threw.
                    final int failedCode = code;
                    RunUtil.get().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailed(failedCode, e);
                            }
                        }
                    });
                }
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Each read fills at most 4096 bytes, and only the n bytes actually read are copied;
            // -1 marks the end of the stream.
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
