/*
 * Callback-based calls to the account server. Each method takes plain string arguments and reports
 * the parsed body or an error through one Callback. Login calls answer with UserInfo, logout and
 * SMS requests with a StatusResponse, and syncPayment with the user's payment info for the listed
 * modules.
 */
package app.common.ws.client.rest.service.user;

import app.common.ws.client.rest.service.Callback;

import com.obmebex.ws.data.v3.StatusResponse;
import com.obmebex.ws.payment.data.v2_0.UserInfo;
import com.obmebex.ws.payment.data.v2_0.UserPaymentInfo;

import java.util.List;

/**
 * The account server's user calls.
 */
public interface UserService {

    void sendSmsCode(String phoneNumber, String appId, String deviceId, Callback<StatusResponse> callback);

    void login(String accountId, String accountType, String extras, String oldAccountId, String appId,
               String deviceId, String deviceType, Callback<UserInfo> callback);

    void loginByTel(String phoneNumber, String smsCode, String appId, String deviceId, String deviceType,
                    Callback<UserInfo> callback);

    void logout(String uid, String appId, String deviceId, String deviceType, Callback<StatusResponse> callback);

    void syncPayment(String uid, String channel, String version, String deviceId, String deviceModel,
                     String[] modules, Callback<UserPaymentInfo> callback);

    void syncUser(String uid, Callback<UserInfo> callback);

    /**
     * Answers with the ids of the user's purchased modules.
     */
    void getPurchasedModules(String uid, Callback<List<String>> callback);
}
