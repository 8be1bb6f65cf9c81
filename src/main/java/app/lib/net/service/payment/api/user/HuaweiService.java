/*
 * Creates an in-app order for one product of a module and queries an order's status by its id;
 * both report through a Callback.
 */
package app.lib.net.service.payment.api.user;

import app.common.ws.client.rest.service.Callback;

import com.obmebex.lib.gdx.core.data.web.StringResponse;
import com.obmebex.ws.auth.data.v2_1.HuaweiOrderV2;

/**
 * Huawei in-app orders.
 */
public interface HuaweiService {

    void createHuaweiOrder(String uid, String productId, String appId, String moduleId, String channel,
                           String useCoin, Callback<HuaweiOrderV2> callback);

    void queryHuaweiStatus(String orderId, Callback<StringResponse> callback);
}
