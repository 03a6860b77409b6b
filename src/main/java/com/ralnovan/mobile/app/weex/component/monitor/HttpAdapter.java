/*
 * Implements Weex's HTTP adapter on HttpURLConnection. sendRequest signals the start on the
 * caller's thread, then hands the adapter, request and listener to an HttpRequestTask on a fixed
 * pool. openConnection, the two read helpers and getConnectionTracker are package-private and
 * reachable from that task. openConnection applies the timeout, headers and method, and writes a
 * body for the methods that carry one. The read helpers collect a stream as UTF-8 text while
 * reporting progress. The tracker logs each exchange to the monitor log store outside release
 * builds.
 */
package com.ralnovan.mobile.app.weex.component.monitor;

import com.ralnovan.mobile.env.DebugConfig;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Weex engine's HTTP adapter: each page request runs as an HttpRequestTask on a small pool,
 * and outside production its exchange is written to the monitor log.
 */
public class HttpAdapter implements IWXHttpAdapter {
    /**
     * Three threads, so at most three page requests run at once and later ones wait in the pool's
     * queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    /**
     * Sees each exchange: before and after connecting, the response body and a failure.
     */
    public interface ConnectionTracker {
        void preConnect(HttpURLConnection connection, String body);

        void postConnect();

        InputStream interpretResponseStream(InputStream stream);

        void httpExchangeFailed(IOException e);
    }

    @Override
    public void sendRequest(WXRequest request, OnHttpListener listener) {
        if (listener != null) {
            // Start is reported before the task is queued, on the calling thread, so it comes
            // before anything the task reports.
            listener.onHttpStart();
        }
        executor.execute(new HttpRequestTask(this, request, listener));
    }

    /**
     * A new tracker for each exchange.
     */
    ConnectionTracker getConnectionTracker() {
        // MonitorTracker keeps the connection given to preConnect, so one tracker shared across
        // exchanges would mix up their log lines.
        return new MonitorTracker();
    }

    /**
     * Opens the request's connection with its method, headers and timeout, and sends its body.
     */
    HttpURLConnection openConnection(WXRequest request, OnHttpListener listener) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        // The same timeoutMs bounds both connecting and each read.
        connection.setConnectTimeout(request.timeoutMs);
        connection.setReadTimeout(request.timeoutMs);
        connection.setUseCaches(false);
        if (request.paramMap != null) {
            for (Map.Entry<String, String> header : request.paramMap.entrySet()) {
                connection.addRequestProperty(header.getKey(), header.getValue());
            }
        }
        // A null method means GET, and upper-casing lets "post" match the checks below.
        String method = request.method == null ? "GET" : request.method.toUpperCase();
        connection.setRequestMethod(method);
        // A body is written only for POST, PUT and PATCH; for any other method it is not sent.
        if (request.body != null && ("POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method))) {
            if (listener != null) {
                // Upload progress is reported only as 0 and then 100, around the single write.
                listener.onHttpUploadProgress(0);
            }
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.body.getBytes(StandardCharsets.UTF_8));
            }
            if (listener != null) {
                listener.onHttpUploadProgress(100);
            }
        }
        return connection;
    }

    String readInputStream(InputStream stream, OnHttpListener listener) throws IOException {
        if (stream == null) {
            // A null stream yields null rather than an empty string.
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int n;
        // Progress carries the running total of bytes read, for example 2048 and then 4096 for a
        // body read in two full buffers.
        while ((n = stream.read(buffer)) > 0) {
            out.write(buffer, 0, n);
            if (listener != null) {
                listener.onHttpResponseProgress(out.size());
            }
        }
        stream.close();
        // Decoding once at the end keeps a multi-byte UTF-8 character intact when it is split
        // across two buffers.
        return out.toString(StandardCharsets.UTF_8.name());
    }

    String readErrorStream(InputStream stream, OnHttpListener listener) throws IOException {
        return readInputStream(stream, listener);
    }

    private static class MonitorTracker implements ConnectionTracker {
        private HttpURLConnection connection;

        @Override
        public void preConnect(HttpURLConnection connection, String body) {
            this.connection = connection;
            log("http " + connection.getRequestMethod() + " " + connection.getURL() + (body == null ? "" : " body=" + body));
        }

        @Override
        public void postConnect() {
            try {
                // getResponseCode can throw, so a failure here is logged in place of the code.
                log("http " + connection.getURL() + " -> " + connection.getResponseCode());
            } catch (IOException e) {
                log("http " + connection.getURL() + " -> " + e);
            }
        }

        @Override
        public InputStream interpretResponseStream(InputStream stream) {
            return stream;
        }

        @Override
        public void httpExchangeFailed(IOException e) {
            log("http failed: " + e);
        }

        private void log(String line) {
            // Nothing is stored in release builds; AppConfig.released stays false until
            // AppConfig.init has run.
            if (!DebugConfig.isRelease()) {
                MonitorLogStore.getInstance().appendLog(line);
            }
        }
    }
}
