// Stand-in for the Weex SDK's render strategies (see stubs/README.md).
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC, APPEND_ONCE
}
