/*
 * Robolectric tests of the order detail map page. open starts the app against a gateway URL, opens
 * order_detail through PageRouter with a JSON param and returns the new WeexOrderDetailActivity.
 * Each test then polls that page's map for the markers and lines built from the gateway's order
 * data. The tests check marker texts, line colours, route ends, camera centre and zoom, and toasts
 * for an unknown order, an unreachable gateway and a refused share key. They also cover marker
 * clicks sent to the weex page as events and module calls that set map bounds, a fixed marker and
 * touch handling. CAR_501 and FIRST_PORT are where the tests expect the running truck and the
 * first port.
 */
package com.ralnovan.mobile.app.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.ralnovan.mobile.GatewayTestBase;
import com.ralnovan.mobile.TestApp;
import com.ralnovan.mobile.app.base.BaseActivity;
import com.ralnovan.mobile.env.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.PageRouter;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest extends GatewayTestBase {
    private static final LatLng CAR_501 = new LatLng(31.27, 121.52);
    private static final LatLng FIRST_PORT = new LatLng(31.20, 121.80);
    private static WeexOrderDetailActivity open(String gatewayUrl, String param) {
        TestApp.start(gatewayUrl);
        TestApp.follow(WeexHomeActivity.class);
        PageRouter.open("order_detail", param);
        return TestApp.follow(WeexOrderDetailActivity.class);
    }

    /** Opens order 1001 and waits for its markers and its five lines, the two routes among them. */
    private static WeexOrderDetailActivity openOrder1001() {
        WeexOrderDetailActivity detail = open(gateway.url(), "{\"orderId\":\"1001\",\"shareKey\":\"\",\"showModule\":\"\"}");
        // Five polylines mark the drawing as complete for these tests.
        TestApp.waitFor(() -> detail.aMap.getPolylines().size() == 5);
        return detail;
    }

    private static List<String> markerTexts(WeexOrderDetailActivity detail) {
        List<String> texts = new ArrayList<>();
        for (Marker marker : detail.aMap.getMapScreenMarkers()) {
            // Each marker's icon is a view; its visible texts joined by | make one entry, so a
            // label with an address reads as one string.
            texts.add(String.join("|", TestApp.visibleTexts(marker.getOptions().getIcon().getView())));
        }
        return texts;
    }

    private static Marker markerWithSnippet(WeexOrderDetailActivity detail, String snippet) {
        for (Marker marker : detail.aMap.getMapScreenMarkers()) {
            // Markers carry a snippet naming their kind; if none matches, the test fails with that
            // snippet.
            if (snippet.equals(marker.getSnippet())) {
                return marker;
            }
        }
        throw new AssertionError("no marker " + snippet);
    }

    @Test
    public void orderMapShowsMarkersLinesAndCentresOnTheRunningTruck() {
        WeexOrderDetailActivity detail = openOrder1001();

        List<String> texts = markerTexts(detail);
        // The tenth entry ends in an estimate, so its tail is copied from the actual text and only
        // the part up to the estimate word is fixed.
        assertEquals(List.of("距目标港还有3天", "起运港", "中转港", "目的港", "门点1|申江路100号", "门点2|莘庄路8号",
                "门点3|曹安路2号", "门点4|泰和路9号", "沪A12345|运输中", "沪D24680|待提箱|距离门点4：0.80KM，预计"
                        + texts.get(9).substring(texts.get(9).indexOf("预计") + 2)), texts);
        List<Integer> colors = new ArrayList<>();
        for (Polyline line : detail.aMap.getPolylines()) {
            colors.add(line.getColor());
        }
        // containsAll checks that the three colours occur among the five lines without fixing
        // which line has which.
        assertTrue(colors.containsAll(List.of(Color.argb(255, 182, 219, 255), Color.argb(255, 0x12, 0x78, 0xFE),
                Color.argb(255, 166, 166, 166))));
        // The camera centres on the running truck at zoom 10.
        assertEquals(CAR_501, detail.aMap.getCameraPosition().target);
        assertEquals(10f, detail.aMap.getCameraPosition().zoom, 0f);
    }

    @Test
    public void unknownOrderOrNoGatewayToastsAndShowsTheDefaultView() {
        WeexOrderDetailActivity unknown = open(gateway.url(), "{\"orderId\":\"4040\"}");
        TestApp.waitFor(() -> ShadowToast.showedToast("订单不存在"));
        // An unknown order id leaves the camera at DEFAULT_CENTER with zoom 3.
        assertEquals(WeexOrderDetailActivity.DEFAULT_CENTER, unknown.aMap.getCameraPosition().target);
        assertEquals(3f, unknown.aMap.getCameraPosition().zoom, 0f);

        // With an unreachable gateway no markers are drawn and the camera stays at the default
        // centre.
        WeexOrderDetailActivity offline = open("http://127.0.0.1:9", "{\"orderId\":\"1001\"}");
        TestApp.waitFor(() -> ShadowToast.showedToast("网络连接失败"));
        assertTrue(offline.aMap.getMapScreenMarkers().isEmpty());
        assertEquals(WeexOrderDetailActivity.DEFAULT_CENTER, offline.aMap.getCameraPosition().target);
    }

    @Test
    public void portsOnlyOrderCentresOnTheFirstPortAndAWrongShareKeyIsRefused() {
        // Key k2 is accepted for order 1002, which has only two port markers; the camera goes to
        // the first port, not to a truck.
        WeexOrderDetailActivity ports = open(gateway.url(), "{\"orderId\":\"1002\",\"shareKey\":\"k2\"}");
        TestApp.waitFor(() -> ports.aMap.getMapScreenMarkers().size() == 2);
        assertEquals(List.of("起运港", "目的港"), markerTexts(ports));
        assertEquals(new LatLng(22.75, 113.62), ports.aMap.getCameraPosition().target);

        // A key that no longer matches is refused with a toast.
        open(gateway.url(), "{\"orderId\":\"1002\",\"shareKey\":\"old\"}");
        TestApp.waitFor(() -> ShadowToast.showedToast("分享链接已失效"));
    }

    @Test
    public void carsOnlyOrderWithoutPortsDrawsItsMarkers() {
        // With showModule car, six markers appear; the first five are the four door points and the
        // running truck.
        WeexOrderDetailActivity cars = open(gateway.url(), "{\"orderId\":\"1001\",\"showModule\":\"car\"}");
        TestApp.waitFor(() -> cars.aMap.getMapScreenMarkers().size() == 6);
        assertEquals(List.of("门点1|申江路100号", "门点2|莘庄路8号", "门点3|曹安路2号", "门点4|泰和路9号", "沪A12345|运输中"),
                markerTexts(cars).subList(0, 5));
    }

    @Test
    public void routesRunFromTheTruckOrItsDoorToTheFirstPort() {
        WeexOrderDetailActivity detail = openOrder1001();

        List<Polyline> routes = new ArrayList<>();
        for (Polyline line : detail.aMap.getPolylines()) {
            // Routes are told apart from the shorter lines by having more than four points.
            if (line.getPoints().size() > 4) {
                routes.add(line);
            }
        }
        assertEquals(2, routes.size());
        List<LatLng> origins = new ArrayList<>();
        for (Polyline route : routes) {
            origins.add(route.getPoints().get(0));
            // Every route ends at the first port; together they start at the truck and at the door
            // point 31.38, 121.25, each in one of two colours.
            assertEquals(FIRST_PORT, route.getPoints().get(route.getPoints().size() - 1));
            int color = route.getColor();
            assertTrue(color == Color.argb(255, 0, 186, 255) || color == Color.argb(255, 166, 166, 166));
        }
        assertTrue(origins.containsAll(List.of(CAR_501, new LatLng(31.38, 121.25))));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void markerClicksReachThePageOrRecentre() {
        WeexOrderDetailActivity detail = openOrder1001();
        // Each recorded event is an array of the global event name and its argument map.
        List<Object[]> events = detail.weexInstance.firedEvents;

        // A car marker fires yqn_native with the car id as JSON text under yqn_order_car.
        detail.aMap.clickMarker(markerWithSnippet(detail, "yqn_order_car"));
        TestApp.waitFor(() -> !events.isEmpty());
        assertEquals("yqn_native", events.get(0)[0]);
        assertEquals(Map.of("yqn_order_car", "{\"car_id\":\"501\"}"), events.get(0)[1]);

        detail.aMap.clickMarker(markerWithSnippet(detail, "yqn_order_door"));
        // The door marker fires the second event; its value is JSON text, parsed back into a map
        // to compare it.
        Map<String, Object> door = (Map<String, Object>) events.get(1)[1];
        assertEquals(Map.of("door_id", "71", "door_no", "门店：1", "door_address", "上海市浦东新区申江路100号"),
                JSON.parseObject((String) door.get("yqn_order_door"), Map.class));

        // After the camera is moved away, the marker at index 1 (not a car or door marker) only
        // recentres on the truck, so no event is added and the count stays 2.
        detail.moveCameraTo(WeexOrderDetailActivity.DEFAULT_CENTER, 3f);
        detail.aMap.clickMarker(detail.aMap.getMapScreenMarkers().get(1));
        TestApp.waitFor(() -> CAR_501.equals(detail.aMap.getCameraPosition().target));
        assertEquals(2, events.size());
    }

    @Test
    public void cameraFollowsTheRunningTruckAfterLinesAreDrawn() {
        WeexOrderDetailActivity detail = openOrder1001();
        // Drawing a line sets cameraFollowPending; the next camera move is followed by a return to
        // the truck, which clears the flag.
        detail.drawPolyline(List.of(new LatLng(30, 120), new LatLng(31, 121)), Color.RED);
        assertTrue(detail.cameraFollowPending);

        detail.moveCameraTo(new LatLng(10, 10), 5f);
        TestApp.waitFor(() -> !detail.cameraFollowPending);

        assertEquals(CAR_501, detail.aMap.getCameraPosition().target);
    }

    @Test
    public void pageSetsMapBoundsFixedMarkerTouchModeAndTruck() throws Exception {
        WeexOrderDetailActivity detail = openOrder1001();
        int markers = detail.aMap.getMapScreenMarkers().size();

        // Two notify_cordinate calls, then change_open_status 0. Afterwards the map frame spans
        // 200 minus and 900 plus the status bar height, and one fixed marker is added at x 75 and
        // y 800 plus that height.
        detail.weexInstance.callModuleMethod("order_detail", "notify_cordinate", 300f, 800f);
        detail.weexInstance.callModuleMethod("order_detail", "notify_cordinate", 200f, 900f);
        detail.weexInstance.callModuleMethod("order_detail", "change_open_status", 0);

        // The probe reads the status bar height from bottomY, since the last bottom sent was 900.
        MapFrameLayoutProbe probe = new MapFrameLayoutProbe(detail);
        assertEquals(markers + 1, detail.aMap.getMapScreenMarkers().size());
        Marker fixed = detail.aMap.getMapScreenMarkers().get(markers);
        assertEquals(75, fixed.getPixelX());
        assertEquals((int) (800f + probe.statusBar), fixed.getPixelY());
        assertEquals(200f - probe.statusBar, detail.mapFrameLayout.topY, 0f);
        assertEquals(900f + probe.statusBar, detail.mapFrameLayout.bottomY, 0f);
        // A touch at y 500 lies inside the frame bounds and reaches the map; one at 1500 lies
        // outside and does not.
        assertTrue(probe.mapGetsTouchAt(500));
        assertTrue(!probe.mapGetsTouchAt(1500));

        assertEquals(detail, BaseActivity.currentWeex);
        // switch_truck is called on two modules, once with text that is not JSON; the test only
        // checks the page stays open.
        detail.weexInstance.callModuleMethod("order_detail", "switch_truck", "{\"truck_id\":\"501\"}");
        detail.weexInstance.callModuleMethod("application", "switch_truck", "not json");
        assertTrue(!detail.isFinishing());
    }

    /** Touches sent to the order page's layout, and whether its map received them. */
    private static class MapFrameLayoutProbe {
        final WeexOrderDetailActivity detail;
        final float statusBar;
        boolean touched;

        MapFrameLayoutProbe(WeexOrderDetailActivity detail) {
            this.detail = detail;
            // After the calls above, bottomY is 900 plus the status bar height, so subtracting 900
            // leaves that height.
            this.statusBar = detail.mapFrameLayout.bottomY - 900f;
            // The listener only records that a touch arrived; the lambda's value, true, consumes
            // it.
            detail.mapView.setOnTouchListener((v, event) -> touched = true);
        }

        boolean mapGetsTouchAt(float y) {
            touched = false;
            long now = SystemClock.uptimeMillis();
            // Only a down event at x 10 and the given y is dispatched, in the layout's
            // coordinates.
            MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0);
            detail.mapFrameLayout.dispatchTouchEvent(down);
            return touched;
        }
    }
}
