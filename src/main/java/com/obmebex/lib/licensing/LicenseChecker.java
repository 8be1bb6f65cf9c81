/*
 * Decides whether the app may continue and reports the result through LicenseCallback. check
 * stores the callback and dispatches on a mode. "none" allows at once. "web" asks the server only
 * when the last successful check has expired. "local" first requires the device id to be listed in
 * a bundled JSON file, then combines a stored server flag, the expiry and network availability.
 * Server answers persist the flag and the date in PreferenceStore. A denial can come either
 * directly through onDenied or through a dialog whose only button calls onDenied.
 */
package com.obmebex.lib.licensing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.obmebex.lib.licensing.data.Device;
import com.obmebex.lib.licensing.web.LicenseWebRequester;

import common.util.app.ApplicationHolder;
import support.lib.app.PreferenceStore;
import support.lib.json.JsonLoader;

/**
 * 授权检查
 */
public class LicenseChecker {

    private Activity mActivity;
    /**
     * Replaced on each check call, so later asynchronous results go to the latest callback.
     */
    private LicenseCallback mCallback;

    /** 检查安装授权的间隔（ms）2周 **/
    public static final long VERIFY_INTERVAL_MS  = 1000 * 60 * 60 * 24 * 14;

    /** 无需检查 **/
    public static final String MODE_NONE = "none";

    /** 使用网络检查授权 **/
    public static final String MODE_WEB = "web";

    /** 使用本地检查授权 **/
    public static final String MODE_LOCAL = "local";

    /** 拒绝继续 **/
    public static final int ACTION_DENY = 0;

    /** 允许继续 **/
    public static final int ACTION_ALLOW = 1;

    /**
     * 构造子
     * @param activity
     */
    public LicenseChecker(Activity activity) {
        mActivity = activity;
    }

    /**
     * Defaults to true when nothing is stored yet, so a fresh install counts as enabled.
     */
    private Boolean isServerVerificationEnabled() {
        return PreferenceStore.get("server_verification", Boolean.class, true);
    }

    /**
     * Outcomes: an authorized device with the flag set and an expired check verifies with the
     * server if online, and is otherwise allowed. A non-expired check is allowed. An authorized
     * device with the flag cleared goes to the server with ACTION_DENY if online, and is otherwise
     * denied. An unlisted device gets the dialog.
     */
    private void verifyLocal() {
        if (isDeviceAuthorized()) {
            if (isServerVerificationEnabled()) {
                // 检查是否需要再次到服务器端验证
                if (isVerificationExpired()) {
                    // 需要验证
                    if (ApplicationHolder.isNetworkAvailable()) {
                        verifyWithServer(ACTION_ALLOW);
                    } else {
                        if (mCallback != null) {
                            mCallback.onAllowed();
                        }
                    }
                } else {
                    if (mCallback != null) {
                        // 继续
                        mCallback.onAllowed();
                    }
                }
            } else {
                // 继续下一步，拒绝继续
                if (ApplicationHolder.isNetworkAvailable()) {
                    verifyWithServer(ACTION_DENY);
                } else {
                    if (mCallback != null) {
                        mCallback.onDenied();
                    }
                }
            }
        } else {
            // 终止
            showLicenseDialog();
        }
    }

    /**
     * 检查验证到期
     * @return 已到期
     */
    private boolean isVerificationExpired() {
        long lastVerifyDate = getVerifyDate();

        // A date of 0 means no check was ever saved and counts as expired. If a check was saved at
        // T, it is still valid at T plus 13 days and expired at exactly T plus 14 days. If the
        // clock goes back, the difference is negative and the check is not expired.
        return (lastVerifyDate == 0 || System.currentTimeMillis() - lastVerifyDate >= VERIFY_INTERVAL_MS);
    }

    /**
     * 保存最新检查日期
     */
    private void saveVerifyDate() {
        PreferenceStore.put("verify_date", System.currentTimeMillis());
    }

