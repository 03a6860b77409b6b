/*
 * Declares the version check call, sent to the "check_version" path through ApiFactory and wrapped
 * in ResponseData.
 */
package unnamed;

import com.ralnovan.mobile.contract.base.ResponseData;
import com.ralnovan.mobile.contract.version.bean.VersionCheckRequest;
import com.ralnovan.mobile.contract.version.bean.VersionCheckResponse;

public interface VersionApi {
    @ApiFactory.Path("check_version")
    ApiCall<ResponseData<VersionCheckResponse>> checkVersion(VersionCheckRequest request);
}
