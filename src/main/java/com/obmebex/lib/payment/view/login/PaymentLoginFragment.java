/*
 * Lets a user sign in with a phone number and an SMS code before paying. onCreate keeps the screen
 * on and listens for incoming SMS by broadcast and, with READ_SMS granted, by observing the SMS
 * store; either one fills the code field when a message carries a valid code. The SMS button
 * requests a code from UserService, and a successful request starts a countdown that keeps the
 * button disabled. The counting, remainingMillis and pausedAt fields let that countdown survive
 * pause and resume. The register button validates the input and calls PaymentUserManager.restore,
 * and on success hands the activity to the stored LoginListener.
 */
package com.obmebex.lib.payment.view.login;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import common.util.app.ApplicationHolder;
import app.common.gdx.plugin.AccountManager;
import app.common.ws.client.rest.service.user.UserService;

import com.obmebex.gdx.config.DebugConfig;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.lib.payment.PaymentCenter;
import com.obmebex.lib.payment.R;
import com.obmebex.lib.payment.request.ResponseCallback;
import com.obmebex.lib.payment.result.PaymentResult;
import com.obmebex.lib.payment.util.InputValidator;
import com.obmebex.lib.payment.ui.BaseFragment;
import com.obmebex.lib.payment.handler.user.PaymentUserManager;
import com.obmebex.ws.data.v3.StatusResponse;

public class PaymentLoginFragment extends BaseFragment {

    static final String TAG = "BasePaymentLoginFragmen";

    // Countdown timing of the SMS button
    public static final int TICK_INTERVAL_MS = 1000;
    /**
     * Countdown length after a successful code request. Labels show whole seconds by integer
     * division, so 42 300 ms left shows 42.
     */
    public static final int COUNTDOWN_MS = 60000;


    //<editor-fold desc="Local Fields" defaultstate="collapsed">
    private EditText phoneInput;
    private EditText smsCodeInput;
    private Button smsButton;

    private Button registerButton;
    private ImageView backButton;
    private TextView errorHint;
    private SmsCountDownTimer countDownTimer;
    private View rootView;
    //</editor-fold>

    // Receives SMS broadcasts; contains SMS body
    private BroadcastReceiver smsReceiver;
    // Observes the SMS database; contains SMS body
    private ContentObserver smsObserver;
    // current handler
    private Handler handler;

    // phone number the SMS code was requested for
    private String phoneNumber;

    /**
     * remainingMillis is the last tick's remaining time and pausedAt is the wall-clock time of
     * onPause. counting is set by the first tick, not by start, and cleared on finish or on a
     * resume after the remaining time ran out.
     */
    private long remainingMillis = 0;
    private long pausedAt = 0;
    private boolean counting = false;

    /**
     * Clickable, enabled and background change together, and every countdown tick calls this
     * again.
     */
    private void disableSmsButton() {
        smsButton.setClickable(false);
        smsButton.setEnabled(false);
        smsButton.setBackgroundResource(R.drawable.rect_grey);
    }

    private void enableSmsButton() {
        smsButton.setClickable(true);
        smsButton.setEnabled(true);
        smsButton.setBackgroundResource(R.drawable.btn_smscode_active);
    }

    /**
     * Both permission checks must pass, and a detached fragment counts as not permitted. It gates
     * the observer registration and every onChange query.
     */
    private boolean hasSmsPermission() {
        return getActivity() != null && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED &&
                getActivity().checkCallingOrSelfPermission(Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED;
    }

    private void fillPhoneNumber() {
        // Prefill the phone number from the device
        String number = null;
        try {
            // Any failure in the lookup is swallowed and leaves number null, which disables the
            // SMS button.
            TelephonyManager tMgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                if (tMgr != null) {
                    number = tMgr.getLine1Number();
                }
            }
        } catch (Throwable e) {
            if (DebugConfig.debug) {
                Log.e(TAG, "Fail to retrieve device phone number");
            }
        }
        if (number != null && number.length() > 0) {
            // Remove the country code from the phone number
            if (number.startsWith("+86")) {
                number = number.substring(3);
            }
            phoneInput.setText(number);

            // fillPhoneNumber runs before the text watcher is attached, so it sets the button
            // state itself rather than through resetSmsButton. A prefilled number enables the
            // button without InputValidator checking it.
            enableSmsButton();
        } else {
            disableSmsButton();
        }
    }

