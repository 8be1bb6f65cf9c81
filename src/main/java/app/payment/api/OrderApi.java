/*
 * Retrofit endpoints for the v2.1 order service. They submit a batch of purchases, create an order
 * for a user (product, app, module, channel and coin-use fields), and fetch an order's status by
 * id. Each method returns a Call that sends nothing until executed or enqueued.
 */
package app.payment.api;

import com.obmebex.lib.gdx.core.data.web.StringResponse;
import com.obmebex.ws.auth.data.v2_1.HuaweiOrderV2;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface OrderApi {

	/**
	 * The whole purchase list travels as one form field, so the caller must serialize it to a JSON
	 * string first.
	 */
	@FormUrlEncoded
	@POST("v2.1/huawei/orders")
	Call<StringResponse> submitPurchases(@Field("purchases") String purchasesJsonStr);

	@FormUrlEncoded
	@POST("v2.1/huawei/{uid}/orders")
	Call<HuaweiOrderV2> createHuaweiOrder(
			@Path("uid") String uid,
	        @Field("product_id") String productId,
	        @Field("app_id") String appId, @Field("module_id") String moduleId,
	        @Field("channel") String channel, @Field("use_coin") String useCoin);

	@GET("v2.1/huawei/orders/{order_id}")
	Call<StringResponse> queryHuaweiStatus(@Path("order_id") String orderId);
}
