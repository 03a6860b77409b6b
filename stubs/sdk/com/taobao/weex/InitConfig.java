// Stand-in for the Weex SDK's engine configuration (see stubs/README.md).
package com.taobao.weex;

import com.taobao.weex.adapter.IWXHttpAdapter;

public class InitConfig {
    final IWXHttpAdapter httpAdapter;

    private InitConfig(IWXHttpAdapter httpAdapter) {
        this.httpAdapter = httpAdapter;
    }

    /**
     * Only the HTTP adapter can be set, unlike Weex's builder, which also takes image, storage and
     * other adapters.
     */
    public static class Builder {
        private IWXHttpAdapter httpAdapter;

        public Builder setHttpAdapter(IWXHttpAdapter httpAdapter) {
            this.httpAdapter = httpAdapter;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(httpAdapter);
        }
    }
}
