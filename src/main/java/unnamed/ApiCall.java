/*
 * Runs one JSON POST to the gateway and turns its outcome into a single callback on the main
 * thread. execute builds the envelope from the device id, language and session held in AppConfig,
 * sends it, and returns a Runnable that picks the callback. enqueue posts that Runnable to the
 * main Handler, or a failure Runnable when an exception escapes. An HTTP 401 and a body whose code
 * is 401 both lead to onUnauthorized.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.ralnovan.mobile.contract.base.RequestData;
import com.ralnovan.mobile.contract.base.RequestHeader;
import com.ralnovan.mobile.contract.base.ResponseData;
import com.ralnovan.mobile.env.AppConfig;
import com.ralnovan.mobile.libs.tools.CommandRunner;
import com.ralnovan.mobile.libs.tools.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One gateway call: the request model is posted as JSON in a RequestData, and the answer is read
 * as a ResponseData of the type the API method returns.
 */
public class ApiCall<T> {
    /**
     * Cached pool: every enqueued call gets a thread, reusing idle ones, so calls do not wait
     * behind each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String url;
    private final Object model;
    /**
     * The type argument of the API method's return type, used as the fastjson target when parsing
     * the body.
     */
    private final Type responseType;

    ApiCall(String url, Object model, Type responseType) {
        this.url = url;
        this.model = model;
        this.responseType = responseType;
    }

    public void enqueue(ApiCallback<T> callback) {
        executor.execute(() -> {
            Runnable outcome;
            try {
                outcome = execute(callback);
            } catch (IOException | RuntimeException e) {
                Logger.error("ApiCall " + url, e);
                outcome = () -> callback.onFailure("网络连接失败");
            }
            mainHandler.post(outcome);
        });
    }

    private Runnable execute(ApiCallback<T> callback) throws IOException {
        RequestHeader header = new RequestHeader();
        header.xDeviceId = AppConfig.appInfo.getDevice_id();
        header.xLangCode = AppConfig.appInfo.getLang();
        header.xSession = AppConfig.session;
        RequestData<Object> requestData = new RequestData<>();
        requestData.setHeader(header);
        requestData.setModel(model);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(JSON.toJSONString(requestData).getBytes(StandardCharsets.UTF_8));
        }
        int code = connection.getResponseCode();
        // Checked before the 200 test, so an HTTP 401 goes to onUnauthorized rather than to the
        // generic failure carrying the code.
        if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            return callback::onUnauthorized;
        }
        if (code != HttpURLConnection.HTTP_OK) {
            return () -> callback.onFailure("网络请求失败(" + code + ")");
        }
        String body;
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            CommandRunner.copyStream(in, buffer);
            body = buffer.toString(StandardCharsets.UTF_8.name());
        }
        T response = JSON.parseObject(body, responseType);
        // The cast holds only when responseType is a ResponseData subtype; otherwise
        // ClassCastException reaches the catch in enqueue.
        ResponseData<?> data = (ResponseData<?>) response;
        if (data == null) {
            return () -> callback.onFailure("网络请求失败");
        }
        if (!data.isSuccess()) {
            // A 200 whose body reports no success is split again: a body code of 401 counts as
            // unauthorized, and any other code passes the server's message to onFailure.
            return data.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED ? callback::onUnauthorized
                    : () -> callback.onFailure(data.getMsg());
        }
        return () -> callback.onSuccess(new ApiResult<>(response));
    }
}
