/*
 * Sends WXRequests from a live home page through the HTTP adapter installed in the Weex engine,
 * records the listener callbacks, and checks the monitor log that the adapter and WXLogUtils write
 * to. send blocks until onHttpFinish stores a response, so every check runs after the exchange has
 * ended. One test covers a success, a 404 and a refused connection together with the page's
 * request and failure counters. Another covers which log tags reach MonitorLogStore, and the last
 * checks DateUtil formatting.
 */
package com.ralnovan.mobile.app.weex.component.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnovan.mobile.GatewayTestBase;
import com.ralnovan.mobile.TestApp;
import com.ralnovan.mobile.app.weex.WeexHomeActivity;
import com.ralnovan.mobile.libs.tools.DateUtil;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import com.taobao.weex.utils.WXLogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpAdapterTest extends GatewayTestBase {
    /** A page's request listener, recording the order of what it hears. */
    static class Listener implements IWXHttpAdapter.OnHttpListener {
        /**
         * The body entry is added once however many progress callbacks arrive, which keeps the
         * expected sequences fixed.
         */
        final List<String> heard = new ArrayList<>();
        /**
         * Written in onHttpFinish and polled from the test thread in send.
         */
        volatile WXResponse response;

        @Override
        public void onHttpStart() {
            heard.add("start");
        }

        @Override
        public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {
            heard.add("headers " + statusCode);
        }

        @Override
        public void onHttpUploadProgress(int uploadProgress) {
        }

        @Override
        public void onHttpResponseProgress(int loadedLength) {
            if (!heard.contains("body")) {
                heard.add("body");
            }
        }

        @Override
        public void onHttpFinish(WXResponse response) {
            heard.add("finish");
            this.response = response;
        }
    }

    /**
     * Sets the page's instance id on the request, which is what the counts on that page's APM
     * object later reflect, then waits for the finish callback.
     */
    private static Listener send(WXSDKInstance page, String method, String url, String body) {
        WXRequest request = new WXRequest();
        request.instanceId = page.getInstanceId();
        request.method = method;
        request.url = url;
        request.body = body;
        Listener listener = new Listener();
        WXSDKEngine.getIWXHttpAdapter().sendRequest(request, listener);
        TestApp.waitFor(() -> listener.response != null);
        return listener;
    }

    @Test
    public void pageRequestsGetBodyErrorOrRefusal() {
        TestApp.start(gateway);
        WXSDKInstance page = TestApp.instance(TestApp.follow(WeexHomeActivity.class));

        // A successful POST reaches the gateway's register_device handler, which records the
        // device id taken from the body.
        Listener ok = send(page, "post", gateway.url() + "/register_device", "{\"model\":{\"device_id\":\"page-1\"}}");
        assertEquals(List.of("start", "headers 200", "body", "finish"), ok.heard);
        assertEquals("200", ok.response.statusCode);
        assertTrue(ok.response.originalData.contains("\"success\":true"));
        assertTrue(gateway.devices.containsKey("page-1"));

        Listener missing = send(page, "GET", gateway.url() + "/download/none.zip", null);
        // A 404 reports status "404" and has no originalData.
        assertEquals("404", missing.response.statusCode);
        assertNull(missing.response.originalData);

        // Nothing listens on port 9 of the loopback address, so the adapter reports -1 as both
        // status and error code and skips the header and body callbacks.
        Listener refused = send(page, "GET", "http://127.0.0.1:9/", null);
        assertEquals("-1", refused.response.statusCode);
        assertEquals("-1", refused.response.errorCode);
        assertEquals(List.of("start", "finish"), refused.heard);
        // All three requests count, but only the 404 and the refusal count as failures; the
        // failure count is polled because it may not be final when the finish callback arrives.
        assertEquals(3, page.getApmForInstance().requests);
        TestApp.waitFor(() -> page.getApmForInstance().failures == 2);
        assertTrue(MonitorLogStore.getInstance().readLog().contains("http POST " + gateway.url() + "/register_device"));
    }

    @Test
    public void streamLogsAreKeptAndJsLogsDropped() {
        TestApp.start(gateway);
        MonitorLogStore store = MonitorLogStore.getInstance();
        // Starting from an empty log lets the pattern below match the entire content.
        store.deleteLog();

        // Only the WXStreamModule debug line is kept, between two marker lines; the WXBridge line
        // and the JS console log are dropped.
        WXLogUtils.d("WXStreamModule", "GET /orders 200");
        WXLogUtils.d("WXBridge", "not kept");
        WXLogUtils.jsLog(3, "console.log from a page");

        String log = store.readLog();
        // Every kept line is a prefix, a dash and the message, and (?s) lets the pattern span
        // lines, so the whole log must be exactly these three lines.
        assertTrue(log.matches("(?s)[^\n]*-<<====\n[^\n]*-GET /orders 200\n[^\n]*-<<====\n"));
        // deleteLog returns true when a log existed and false once it is gone.
        assertTrue(store.deleteLog());
        assertFalse(store.deleteLog());
    }

    @Test
    public void dateUtilFormatsWithEachPatternItIsGiven() {
        // Lengths are checked rather than values so the test does not depend on the clock, and
        // formatNow must match the current year followed by a yyyy-MM-dd HH:mm:ss layout.
        String year = DateUtil.format("yyyy");
        String hour = DateUtil.format("HH");
        assertEquals(4, year.length());
        assertEquals(2, hour.length());
        assertEquals(year, DateUtil.format("yyyy"));
        assertTrue(DateUtil.formatNow().matches(year + "-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }
}
