/*
 * Hosts one weex page per activity. onCreate inflates the subclass layout, finds the container,
 * runs the onPrepare and onPostRender hooks, lets the subclass pick a page through
 * loadPageFromIntent, and then registers the broadcast receiver. renderPage creates a
 * WXSDKInstance, fills its options and renders either a local file or a URL; the instance calls
 * back into onViewCreated, which places the weex view in the container. Lifecycle events are
 * forwarded to the instance, and the shared currentWeex reference is kept pointing at the resumed
 * page. The link, push and clipboard extras of intents are read once and blanked, then either
 * merged into the first render options or fired to the script as yqn_native events.
 */
package com.ralnovan.mobile.app.weex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXFileUtils;
import com.ralnovan.mobile.app.base.BaseActivity;
import com.ralnovan.mobile.app.weex.component.monitor.MonitorLogStore;
import com.ralnovan.mobile.env.AppConfig;
import com.ralnovan.mobile.env.DebugConfig;
import com.ralnovan.mobile.env.GatewayConfig;
import com.ralnovan.mobile.libs.tools.Logger;

import java.util.HashMap;
import java.util.Map;

import unnamed.MessageToaster;
import unnamed.PageRouter;
import unnamed.RegexUtil;

public abstract class WeexBaseActivity extends BaseActivity implements IWXRenderListener {

    // 公共属性区域 ————————————————————————————————————————————————————————————————————————————————————————————————
    protected Context context;
    /**
     * Replaced on each renderPage call and set to null in onDestroy.
     */
    protected WXSDKInstance weexInstance;
    /**
     * Stays null when the layout id or the container id is not positive; weex views are then not
     * attached.
     */
    protected FrameLayout container;
    // 内容父视图
    protected View contentView;
    // 默认逻辑包名前缀
    protected String defaultPrefix = "weex";
    // 私有属性区域 ————————————————————————————————————————————————————————————————————————————————————————————————
    private BroadcastReceiver receiver = new WeexActivityReceiver(this);
    /**
     * Holds comma-separated bundle names. In onResume, a noti_update event carrying
     * pendingUpdateValue is fired when the current bundle URL contains one of them.
     */
    protected String pendingUpdateNames = "";
    protected String pendingUpdateValue = "";
    // 新页面名称
    protected String newPageName = "";

    // 生命周期阶段 ————————————————————————————————————————————————————————————————————————————————————————————————
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentWeex = this;
        context = this;
        int layoutId = getContentLayoutId();
        if (layoutId > 0) {
            // Inflating with a null parent and keeping the view in contentView lets the container
            // be looked up inside it below.
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
            setContentView(contentView);
            if (getContainerId() > 0) {
                container = contentView.findViewById(getContainerId());
            }
        }

        // Only the boot activity opens the "home" route through PageRouter as soon as it is
        // created.
        if(currentWeex instanceof WeexBootActivity){
            PageRouter.open("home", "");
        }

