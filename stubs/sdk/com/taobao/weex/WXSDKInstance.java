// Stand-in for the Weex SDK's page instance (see stubs/README.md). It runs no JavaScript: a
// render makes a plain view naming the page and calls the render listener back. What the page's
// JavaScript would receive is kept instead: the render options, and the global events fired at
// it, in order.
package com.taobao.weex;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WXSDKInstance {
    private static int nextId = 1;

    private final Context context;
    private final String instanceId;
    private IWXRenderListener listener;
    private String bundleUrl;
    private boolean destroyed;
    private final Apm apm = new Apm();
    public Map<String, Object> renderOptions;
    public final List<Object[]> firedEvents = new ArrayList<>();

    public WXSDKInstance(Context context) {
        this.context = context;
        this.instanceId = String.valueOf(nextId++);
        WXSDKManager.getInstance().getAllInstanceMap().put(instanceId, this);
    }

    public Context getContext() {
        return context;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        this.listener = listener;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       WXRenderStrategy strategy) {
        bundleUrl = pageName;
        renderOptions = options;
        if (TextUtils.isEmpty(template)) {
            listener.onException(this, "-1", "empty template: " + pageName);
            return;
        }
        showPage(pageName);
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
                            WXRenderStrategy strategy) {
        // Nothing is downloaded from url, unlike Weex, which fetches the bundle there; the page
        // view is made at once.
        bundleUrl = url;
        renderOptions = options;
        showPage(url);
    }

    private void showPage(String name) {
        TextView view = new TextView(context);
        view.setText("Weex page: " + name.substring(name.lastIndexOf('/') + 1));
        listener.onViewCreated(this, view);
        // Width and height are always 0 here, where Weex passes the rendered page's size.
        listener.onRenderSuccess(this, 0, 0);
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        firedEvents.add(new Object[]{eventName, params});
    }

    /** The engine's part when a page calls a module method: create the module, set its instance, call. */
    public Object callModuleMethod(String moduleName, String methodName, Object... args) throws Exception {
        Class<? extends WXModule> moduleClass = WXSDKEngine.modules.get(moduleName);
        WXModule module = moduleClass.getDeclaredConstructor().newInstance();
        module.mWXSDKInstance = this;
        for (Method method : moduleClass.getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterCount() == args.length) {
                return method.invoke(module, args);
            }
        }
        throw new NoSuchMethodException(moduleName + "." + methodName);
    }

    public boolean isDestroy() {
        return destroyed;
    }

    public Apm getApmForInstance() {
        return apm;
    }

    /**
     * This and the other onActivity calls do nothing here; Weex passes them on to the page's
     * modules and components.
     */
    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    public void destroy() {
        destroyed = true;
        WXSDKManager.getInstance().getAllInstanceMap().remove(instanceId);
    }

    /** Counts the page's network requests and their outcomes. */
    public static class Apm {
        public int requests;
        public int failures;

        public void actionNetRequest() {
            requests++;
        }

        public void actionNetResult(boolean success, String errorCode) {
            if (!success) {
                failures++;
            }
        }
    }
}
