/*
 * Sends form-encoded POST requests on a shared pool of daemon threads and hands each result to an
 * IHttpExecuteCallback. executeHttpPost returns at once. The worker opens the connection, writes
 * the UTF-8 body, reads either the normal or the error stream, and disconnects before any callback
 * runs. The caller decides whether the callback runs on that worker or on the main looper.
 */
package com.syverio.client.api.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    /**
     * Applies to both connecting and reading, so a stalled request ends on the -1 path after 15000
     * ms in either phase.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * A cached pool creates threads on demand and reuses idle ones. Because the threads are
     * daemons, pending requests do not keep the JVM alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "XGSDK-http");
        t.setDaemon(true);
        return t;
    });

    /**
     * POSTs a form body off the calling thread. The callback gets the HTTP status and body, or -1 and the
     * reason when the request could not be made; with callbackOnUiThread it runs on the main looper.
     */
    public static void executeHttpPost(final String url, final String body, final boolean callbackOnUiThread,
                                       final IHttpExecuteCallback callback) {
        EXECUTOR.execute(() -> {
            int code;
            String data;
            HttpURLConnection conn = null;
            try {
                XGLog.d("http post " + url);
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    // A null body is sent as an empty form.
                    out.write((body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
                }
                code = conn.getResponseCode();
                // Statuses of 400 and above are read from the error stream, so a 500 reply still
                // hands its body to the callback with code 500. If the stream is null, the body is
                // empty.
                InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                if (in == null) {
                    data = "";
                } else {
                    try (InputStream stream = in) {
                        data = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
                    }
                }
                XGLog.d("http post " + url + " -> " + code + " " + data);
            } catch (Exception e) {
                XGLog.e("http post " + url + " failed: " + e);
                // Any failure, including timeouts and bad URLs, reports -1 and the exception text
                // instead of a status.
                code = -1;
                data = e.toString();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // With no callback, the request is still sent and its result is only logged.
            if (callback == null) {
                return;
            }
            // Copied into finals because the lambda posted to the main looper cannot capture the
            // reassigned locals.
            final int resultCode = code;
            final String resultData = data;
            if (callbackOnUiThread) {
                new Handler(Looper.getMainLooper()).post(() -> callback.callback(resultCode, resultData));
            } else {
                // Runs on the pool thread, so this callback must not touch views.
                callback.callback(resultCode, resultData);
            }
        });
    }
}
