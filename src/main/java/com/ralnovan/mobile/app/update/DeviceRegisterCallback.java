/*
 * Reacts to the device registration reply with toasts: the success and login notices appear only
 * outside the production environment, while a failure message is always passed to the toaster.
 */
package com.ralnovan.mobile.app.update;

import com.ralnovan.mobile.contract.base.BaseResponse;
import com.ralnovan.mobile.contract.base.ResponseData;
import com.ralnovan.mobile.env.DebugConfig;

import unnamed.ApiCallback;
import unnamed.ApiResult;
import unnamed.MessageToaster;

final class DeviceRegisterCallback extends ApiCallback<ResponseData<BaseResponse>> {
    DeviceRegisterCallback() {
    }

    @Override
    public void onSuccess(ApiResult<ResponseData<BaseResponse>> response) {
        // Success also needs non-null data; a reply without data shows nothing.
        if (response != null && response.getResponse() != null && response.getResponse().getData() != null && !DebugConfig.isProdEnv()) {
            MessageToaster.show("设备注册成功");
        }
    }

    @Override
    public void onFailure(String message) {
        MessageToaster.show(message);
    }

    @Override
    public void onUnauthorized() {
        if (!DebugConfig.isProdEnv()) {
            MessageToaster.show("需要登录");
        }
    }
}
