/*
 * Shows an order's transport map beneath a Weex page. onCreate reads orderId, shareKey and
 * showModule from the yqn_param JSON, sets up an AMap view at a default center, and enqueues the
 * order map request with OrderMapCallback. drawTracks turns per-vehicle data and the history and
 * live point lists into coloured polylines, and it asks for road routes through requestCarPath,
 * which uses CarPathCallback. The point fields and the two camera flags are shared with
 * OrderDetailCameraListener, which moves the camera after lines are drawn. Marker taps go to the
 * Weex page as native events or re-centre the map.
 */
package com.ralnovan.mobile.app.weex;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.ralnovan.mobile.R;
import com.ralnovan.mobile.app.setting.MapFrameLayout;
import com.ralnovan.mobile.app.weex.component.TruckSwitchListener;
import com.ralnovan.mobile.app.weex.map.TrackMarkers;
import com.ralnovan.mobile.contract.base.ResponseData;
import com.ralnovan.mobile.contract.order.bean.CarPathLonLat;
import com.ralnovan.mobile.contract.order.bean.CarTrackVO;
import com.ralnovan.mobile.contract.order.bean.OrderCarPathRequest;
import com.ralnovan.mobile.contract.order.bean.OrderCarPathResponse;
import com.ralnovan.mobile.contract.order.bean.OrderMapRequest;
import com.ralnovan.mobile.contract.order.bean.OrderMapResponse;
import com.ralnovan.mobile.contract.order.bean.PathCarTrackVO;
import com.ralnovan.mobile.env.AppConfig;
import com.ralnovan.mobile.libs.tools.Logger;
import com.ralnovan.mobile.libs.tools.TextCodec;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiCall;
import unnamed.ApiFactory;
import unnamed.ListUtil;
import unnamed.MessageToaster;
import unnamed.OrderApi;
import unnamed.PageRouter;
import unnamed.StatusBarHelper;
import unnamed.AssetCopier;

/**
 * The Weex side reports a truck choice through onSwitchTruck.
 */
public class WeexOrderDetailActivity extends WeexBaseActivity implements TruckSwitchListener {
    @Override
    public int getContentLayoutId() {
        return R.layout.order_detail_map_activity;
    }

    /**
     * This field is assigned only in loadPageFromIntent, yet onCreate, setMapPanelOffset and
     * updateMapLayout dereference it, so that method must have run before any of them.
     */
    public MapFrameLayout mapFrameLayout;

    @Override
    public int getContainerId() {
        return R.id.rl_nav_bar;
    }

    @Override
    public void onBackPressed() {
        // The static flag is used up on its first use: one back press opens the home page and
        // clears it, and later presses fall back to the default behaviour.
        if (AppConfig.returnHomeOnBack) {
            AppConfig.returnHomeOnBack = false;
            PageRouter.open("home", "");
            finish();
        } else {
            super.onBackPressed();
        }
    }

    MapView mapView = null;

    AMap aMap;

    /**
     * JSONObject.getString returns null for an absent key, so after parsing, these three fields
     * can be null instead of their defaults.
     */
    private String orderId = "0";
    private String shareKey = "";
    private String showModule = "";
    /**
     * This is the camera target used whenever no track point is known; OrderDetailCameraListener
     * compares its longitude exactly to detect the first camera settle.
     */
    static final LatLng DEFAULT_CENTER = new LatLng(32.27584158525214, 104.71177652157748);
    // 固定标记在屏幕上的纵向像素位置
    private float pixelOffsetY = 0f;

    private Map<String, String> extraParams = new HashMap<>();
    private Map<String, List<String>> listParams = new HashMap<>();
    private Map<String, Polyline> polylineMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar height is measured only on Lollipop and later; on older versions
        // statusBarHeight stays 0, so updateMapLayout applies no shift.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarHelper.setStatusBarColor(this, R.color.main_bg, false);

