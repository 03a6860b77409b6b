// Stand-in for the company's gateway (see stubs/README.md), which can't be had here: a small
// HTTP server on 127.0.0.1 that answers the app's OrderApi, VersionApi and DeviceApi calls in the
// JSON of the contract beans. Order maps come from orders.json, routes are computed, devices are
// kept, and version checks answer from the release files of a folder, which it also serves.
package gatewaystub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Gateway {
    private static final double SPEED_KM_PER_HOUR = 60;

    private final HttpServer server;
    private final JSONObject orders;
    private final File releases;
    /** Registered devices by device_id. */
    public final Map<String, JSONObject> devices = new ConcurrentHashMap<>();

    public Gateway(File ordersFile, File releasesDir) throws IOException {
        orders = JSON.parseObject(new String(Files.readAllBytes(ordersFile.toPath()), StandardCharsets.UTF_8));
        releases = releasesDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/get_order_map", exchange -> answer(exchange, orderMap(model(exchange))));
        server.createContext("/get_simulated_route", exchange -> answer(exchange, route(model(exchange))));
        server.createContext("/register_device", exchange -> answer(exchange, register(model(exchange))));
        server.createContext("/check_version", exchange -> answer(exchange, checkVersion(model(exchange))));
        server.createContext("/download/", this::download);
    }

    /** The gateway of the project's tree: its orders.json and the releases the build makes. */
    public static Gateway forProject() throws IOException {
        return new Gateway(new File("stubs/gateway/orders.json"), new File("target/gateway-releases"));
    }

    public Gateway start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static JSONObject model(HttpExchange exchange) throws IOException {
        JSONObject request = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject model = request == null ? null : request.getJSONObject("model");
        return model == null ? new JSONObject() : model;
    }

    private static JSONObject ok(Object data) {
        JSONObject response = new JSONObject();
        response.put("success", true);
        response.put("code", 200);
        response.put("data", data);
        return response;
    }

    private static JSONObject failure(int code, String msg) {
        JSONObject response = new JSONObject();
        response.put("success", false);
        response.put("code", code);
        response.put("msg", msg);
        return response;
    }

    private static void answer(HttpExchange exchange, JSONObject response) throws IOException {
        byte[] body = response.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The order's map; a share key must match the order's, and show_module keeps only those parts. */
    JSONObject orderMap(JSONObject model) {
        JSONObject order = orders.getJSONObject(String.valueOf(model.getIntValue("order_id")));
        if (order == null) {
            return failure(404, "订单不存在");
        }
        String shareKey = model.getString("share_key");
        if (shareKey != null && !shareKey.isEmpty() && !shareKey.equals(order.getString("share_key"))) {
            return failure(403, "分享链接已失效");
        }
        JSONObject map = (JSONObject) order.getJSONObject("map").clone();
        String modules = model.getString("show_module");
        if (modules != null && !modules.isEmpty()) {
            String[][] parts = {{"ship", "path_ship_tracks"}, {"car", "path_car_tracks"}, {"port", "port_xyz"}};
            for (String[] part : parts) {
                if (!("," + modules + ",").contains("," + part[0] + ",")) {
                    map.remove(part[1]);
                }
            }
        }
        return ok(map);
    }

    /**
     * A road-like route: east-west first, then north-south, a point about every 2 km, with the
     * arrival time at 60 km/h. The end points themselves are left out, as the app adds them.
     */
    JSONObject route(JSONObject model) {
        JSONObject origin = model.getJSONObject("origin");
        JSONObject destination = model.getJSONObject("destination");
        if (origin == null || destination == null) {
            return failure(400, "缺少起点或终点");
        }
        double lat1 = origin.getDoubleValue("lat"), lon1 = origin.getDoubleValue("lon");
        double lat2 = destination.getDoubleValue("lat"), lon2 = destination.getDoubleValue("lon");
        JSONArray points = new JSONArray();
        double legEast = distanceKm(lat1, lon1, lat1, lon2);
        double legNorth = distanceKm(lat1, lon2, lat2, lon2);
        int eastSteps = Math.max(1, (int) Math.ceil(legEast / 2));
        int northSteps = Math.max(1, (int) Math.ceil(legNorth / 2));
        for (int i = 1; i <= eastSteps; i++) {
            points.add(point(lat1, lon1 + (lon2 - lon1) * i / eastSteps));
        }
        for (int i = 1; i < northSteps; i++) {
            points.add(point(lat1 + (lat2 - lat1) * i / northSteps, lon2));
        }
        JSONObject data = new JSONObject();
        data.put("lon_lat", points);
        long travelMillis = (long) ((legEast + legNorth) / SPEED_KM_PER_HOUR * 3600_000);
        data.put("estimated_arrival_time", String.valueOf(System.currentTimeMillis() + travelMillis));
        return ok(data);
    }

    private static JSONObject point(double lat, double lon) {
        JSONObject point = new JSONObject();
        point.put("lat", BigDecimal.valueOf(lat).setScale(6, RoundingMode.HALF_UP));
        point.put("lon", BigDecimal.valueOf(lon).setScale(6, RoundingMode.HALF_UP));
        return point;
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    JSONObject register(JSONObject model) {
        String deviceId = model.getString("device_id");
        if (deviceId == null || deviceId.isEmpty()) {
            return failure(400, "缺少设备号");
        }
        devices.put(deviceId, model);
        return ok(new JSONObject());
    }

    /**
     * Release files are named appType-versionCode.ext (70001 the apk, 70002 the Weex bundle). A
     * newer release than the version sent is handed out with its download URL; else version 0.
     */
    JSONObject checkVersion(JSONObject model) {
        String prefix = model.getIntValue("app_type") + "-";
        File newest = null;
        int newestCode = model.getIntValue("version_code");
        File[] files = releases.listFiles();
        for (File file : files == null ? new File[0] : files) {
            String name = file.getName();
            if (name.startsWith(prefix)) {
                int code = Integer.parseInt(name.substring(prefix.length(), name.lastIndexOf('.')));
                if (code > newestCode) {
                    newestCode = code;
                    newest = file;
                }
            }
        }
        JSONObject data = new JSONObject();
        data.put("version_code", newest == null ? 0 : newestCode);
        if (newest != null) {
            data.put("version_title", "版本" + newestCode);
            data.put("download_url", url() + "/download/" + newest.getName());
        }
        return ok(data);
    }

    private void download(HttpExchange exchange) throws IOException {
        File file = new File(releases, exchange.getRequestURI().getPath().substring("/download/".length()));
        if (!file.isFile() || !file.getParentFile().equals(releases)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }
}
