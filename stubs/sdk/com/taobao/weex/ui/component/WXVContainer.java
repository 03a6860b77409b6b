// Stand-in for the Weex SDK's container component (see stubs/README.md).
package com.taobao.weex.ui.component;

import android.view.ViewGroup;

public abstract class WXVContainer<T extends ViewGroup> extends WXComponent<T> {
    public WXVContainer(com.taobao.weex.WXSDKInstance instance, WXVContainer parent,
                        com.taobao.weex.ui.action.BasicComponentData data) {
        super(instance, parent, data);
    }
}
