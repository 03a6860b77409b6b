/*
 * Declares the device registration call, sent to the "register_device" path through ApiFactory.
 */
package unnamed;

import com.ralnovan.mobile.contract.base.BaseResponse;
import com.ralnovan.mobile.contract.base.ResponseData;
import com.ralnovan.mobile.contract.message.bean.RegisterDeviceRequest;

public interface DeviceApi {
    @ApiFactory.Path("register_device")
    ApiCall<ResponseData<BaseResponse>> registerDevice(RegisterDeviceRequest request);
}
