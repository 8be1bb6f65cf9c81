package com.obmebex.lib.payment.view.wechat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.common.gdx.plugin.AccountManager;
import app.common.gdx.listener.PurchaseListener;

import com.obmebex.lib.payment.PaymentCenter;
import com.obmebex.lib.payment.R;
import com.obmebex.lib.payment.result.PaymentResult;
import com.obmebex.lib.payment.util.QrCodeGenerator;

/**
 * 根据传入的code_url显示微信支付二维码，并轮询支付结果
 */

public class PaymentWechatFragment extends Fragment {
    /**
     * Minimum time in milliseconds between the starts of two purchase checks.
     */
    public static final int MIN_QR_REFRESH_MS = 1000;
    /**
     * Intent extra that holds the content encoded into the QR code.
     */
    public static final String CODE_URL_KEY = "code_url";

    // UI控件
    private View rootView;
    private ImageView backButton;

    // 程序控制
    private boolean isPaused = false;

    // A round is asking or waiting for its turn; onResume starts no second loop beside it.
    private boolean isPolling = false;

    //检测支付成功
    private void checkPayment() {
        // Polling stops at the next round once paused. onResume starts it again.
        if (isPaused) {
            isPolling = false;
            return;
        }
        // Taken before the request, so the later wait covers only the rest of the interval.
        final long startTime = System.currentTimeMillis();

        String token = PaymentCenter.getUserManager().getToken();
        String platformId = PaymentCenter.getUserManager().getPlatformId();
        // Without a session, token or platformId no check is made and no retry is scheduled.
        // Polling resumes only from the next onResume.
        isPolling = false;
        if (!AccountManager.userPlugin.isLoggedIn()) {
            return;
        } else if (token == null || token.equals("")) {
            return;
        } else if (platformId == null || platformId.equals("")) {
            return;
        }
        isPolling = true;

        // 刷新用户的购买信息
        AccountManager.purchaseHelper.refreshPurchases(
                new PurchaseListener() {
                    @Override
                    public void onSuccess() {
                        // Uses the token and platformId captured when this round started.
                        boolean isPurchased = AccountManager.purchaseHelper
                                .hasProductPurchased(token, platformId);
                        if (isPurchased) {
                            // 已购买，通知支付成功
                            if (PaymentCenter.getUserManager().getListener() != null) {
                                PaymentCenter.getUserManager()
                                        .getListener()
                                        .onPaymentFinished(getActivity(),
                                                new PaymentResult(0));
                            }
                        } else {
                            // 延时时间结束，再一次请求
                            checkPaymentAfterInterval(startTime);
                        }
                    }

                    @Override
                    public void onFailure(Throwable th) {
                        // 请求失败时，延时后再次请求
                        // Failures are retried without limit, until the fragment pauses or the
                        // purchase is found.
                        checkPaymentAfterInterval(startTime);
                    }
                }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // 关联布局文件
        rootView = inflater.inflate(R.layout.fragment_payment_wechat, container, false);
        // The hosting activity's intent must carry extras. If getExtras() returned null, this
        // would throw.
        Bundle extras = this.getActivity().getIntent().getExtras();
        String url = extras.getString(CODE_URL_KEY);

        backButton = (ImageView) rootView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // 显示二维码图片
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // The QR side is two thirds of the shorter screen side. For example, 1920x1080 gives 720
        // pixels.
        int width = Math.min(point.x, point.y) * 2 / 3;
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.yangyang);
        ImageView qrCode = (ImageView) rootView.findViewById(R.id.qrCode);
        Bitmap qrBitmap = QrCodeGenerator.createQrCode(url, width, width, logo);
        // If generation fails the image stays empty, but polling still starts in onResume.
        if (qrBitmap != null) {
            qrCode.setImageBitmap(qrBitmap);
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the polling loop at its next check.
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        isPaused = false;
        // 检测支付是否成功
        // Starts polling, or restarts it once stopped by onPause or skipped for lack of a session.
        if (!isPolling) {
            checkPayment();
        }
    }

    /**
     * Runs the next round once MIN_QR_REFRESH_MS have passed since startTime, without blocking
     * the thread: after a 300 ms request it waits 700 ms, after a 1200 ms request not at all.
     */
    private void checkPaymentAfterInterval(long startTime) {
        // 相隔检测时间间隔太频繁的话，延迟一点时间
        long elapsedTime = System.currentTimeMillis() - startTime;
        long delay = Math.max(0, MIN_QR_REFRESH_MS - elapsedTime);
        rootView.postDelayed(this::checkPayment, delay);
    }
}