            statusBarHeight = StatusBarHelper.getStatusBarHeight(this);
        }
        super.onCreate(savedInstanceState);

        String params = getIntent().getStringExtra("yqn_param");

        // A missing or empty yqn_param leaves orderId as "0" and the other two as empty strings.
        if (!TextUtils.isEmpty(params)) {
            JSONObject param = JSON.parseObject(params);
            if (param != null) {
                orderId = param.getString("orderId");
                shareKey = param.getString("shareKey");
                showModule = param.getString("showModule");
                if (!TextUtils.isEmpty(orderId))
                    Logger.log("WeexOrderDetailActivity--->>", orderId);
            }
        }

        mapView = findViewById(R.id.map);
        mapView.onCreate(savedInstanceState); // 必须调用
        MapsInitializer.loadWorldGridMap(true);

        mapFrameLayout.child = mapView;

        aMap = mapView.getMap();

        // The map starts at the default center with zoom 3.5 and no tilt or bearing; the camera
        // listener then recognises this longitude and re-centres once at zoom 3.
        CameraUpdate cu = CameraUpdateFactory.newCameraPosition(
                new CameraPosition(DEFAULT_CENTER, 3.5f, 0f, 0f));

        aMap.moveCamera(cu);

        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);

        // Copying the style asset is file I/O, so it runs off the main thread; on an IOException
        // the stack trace is printed and no custom style is applied.
        new Thread(() -> {
            String filePath = AppConfig.appContext.getCacheDir().getPath() + "/mapstyle/style.date";
            try {
                String dst = AssetCopier.copyAssetToFile(AppConfig.appContext, "mapstyle/style.data", filePath);
                CustomMapStyleOptions mapStyleOptions = new CustomMapStyleOptions();
                // 设置本地自定义的样式文件绝对路径
                mapStyleOptions.setStyleDataPath(dst).setEnable(true);
                aMap.setCustomMapStyle(mapStyleOptions);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();

        aMap.setOnInfoWindowClickListener(marker -> {
        });
        aMap.setOnPolylineClickListener(polyline -> {

        });
        // The info window is disabled for each marker as it is tapped, and returning false leaves
        // the map's default click behaviour in place.
        aMap.setOnMarkerClickListener(marker -> {
            // 不显示默认的信息窗口
            marker.setInfoWindowEnable(false);
            onMarkerClicked(marker);
            return false;
        });

        aMap.setOnCameraChangeListener(new OrderDetailCameraListener(this));

        // The request goes out even when orderId is still the default "0".
        loadOrderMap(orderId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each lifecycle step is forwarded to the MapView so the map pauses, resumes, saves state
        // and releases resources together with the screen.
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void loadPageFromIntent() {
        //yqn_path： 要加载的页面路径
        String path = getIntent().getStringExtra("yqn_path");
        //yqn_param: 传递给页面的参数， json格式
        String params = getIntent().getStringExtra("yqn_param");
        //yqn_page_name： 页面名称
        String pageName = getIntent().getStringExtra("yqn_page_name");

        // The map frame is looked up after this branch whatever the outcome, so mapFrameLayout is
        // set even when the screen is finishing.
        if (!TextUtils.isEmpty(path)) {
            loadPage(path, params, pageName);
        } else {
            MessageToaster.show("请选择页面");
            finish();
        }
        //把地图和组件页面合在一起的父容器拿到
        mapFrameLayout = findViewById(R.id.rl_map_frame);
    }

    /**
     * The method always runs on the main thread, re-posting itself when called from any other
     * thread. A car marker sends its title as car_id with the yqn_order_car event. A door marker
     * carries a JSON object in its title, and its entries are sent as the yqn_order_door event.
     * Any other marker re-centres the map, choosing points in the same order as the camera
     * listener.
     */
    private void onMarkerClicked(Marker marker) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper())
                    .post(() -> onMarkerClicked(marker));
            return;
        }
        Logger.log("markerclick--->>" + marker.getTitle());

        String snippet = marker.getSnippet();
        // The snippet serves as the marker's type tag and is compared ignoring case.
        if (!TextUtils.isEmpty(snippet) && snippet.equalsIgnoreCase("yqn_order_car")) {
            Map<String, String> paramMap = new HashMap<>(5);
            paramMap.put("car_id", marker.getTitle());
            fireNativeEvent("yqn_order_car", paramMap);
        } else if (!TextUtils.isEmpty(snippet) && snippet.equalsIgnoreCase("yqn_order_door")) {
            Map<String, String> paramMap = new HashMap<>(5);
            String data = marker.getTitle();
            Logger.log("door marker click data---->>" + data);

            // Each key and value is turned into a string with + "", so a numeric 3 becomes "3" and
            // a null value becomes "null".
            Map<String, Object> doorMap = JSON.parseObject(data, Map.class);
            for (Object key : doorMap.keySet()) {
                paramMap.put(key + "", doorMap.get(key) + "");
            }

            fireNativeEvent("yqn_order_door", paramMap);
        } else {
            if (latestPoint != null) {
                moveCameraTo(latestPoint, 10f);
            } else if (startPoint != null) {
                moveCameraTo(startPoint, 10f);
            } else if (doorPoint != null) {
                moveCameraTo(doorPoint, 10f);
            } else {
                moveCameraTo(DEFAULT_CENTER, 3f);
            }
        }
    }

    private void loadOrderMap(String orderId) {
        OrderMapRequest orderMapRequest = new OrderMapRequest();
        // orderId is parsed to a number with TextCodec before sending. shareKey and showModule
        // pass through unchanged.
        orderMapRequest.orderId = TextCodec.parseInt(orderId);
        orderMapRequest.shareKey = this.shareKey;
        orderMapRequest.showModule = this.showModule;
        // mapPointTypes is always sent as 0 from this screen.
        orderMapRequest.mapPointTypes = 0;
        ApiCall<ResponseData<OrderMapResponse>> apiCall =
                ApiFactory.getInstance().create(OrderApi.class).getOrderMap(orderMapRequest);
        // When no call object is returned, nothing is requested and the map stays at its default
        // center.
        if (apiCall != null)
            apiCall.enqueue(new OrderMapCallback(this));
    }

    public void setMapPanelOffset(int offset) {
        // The offset is copied unchanged into the frame's mode field.
        mapFrameLayout.mode = offset;
    }

    /**
     * @param points 线路的坐标点
     * @param color  ARGB 颜色值
     */
    void drawPolyline(List<LatLng> points, int color) {
        // Drawing is skipped silently until the map has been obtained.
        if (aMap == null) {
            return;
        }

        // Each call adds a new line of width 15; nothing here removes earlier lines, so repeated
        // calls add more lines on top.
        aMap.addPolyline(
                new PolylineOptions().addAll(points)
                        .width(15)
                        .color(color));
        // This makes the next camera-finish event animate to the best known point. Several lines
        // drawn in a row still lead to a single move, because the listener clears the flag.
        cameraFollowPending = true;
        // Every caller in this class passes a non-empty list, which get(0) requires.
        Logger.log("line----->" + JSON.toJSONString(points.get(0)));
    }

    /**
     * These lists are read only in drawTracks: history points are drawn dark blue and live points
     * light blue.
     */
    List<LatLng> historyPoints = new ArrayList<>();
    List<LatLng> livePoints = new ArrayList<>();
    // 当时订单的时候的司机开始点
    LatLng startPoint = null;
    // 最新司机的坐标
    LatLng latestPoint = null;
    // 卸货点
    LatLng doorPoint = null;

    /**
     * drawPolyline sets this flag, and OrderDetailCameraListener clears it after moving the
     * camera.
     */
    boolean cameraFollowPending = false;
    // 初始化进来的时候，地图中心点在默认位置，只需重置地图中心一次
    boolean initialCameraPending = true;

    /**
     * The camera animates over 200 ms with zero tilt and bearing. When the animation ends,
     * onCameraChangeFinish fires again, which is why the listener clears each flag before or right
     * after moving.
     */
    void moveCameraTo(LatLng latLng, float zoom) {
        Logger.log("move map------>" + JSON.toJSONString(latLng));
        CameraUpdate cu = CameraUpdateFactory.newCameraPosition(
                new CameraPosition(latLng, zoom, 0, 0));
        aMap.animateCamera(cu, 200, new MapAnimationCallback(this));
    }

    /**
     * For each vehicle: if it is unfinished and has picked up goods, a blue route is requested
     * from its last track point to doorPoint. If it is finished, its own track is drawn in grey,
     * or, with no track, a grey route is requested from its door point to doorPoint, if any. Other
     * vehicles draw nothing here. The history and live points are drawn afterwards.
     */
    void drawTracks(List<PathCarTrackVO> pathCarTrackVOList) {
        if (ListUtil.isNotEmpty(pathCarTrackVOList)) {
            for (PathCarTrackVO pathCarTrackVO : pathCarTrackVOList) {
                if (pathCarTrackVO == null)
                    continue;

                // A vehicle with a null status is skipped entirely.
                if (pathCarTrackVO.carStatus != null) {

                    // 未完成运输且已提货的车：从最后一个轨迹点规划到卸货点的路线
                    if (pathCarTrackVO.carStatus.hasFinished != 1 &&
                            pathCarTrackVO.hasTakeGoods != null && pathCarTrackVO.hasTakeGoods == 1) {

                        if (ListUtil.isNotEmpty(pathCarTrackVO.carTrackVOS)) {
                            // Only the last track point is used as the route origin, and it must
                            // have both lat and lon.
                            CarTrackVO carTrackVO = pathCarTrackVO.carTrackVOS.get(pathCarTrackVO.carTrackVOS.size()-1);

                            if (carTrackVO.lat != null && carTrackVO.lon != null) {

                                // 路由规划
                                OrderCarPathRequest pathRequest = new OrderCarPathRequest();
                                CarPathLonLat originCar = new CarPathLonLat();
                                originCar.carLat = carTrackVO.lat;
                                originCar.carLon = carTrackVO.lon;

                                pathRequest.origin = originCar;

                                // Without a door point, the destination stays null and no route is
                                // requested.
                                if (doorPoint != null) {
                                    CarPathLonLat destCar = new CarPathLonLat();

                                    destCar.carLat = BigDecimal.valueOf(doorPoint.latitude);
                                    destCar.carLon = BigDecimal.valueOf(doorPoint.longitude);
                                    pathRequest.destination = destCar;
                                }
                                if (pathRequest.destination != null && pathRequest.origin != null)
                                    requestCarPath(pathRequest, Color.argb(255, 0, 186, 255));
                            }
                        }
                        // An unfinished vehicle that has not taken goods falls through to the
                        // finished check below and draws nothing.
                        continue;
                    }

                    if (pathCarTrackVO.carStatus.hasFinished == 1) {// 已完成运输的车

                        // Null entries and entries missing lat or lon are dropped; if none remain,
                        // no grey line is drawn.
                        if (ListUtil.isNotEmpty(pathCarTrackVO.carTrackVOS)) {
                            List<LatLng> latLngPaths = new ArrayList<>();
                            for (CarTrackVO carTrackVO : pathCarTrackVO.carTrackVOS) {
                                if (carTrackVO == null)
                                    continue;
                                if (carTrackVO.lat != null && carTrackVO.lon != null) {
                                    latLngPaths.add(new LatLng(carTrackVO.lat.doubleValue(),
                                            carTrackVO.lon.doubleValue()));
                                }
                            }

                            if (ListUtil.isNotEmpty(latLngPaths)) {
                                drawPolyline(latLngPaths, Color.argb(255, 166, 166, 166));
                                latLngPaths.clear();
                            }
                        } else if (doorPoint != null) {
                            // With no track, the vehicle's own door coordinate becomes the origin,
                            // so doorLonLat must be non-null here.
                            OrderCarPathRequest pathRequest = new OrderCarPathRequest();
                            CarPathLonLat originCar = new CarPathLonLat();
                            originCar.carLat = pathCarTrackVO.doorLonLat.lat;
                            originCar.carLon = pathCarTrackVO.doorLonLat.lon;

                            pathRequest.origin = originCar;

                            CarPathLonLat destCar = new CarPathLonLat();

                            destCar.carLat = BigDecimal.valueOf(doorPoint.latitude);
                            destCar.carLon = BigDecimal.valueOf(doorPoint.longitude);
                            pathRequest.destination = destCar;

                            requestCarPath(pathRequest, Color.argb(255, 166, 166, 166));
                        }
                    }
                }
            }
        }

        // With both lists, live points are drawn light blue, plus a dark-blue segment from
        // startPoint to the last history point. For history points A and B, that segment runs from
        // startPoint to B. A single history point draws no segment.
        if (ListUtil.isNotEmpty(historyPoints)) {// 有历史轨迹点
            LatLng firstPoint = historyPoints.get(0);

            if (ListUtil.isNotEmpty(livePoints)) { // 有实时轨迹点
                // 画实时的运送线路
                drawPolyline(livePoints, Color.argb(255, 182, 219, 255));
                // 画从开始点到最后一个历史点的线路
                if (historyPoints.size() > 1) {
                    LatLng firstLivePoint = historyPoints.get(historyPoints.size() - 1);

                    List<LatLng> latLngPaths = new ArrayList<>();
                    latLngPaths.add(startPoint);
                    latLngPaths.add(firstLivePoint);
                    drawPolyline(latLngPaths, Color.argb(255, 0x12, 0x78, 0xFE));
                }
            } else { // 只有历史轨迹，直接画出
                drawPolyline(historyPoints, Color.argb(255, 0x12, 0x78, 0xFE));
            }
        } else if (ListUtil.isNotEmpty(livePoints)) { // 无历史轨迹，有实时定位
            drawPolyline(livePoints, Color.argb(255, 182, 219, 255));
        }
    }

    /**
     * 请求司机路线数据
     *
     * @param pathRequest 路线请求
     * @param color       线路颜色
     */
    private void requestCarPath(OrderCarPathRequest pathRequest, int color) {
        // Each request gets its own CarPathCallback that holds the request and colour, so several
        // routes can be pending at once; a null call object skips the route.
        ApiCall<ResponseData<OrderCarPathResponse>> apiCall =
                ApiFactory.getInstance().create(OrderApi.class).getCarPath(pathRequest);
        if (apiCall != null)
            apiCall.enqueue(new CarPathCallback(this, pathRequest, color));
    }

    // 状态栏高度
    private int statusBarHeight = 0;

    /**
     * Bounds shift by the status bar height. With topDistance 300, viewHeight 800 and a 60 px bar,
     * topY is 240 and bottomY is 860.
     */
    public void updateMapLayout(float topDistance, float viewHeight) {
        mapFrameLayout.topY = topDistance - statusBarHeight;
        mapFrameLayout.bottomY = viewHeight + statusBarHeight;

        // The fixed marker is added only once, on the first call with a non-zero height. With
        // viewHeight 800 and a 60 px bar, pixelOffsetY is 860 and the marker sits at x 75, y 860.
        if (pixelOffsetY == 0f && viewHeight != 0f && aMap != null) {
            pixelOffsetY = viewHeight + statusBarHeight;

            MarkerOptions marker = TrackMarkers.createEmptyMarker(this);
            Marker addMarker = aMap.addMarker(marker);
            addMarker.setPositionByPixels(75, (int) pixelOffsetY);
        }
    }

    @Override
    public void onSwitchTruck(String truckId) {
        // The argument is a JSON string rather than a bare id; any exception from parsing it is
        // caught and logged.
        try {
            if (!TextUtils.isEmpty(truckId)) {
                JSONObject param = JSON.parseObject(truckId);
                String carId = param.getString("truck_id");
                if (!TextUtils.isEmpty(carId)) {

                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

}
