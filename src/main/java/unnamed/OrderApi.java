/*
 * Declares the order calls, the order map and the simulated vehicle route, each sent to its
 * annotated path through ApiFactory and wrapped in ResponseData.
 */
package unnamed;

import com.ralnovan.mobile.contract.base.ResponseData;
import com.ralnovan.mobile.contract.order.bean.OrderCarPathRequest;
import com.ralnovan.mobile.contract.order.bean.OrderCarPathResponse;
import com.ralnovan.mobile.contract.order.bean.OrderMapRequest;
import com.ralnovan.mobile.contract.order.bean.OrderMapResponse;

public interface OrderApi {
    @ApiFactory.Path("get_order_map")
    ApiCall<ResponseData<OrderMapResponse>> getOrderMap(OrderMapRequest request);

    @ApiFactory.Path("get_simulated_route")
    ApiCall<ResponseData<OrderCarPathResponse>> getCarPath(OrderCarPathRequest request);
}