    /**
     * Shows the license dialog in the UI thread.
     */
    private void showLicenseDialog() {
        // This can be reached from the server callback, so the dialog is built on the UI thread.
        // It cannot be cancelled, so the button, which reports onDenied, is the only way out. The
        // message is formatted with the device id and a contact address.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle(mActivity.getResources().getString(R.string.licensing_title))
                        .setMessage(String.format(mActivity.getResources().getString(R.string.licensing_message), ApplicationHolder.getDeviceId(), "help@mail.example"))
                        .setCancelable(false)
                        .setPositiveButton(mActivity.getResources().getString(R.string.licensing_confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (mCallback != null) {
                                    mCallback.onDenied();
                                }
                            }
                        });

                builder.show();
            }
        });
    }

    /**
     * 从服务器验证
     */
    private void verifyWeb() {
        // Web mode ignores the stored server flag. An expired check goes to the server with
        // ACTION_DENY, so an unreachable server means denial.
        if (isVerificationExpired()) {
            verifyWithServer(ACTION_DENY);
        } else {
            if (mCallback != null) {
                mCallback.onAllowed();
            }
        }
    }

    private long getVerifyDate() {
        return PreferenceStore.get("verify_date", Long.class, 0L);
    }

    /**
     * 版权检查器
     * @param mode 检查模式
     * @param callback 检查完成回调
     */
    public void check(String mode, LicenseCallback callback) {
        // A null mode throws here. Any unrecognised mode is denied. callback is used directly in
        // this method and not null-checked, unlike mCallback in the later paths.
        mCallback = callback;

        if (mode.equals(MODE_NONE)) {
            callback.onAllowed();
        } else if (mode.equals(MODE_WEB)) {
            verifyWeb();
        } else if (mode.equals(MODE_LOCAL)) {
            verifyLocal();
        } else {
            callback.onDenied();
        }
    }

    /**
     * Verifies with server.
     */
    public void verifyWithServer(final int action) {
        // Sends the device id. If the request fails, the action alone picks the callback:
        // ACTION_DENY denies and ACTION_ALLOW allows.
        LicenseWebRequester licenseWebRequester = new LicenseWebRequester();
        licenseWebRequester.verify(ApplicationHolder.getDeviceId(), new LicenseWebRequester.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                handleServerResponse(response, action);
            }

            @Override
            public void onFailure() {
                switch (action) {
                    case ACTION_DENY:
                        if (mCallback != null) {
                            mCallback.onDenied();
                        }
                        break;
                    case ACTION_ALLOW:
                        if (mCallback != null) {
                            mCallback.onAllowed();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Handles the web server response.
     */
    private void handleServerResponse(String response, int action) {
        // Only an exact "true" saves the flag and date and allows. With ACTION_DENY any other text
        // clears the flag and shows the dialog. With ACTION_ALLOW only an exact "false" does so,
        // and any other text, for example an empty string, produces no callback.
        if (response.equals("true")) {
            saveServerVerification(true);

            saveVerifyDate();
            if (mCallback != null) {
                mCallback.onAllowed();
            }
        } else if (action == ACTION_DENY || (action == ACTION_ALLOW && response.equals("false"))) {
            saveServerVerification(false);
            showLicenseDialog();
        }
    }

    /**
     * Checks if the device is authorized with the license file.
     * @return True if the device is authorized
     */
    private boolean isDeviceAuthorized() {
        // The license file is read on every call. A missing file or list means unauthorized, and a
        // device must match the id exactly.
        Device deviceModel = JsonLoader.load("data/license.json", Device.class);

        if (deviceModel != null && deviceModel.getDevices() != null) {
            for (String device : deviceModel.getDevices()) {
                if (device.equals(ApplicationHolder.getDeviceId())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Stores the flag that verifyLocal reads through isServerVerificationEnabled.
     */
    private void saveServerVerification(Boolean status) {
        PreferenceStore.put("server_verification", status);
    }

    /**
     * 本地验证回调
     */
    public interface LicenseCallback {
        /**
         * 拒绝继续
         */
        void onDenied();

        /**
         * 允许继续
         */
        void onAllowed();
    }

}
