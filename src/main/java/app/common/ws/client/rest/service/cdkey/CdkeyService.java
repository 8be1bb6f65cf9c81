package app.common.ws.client.rest.service.cdkey;

import app.common.ws.client.rest.service.Callback;

import com.obmebex.ws.payment.data.v2_0.CdkeyInfo;

import java.util.List;

/**
 * The redeem codes of a user.
 */
public interface CdkeyService {

    void queryCdkeys(String userId, Callback<List<CdkeyInfo>> callback);
}
