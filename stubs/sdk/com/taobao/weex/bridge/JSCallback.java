// Stand-in for the Weex SDK's callback into a page (see stubs/README.md).
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
