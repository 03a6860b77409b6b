// Stand-in for the Weex SDK's module base (see stubs/README.md): the engine sets the instance.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
