// Stand-in for the Weex SDK's component data (see stubs/README.md).
package com.taobao.weex.ui.action;

public class BasicComponentData {
    public final String ref;
    public final String componentType;

    public BasicComponentData(String ref, String componentType) {
        this.ref = ref;
        this.componentType = componentType;
    }
}