        // Both hooks run before loadPageFromIntent starts rendering, and the receiver is
        // registered after that.
        onPrepare();
        onPostRender();
        loadPageFromIntent();
        // 注册广播接收者
        registerReceivers();
    }

    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
        // A View can have only one parent, so it is detached first; otherwise addView would throw.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (container != null) {
            container.addView(view);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {
        // Width and height come from the weex SDK and are passed unchanged to the subclass hook.
        onRenderFinished(wxsdkInstance, i, i1);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {

    }

    @Override
    public void onException(WXSDKInstance wxsdkInstance, String s, String s1) {
        showRenderError(wxsdkInstance, s, s1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is drained here directly, so its extras reach the running page as
        // yqn_native events.
        super.onNewIntent(intent);
        // 处理app被拉到前台activity的逻辑
        collectIntentExtras(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (weexInstance != null) {
            weexInstance.onActivityStart();
        }
        // Only fills currentWeex when nothing holds it; onResume then sets it unconditionally.
        if (currentWeex == null) {
            currentWeex = this;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (weexInstance != null) {
            weexInstance.onActivityResume();
        }
        currentWeex = this;

        // Both the activity's own intent and AppConfig.pendingIntent are drained. Values already
        // read were blanked, so nothing is fired twice.
        collectIntentExtras(getIntent());

        collectIntentExtras(AppConfig.pendingIntent);

        Logger.log("mWXSDKInstance.getInstanceId()---->>" + weexInstance.getBundleUrl());
        if (weexInstance != null) {
            String bundleUrl = weexInstance.getBundleUrl();
            // One name or a comma-separated list. Example: "a.js,b.js" with a URL containing
            // "b.js" fires the event and clears the list. Each matching name fires once.
            if (!TextUtils.isEmpty(bundleUrl)
                    && !TextUtils.isEmpty(pendingUpdateNames)) {
                String[] split = pendingUpdateNames.split(",");
                for (String fileName : split) {
                    if (bundleUrl.contains(fileName)) {
                        fireNewEvent("noti_update", pendingUpdateValue);
                        pendingUpdateNames = "";
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (weexInstance != null) {
            weexInstance.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (weexInstance != null) {
            weexInstance.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // The instance is told about the destroy and destroyed before the reference is
            // dropped. The try keeps an SDK error from skipping the receiver cleanup below.
            if (weexInstance != null) {
                weexInstance.onActivityDestroy();
                weexInstance.destroy();
                weexInstance = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Setting receiver to null lets this cleanup unregister it at most once.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        // currentWeex is cleared only while it still points at this activity, so a newer page that
        // already became current keeps its reference.
        if (currentWeex != null
                && currentWeex == this
                && TextUtils.equals(currentWeex.getClass().getName(), this.getClass().getName())) {
            currentWeex = null;
        }
    }

    // 子类继承重写部分 ————————————————————————————————————————————————————————————————————————————————————————————————
    protected void onPrepare() {

    }

    /**
     * Empty by default; it is called from onCreate before loadPageFromIntent, so it runs before
     * any page is rendered.
     */
    protected void onPostRender() {

    }

    /**
     * The shown subclasses read "yqn_path" here and call loadPage, finishing the activity when it
     * is missing.
     */
    protected abstract void loadPageFromIntent();
    //===========================api接口================================

    protected void loadUrlPage(String javaScriptPath, String param) {
        // The script path argument stays null for URL pages, so they never get the start-page
        // launch extras.
        if (TextUtils.isEmpty(javaScriptPath)) {
            return;
        }
        // 11: 按url渲染
        renderPage(11, javaScriptPath, null, param, "");
    }

    /**
     * Renders the page at url in this activity.
     */
    void openNewPage(String url, String param) {
        loadUrlPage(url, param);
    }

    protected void loadPage(String path, String param, final String pageName) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // 10: 渲染本地文件
        renderPage(10, "file://" + path, path, param, pageName);
    }

    protected void renderPage(int strategy, String url, String jsScriptPath, String param, final String pageName) {
        // A fresh instance is created on every call, with this activity as its render listener.
        weexInstance = new WXSDKInstance(context);
        weexInstance.registerRenderListener(this);
        Map<String, Object> opts = new HashMap<>();
        opts.put("yqn_param", param);
        // env_prifix is refreshed from the current gateway right before appInfo is serialized into
        // yqn_framework, so the page sees the gateway in effect at render time.
        AppConfig.appInfo.env_prifix = RegexUtil.match("https://(.*?).gateway.example", GatewayConfig.getGateway());
        opts.put("yqn_framework", JSON.toJSONString(AppConfig.appInfo));
        Logger.log("jsName---page-->" + jsScriptPath);
        // Only start-page bundles get the launch extras. They are gathered with isCreate true, so
        // they go into opts instead of being fired as events, and they are blanked in the intent,
        // so onResume does not fire them again.
        if (!TextUtils.isEmpty(jsScriptPath) && jsScriptPath.contains("start-page")) {
            Map<String, String> params = collectIntentExtras(getIntent(), true);
            if (params != null && params.size() > 0) {
                opts.putAll(params);
            }
        }
        if(!DebugConfig.isRelease()){
            Logger.log("weex----页面路径--->> " + jsScriptPath);
            Logger.log("weex----页面加载参数 " + JSON.toJSONString(opts));
            MonitorLogStore.getInstance().appendLog("weex----页面路径--->>" + jsScriptPath);
            MonitorLogStore.getInstance().appendLog("weex----页面加载参数--->>" + JSON.toJSONString(opts));
        }
        // Strategy 11 renders from the URL with APPEND_ONCE, and strategy 10 reads the local file
        // or asset and renders its text with APPEND_ASYNC. Any other value builds the options but
        // renders nothing.
        if (strategy == 11) {
            opts.put("bundleUrl", url);
            weexInstance.renderByUrl(jsScriptPath, url, opts, null, WXRenderStrategy.APPEND_ONCE);
        } else if (strategy == 10) {
            weexInstance.render(jsScriptPath, WXFileUtils.loadFileOrAsset(jsScriptPath, context), opts, null, WXRenderStrategy.APPEND_ASYNC);
        }
    }

    protected void showRenderError(WXSDKInstance instance, String errCode, String msg) {
        Toast.makeText(context, "render error " + errCode, Toast.LENGTH_LONG).show();
    }

    protected void onRenderFinished(WXSDKInstance instance, int width, int height) {
    }

    // 子类api接口部分 ————————————————————————————————————————————————————————————————————————————————————————————
    public abstract int getContainerId();

    public abstract int getContentLayoutId();

    /**
     * 注册广播接受者
     */
    private void registerReceivers() {
        // One receiver serves both actions, and onDestroy unregisters it once. Only senders that
        // hold the app's signature permission reach it.
        registerReceiver(receiver, new IntentFilter("site.example.weex"), "com.ralnovan.mobile.permission.WEEX_BROADCAST", null);
        registerReceiver(receiver, new IntentFilter("weex_update"), "com.ralnovan.mobile.permission.WEEX_BROADCAST", null);
    }

    /**
     * 收集intent中的扩展字段
     */
    private Map<String, String> collectIntentExtras(Intent intent) {
        return collectIntentExtras(intent, false);
    }

    /**
     * 从android端调用脚本中的方法
     */
    public <T> void fireNativeEvent(String name, T value) {
        // Values that are not strings are JSON-encoded, so the script always receives a string
        // under the key name. When no instance exists, the event is dropped silently after the
        // debug logging.
        String param = value instanceof String ? (String) value : JSON.toJSONString(value);
        Map<String, Object> args = new HashMap<>();
        args.put(name, param);
        if(!DebugConfig.isRelease()){
            Logger.log("Weex fireGlobalEventCallback " + name + "," + param);
            MonitorLogStore.getInstance().appendLog("Weex fireGlobalEventCallback--->>" + param);
            MessageToaster.show("fireGlobalEventCallback " + name + "," + param);
        }
        if (weexInstance == null) {
            return;
        }
        weexInstance.fireGlobalEventCallback("yqn_native", args);
    }

    /**
     * 从android端调用脚本中的方法
     */
    public <T> void fireNewEvent(String name, T value) {
        // Same as fireNativeEvent, but sent on the yqn_new channel, which onResume uses for
        // noti_update.
        String param = value instanceof String ? (String) value : JSON.toJSONString(value);
        Map<String, Object> args = new HashMap<>();
        args.put(name, param);
        if(!DebugConfig.isRelease()){
            Logger.log("Weex fireGlobalEventCallback " + name + "," + param);
            MonitorLogStore.getInstance().appendLog("Weex sendNotifyPageMessage--->>" + param);
            MessageToaster.show("fireGlobalEventCallback " + name + "," + param);
        }
        if (weexInstance == null) {
            return;
        }
        weexInstance.fireGlobalEventCallback("yqn_new", args);
    }

    /**
     * The three extras are handled the same way. An empty value is skipped, and each key is
     * overwritten with an empty string once read, so a value is delivered only once per intent.
     * With isCreate the values are returned for the render options; otherwise each one is fired
     * and the returned map stays empty.
     */
    private Map<String, String> collectIntentExtras(Intent intent, boolean isCreate) {
        Map<String, String> params = new HashMap<>();
        if (intent != null) {
            String outLink = intent.getStringExtra("yqn_out_link");
            if(!DebugConfig.isRelease()){
                Logger.log("WeexBaseActivity--outLink--->" + outLink);
            }
            if (!TextUtils.isEmpty(outLink)) {
                if (isCreate) {
                    params.put("yqn_out_link", outLink);
                } else {
                    fireNativeEvent("yqn_out_link", outLink);
                }
            }
            intent.putExtra("yqn_out_link", "");

            //消息推送
            String push = intent.getStringExtra("yqn_push");
            if(!DebugConfig.isRelease()){
                Logger.log("WeexBaseActivity--push--->" + push);
            }
            if (!TextUtils.isEmpty(push)) {
                if (isCreate) {
                    params.put("yqn_push", push);
                } else {
                    fireNativeEvent("yqn_push", push);
                }
            }
            intent.putExtra("yqn_push", "");

            String clip = intent.getStringExtra("yqn_clip_board");
            if(!DebugConfig.isRelease()){
                Logger.log("WeexBaseActivity--clip--->" + clip);
            }
            if (!TextUtils.isEmpty(clip)) {
                if (isCreate) {
                    params.put("yqn_clip_board", clip);
                } else {
                    fireNativeEvent("yqn_clip_board", clip);
                }
            }
            intent.putExtra("yqn_clip_board", "");
        }
        return params;
    }
}