    /**
     * Runs when a countdown or request ends, and on phone edits while not counting. It restores
     * the start label, clears remainingMillis and enables the button only for a phone that
     * InputValidator accepts.
     */
    private void resetSmsButton() {
        smsButton.setText(R.string.get_sms_code);
        remainingMillis = 0;
        String phoneNumber = phoneInput.getText().toString();
        if (InputValidator.isValidPhone(phoneNumber)) {
            enableSmsButton();
        } else {
            disableSmsButton();
        }
    }

    //<editor-fold desc="LifeCycle Callbacks" defaultstate="collapsed">
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared again in onDestroy.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Built in onCreate, so it posts to the looper of the thread running the lifecycle; the
        // register button uses it to re-enable itself.
        handler = new Handler();

        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only a message whose extracted code passes InputValidator changes the form.
                // Focus then moves to the register button so that it leaves the code field.
                String sms = parseSmsBody(intent);
                String code = extractSmsCode(sms);
                if (InputValidator.isValidSmsCode(code)) {
                    // SMS contains the verification code
                    smsCodeInput.setText(code);
                    // Remove current focus from smsCodeInput
                    registerButton.setFocusable(true);
                    registerButton.setFocusableInTouchMode(true);
                    registerButton.requestFocus();
                }
            }
        };
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // The highest ordered-broadcast priority, so this receiver is offered the SMS ahead of
        // lower-priority receivers.
        filter.setPriority(Integer.MAX_VALUE);
        // Registered whether or not READ_SMS is granted, and unregistered in onDestroy.
        getActivity().registerReceiver(smsReceiver, filter);

        // Listen for changes in the SMS database
        smsObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);

                // Permission is checked again on each change because it can be revoked after
                // registration.
                if (!hasSmsPermission()) {
                    return;
                }
                Cursor cursor = null;
                try {
                    // A failing query leaves cursor null, and the change is then ignored.
                    cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
                } catch (Throwable e) {
                    // Ignored
                }
                if (cursor != null) {
                    if (!cursor.moveToFirst()) {
                        cursor.close();
                        return;
                    }
                    // Check each row until one holds a valid SMS code
                    do {
                        int columnIndex = 0;
                        String smsBody = null;
                        // The body column is found by the name body or message_body. A row with
                        // neither gives a null body, which extractSmsCode turns into null.
                        for (; columnIndex < cursor.getColumnCount(); columnIndex++) {
                            String columnName = cursor.getColumnName(columnIndex);
                            if (columnName != null && (columnName.equals("body") || columnName.equals("message_body"))) {
                                smsBody = cursor.getString(columnIndex);
                                break;
                            }
                        }
                        String smsCode = extractSmsCode(smsBody);
                        if (InputValidator.isValidSmsCode(smsCode)) {
                            // SMS contains the verification code
                            smsCodeInput.setText(smsCode);
                            // Remove current focus from smsCodeInput
                            registerButton.setFocusable(true);
                            registerButton.setFocusableInTouchMode(true);
                            registerButton.requestFocus();
                            // Only the first row with a valid code is used.
                            break;
                        }
                    } while (cursor.moveToNext());
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    }
                }
            }
        };
        if (hasSmsPermission()) {
            try {
                getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_payment_login, container, false);
        phoneInput = (EditText) rootView.findViewById(R.id.txt_phone_number);
        smsCodeInput = (EditText) rootView.findViewById(R.id.txt_sms_code);
        smsButton = (Button) rootView.findViewById(R.id.btn_sms_code);
        registerButton = (Button) rootView.findViewById(R.id.btn_register);
        backButton = (ImageView) rootView.findViewById(R.id.btn_back);
        errorHint = (TextView) rootView.findViewById(R.id.error_hint);


        fillPhoneNumber();

        // Validate phone input and enable sms button if everything is good
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While the countdown runs, phone edits leave the button disabled; onFinish or
                // onResume resets it later.
                if (!counting) {
                    resetSmsButton();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // do nothing
            }
        });
        // Clear error hint when sms code changes
        smsCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Also runs for programmatic changes, so an autofilled code clears the hint too.
                errorHint.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // do nothing
            }
        });
        // Add back button click callback
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Send SMS button click callback
        smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disable the sms button while the code is being requested
                disableSmsButton();
                // Disabled at once so that repeated taps send one request. The button stays
                // disabled until the request fails or the countdown ends.
                smsButton.setText(R.string.sending_sms_code);

                smsCodeInput.requestFocus();

                // Request sms code
                phoneNumber = phoneInput.getText().toString();
                // The number is saved in the field at request time, and the register button later
                // requires the typed number to equal it.
                String deviceId = ApplicationHolder.getDeviceId();
                requestSmsCode(phoneNumber, deviceId);
            }
        });
        // Register to get user session
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber = phoneInput.getText().toString();
                String smsCode = smsCodeInput.getText().toString();

                // Phone/sms validation
                String hint = null;
                // Checks run in order and the first failure wins: phone format, code format, then
                // equality with the number the code was sent to. For example, requesting a code
                // and then editing one digit gives phone_number_not_consistent.
                if (!InputValidator.isValidPhone(phoneNumber)) {
                    hint = getString(R.string.register_phone_number_error);
                } else if (!InputValidator.isValidSmsCode(smsCode)) {
                    hint = getString(R.string.login_error_sms);
                } else if (!phoneNumber.equals(PaymentLoginFragment.this.phoneNumber)) {
                    hint = getString(R.string.phone_number_not_consistent);
                }
                if (hint == null) {
                    // enable register button after 700 milli-second
                    registerButton.setEnabled(false);
                    // The 700 ms disable absorbs repeated taps; login starts at once and does not
                    // wait for it.
                    handler.postDelayed(() -> registerButton.setEnabled(true), 700);

                    login(phoneNumber, smsCode);
                } else {
                    errorHint.setText(hint);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations from onCreate.
        getActivity().unregisterReceiver(smsReceiver);
        getActivity().getContentResolver().unregisterContentObserver(smsObserver);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause the count down timer
        if (counting) {
            countDownTimer.cancel();
            pausedAt = System.currentTimeMillis();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (counting) {
            // Example: a remainingMillis of 42 000 and a 10 000 ms pause restart the timer at 32
            // 000, while a 50 000 ms pause gives a negative value and resets the button.
            // remainingMillis holds the last tick's value, not the value at pause, so the
            // restarted count can run up to one tick longer.
            long remaining = remainingMillis - (System.currentTimeMillis() - pausedAt);
            if (remaining > 0) {
                // Restart the count down timer
                countDownTimer = new SmsCountDownTimer(remaining, TICK_INTERVAL_MS);
                countDownTimer.start();
            } else {
                // Timeout now.
                counting = false;
                resetSmsButton();
            }
        }
    }
    //</editor-fold>

    private void requestSmsCode(String phoneNumber, String deviceId) {
        // Both callbacks check isActive first, so a response that arrives after the fragment has
        // gone does not touch its views.
        FragmentActivity activity = getActivity();
        AccountManager.restServiceFactory.create(UserService.class)
                .sendSmsCode(phoneNumber, GdxConfig.appId, deviceId, new ResponseCallback<StatusResponse>(activity) {
            @Override
            public void onError(Throwable e) {
                if (!PaymentLoginFragment.this.isActive()) {
                    return;
                }
                // The hint depends on network availability at this moment: the failure text when
                // online, the network error text when offline.
                String hint = ApplicationHolder.isNetworkAvailable() ?
                        PaymentLoginFragment.this.getResources().getString(R.string.get_sms_code_failure) :
                        PaymentLoginFragment.this.getResources().getString(R.string.login_error_network);

                Toast.makeText(PaymentLoginFragment.this.getActivity(), hint, Toast.LENGTH_SHORT).show();
                errorHint.setText(hint);
                // The button comes back enabled if the phone is valid, and then its label is
                // replaced with the retry text.
                resetSmsButton();
                smsButton.setText(R.string.get_sms_code_again);
            }

            @Override
            public void onSuccess(StatusResponse responseData) {
                if (!PaymentLoginFragment.this.isActive()) {
                    return;
                }
                // -------------- Success ---------------
                countDownTimer = new SmsCountDownTimer(COUNTDOWN_MS, TICK_INTERVAL_MS);
                countDownTimer.start();
                errorHint.setText("");
            }
        });
    }

    /**
     * Both marker strings must appear. The code starts three characters after the first code
     * marker and ends at the next full-width comma. With the marker at index 10 and the comma at
     * 19, the result is the six characters from 13 to 18. No comma after the marker gives null.
     */
    private String extractSmsCode(String smsBody) {
        if (smsBody != null && smsBody.contains("示例应用") && smsBody.contains("验证码")) {
            int start = smsBody.indexOf("验证码") + 3;
            int end = smsBody.indexOf("，", start);
            if (end != -1) {
                return smsBody.substring(start, end);
            }
        }
        return null;
    }

    private void clearSmsCode() {
        smsCodeInput.setText("");
    }

    /**
     * The typed phone number is passed to restore as the user id. Success hands the activity to
     * the listener stored by PaymentUserManager.login, then clears the code and the hint; an error
     * shows the result message as a toast and as the hint.
     */
    protected void login(String phoneNumber, String smsCode) {
        // Wait for response
        showLoading(getString(R.string.login_in_progress));
        PaymentUserManager userMgr = PaymentUserManager.getInstance();
        userMgr.restore(phoneNumber, smsCode, new PaymentCenter.PaymentCallback() {
            @Override
            public void onError(PaymentResult paymentResult) {
                if (!isActive()) {
                    return;
                }
                hideLoading();
                Toast.makeText(getActivity(), paymentResult.getMessage(), Toast.LENGTH_SHORT).show();
                errorHint.setText(paymentResult.getMessage());
            }

            @Override
            public void onSuccess(PaymentResult paymentResult) {
                if (!isActive()) {
                    return;
                }
                hideLoading();
                Toast.makeText(getActivity(), paymentResult.getMessage(), Toast.LENGTH_SHORT).show();
                PaymentUserManager.getInstance().getListener().onLoginRequired(getActivity());

                clearSmsCode();
                errorHint.setText("");
            }
        });

    }

    private String parseSmsBody(Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Only the first PDU is decoded, so a message split over several PDUs yields just
                // its first part. Any exception gives null.
                Object[] pdus = (Object[]) bundle.get("pdus");
                if (pdus != null && pdus.length > 0) {
                    SmsMessage message = SmsMessage.createFromPdu((byte[]) pdus[0]);
                    return message != null ? message.getMessageBody() : null;
                }
            }
        } catch (Throwable e) {
            // Ignored
        }

        return null;
    }

    //<editor-fold desc="Inner Class" defaultstate="collapsed">
    /**
     * Count down timer to enable/disable the SMS button
     */
    private class SmsCountDownTimer extends CountDownTimer {

        @Override
        public void onFinish() {
            // Unlike onTick, this has no isActive check; ending the countdown clears counting and
            // resets the button.
            counting = false;
            resetSmsButton();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (!isActive()) {
                return;
            }
            // Set on every tick, this marks the countdown as running for the text watcher and the
            // pause handling. remainingMillis keeps the latest value for onResume.
            counting = true;
            disableSmsButton();
            String text = String.format(PaymentLoginFragment.this.getString(R.string.send_sms_code), String.valueOf(millisUntilFinished / 1000));
            smsButton.setText(text);
            remainingMillis = millisUntilFinished;
        }

        private SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
    }
    //</editor-fold>
}
