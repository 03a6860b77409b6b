/*
 * Runs one Weex HTTP request on whatever thread executes it: the adapter opens the connection, its
 * ConnectionTracker is told of each stage, and the listener gets the headers and then onHttpFinish
 * with the filled WXResponse. The Weex instance named by request.instanceId records the request
 * and its outcome, but only if it exists and is not destroyed.
 */
package com.ralnovan.mobile.app.weex.component.monitor;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

class HttpRequestTask implements Runnable {
    final IWXHttpAdapter.OnHttpListener listener;
    final HttpAdapter adapter;
    final WXRequest request;

    HttpRequestTask(final HttpAdapter adapter, final WXRequest request, final IWXHttpAdapter.OnHttpListener listener) {
        this.adapter = adapter;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void run() {
        //统计
        WXSDKInstance instance = WXSDKManager.getInstance().getAllInstanceMap().get(request.instanceId);
        if (instance != null && !instance.isDestroy()) {
            instance.getApmForInstance().actionNetRequest();
        }
        // Stays true only for a 2xx status read without exception; any other status or a caught
        // exception sets it false before actionNetResult.
        boolean success = true;
        WXResponse response = new WXResponse();
        HttpAdapter.ConnectionTracker tracker = adapter.getConnectionTracker();
        try {
            HttpURLConnection connection = adapter.openConnection(request, listener);
            // The tracker sees the connection before getHeaderFields and getResponseCode, which
            // make HttpURLConnection carry out the exchange.
            tracker.preConnect(connection, request.body);
            Map<String, List<String>> headers = connection.getHeaderFields();
            int responseCode = connection.getResponseCode();
            if (listener != null) {
                listener.onHeadersReceived(responseCode, headers);
            }
            tracker.postConnect();
            response.statusCode = String.valueOf(responseCode);
            // For example, 204 takes the body branch, while 304 or 404 read the error stream into
            // errorMsg and leave originalData unset.
            if (responseCode >= 200 && responseCode <= 299) {
                InputStream rawInputStream = connection.getInputStream();
                tracker.interpretResponseStream(rawInputStream);
                response.originalData = adapter.readInputStream(rawInputStream, listener);
            } else {
                InputStream stream = connection.getErrorStream();
                response.errorMsg = adapter.readErrorStream(stream, listener);
                success = false;
            }
            if (listener != null) {
                listener.onHttpFinish(response);
            }

        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            // A failed exchange is reported as status and error code "-1" with the exception
            // message, through the same onHttpFinish callback as a normal reply.
            response.statusCode = "-1";
            response.errorCode = "-1";
            response.errorMsg = e.getMessage();
            if (listener != null) {
                listener.onHttpFinish(response);
            }
            if (e instanceof IOException) {
                // Tracker errors are caught here so they cannot stop the APM result below.
                try {
                    tracker.httpExchangeFailed((IOException) e);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            success = false;
        }
        if (instance != null && !instance.isDestroy()) {
            instance.getApmForInstance().actionNetResult(success, null);
        }
    }
}
