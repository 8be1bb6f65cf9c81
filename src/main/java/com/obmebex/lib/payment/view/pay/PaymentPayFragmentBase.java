/*
 * Shows the purchase screen. onCreateView inflates the layout, hides every payment-option row,
 * fills the list with the stored purchase for the current token and platform id, and then lets the
 * subclass reveal its rows through setupPayOptions. Each onResume refreshes purchases behind the
 * host's progress dialog and reports the outcome to the user manager's listener. Logout goes
 * through a confirm dialog and the user plugin. The asynchronous callbacks check isActivityAlive
 * first, because they can arrive after the fragment has left its activity.
 */
package com.obmebex.lib.payment.view.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.common.gdx.plugin.AccountManager;
import app.common.gdx.plugin.UserPlugin;
import app.common.gdx.listener.PurchaseListener;

import com.badlogic.gdx.Gdx;
import com.obmebex.babyutil.activity.ProgressActivity;
import com.obmebex.gdx.plugin.payment.ProductInfo;
import com.obmebex.lib.payment.PaymentCenter;
import com.obmebex.lib.payment.R;
import com.obmebex.lib.payment.result.PaymentResult;
import com.obmebex.lib.payment.util.ConfirmDialog;
import com.obmebex.lib.payment.handler.user.PaymentUserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 支付界面基类，具体显示哪些支付方式由子类来实现。
 */
public abstract class PaymentPayFragmentBase extends Fragment {

    static final String TAG = "PaymentPayFragment";
    /**
     * The text is used as is, not read from resources, and is shown by showNotLoggedInTip.
     */
    public static final String NOT_LOGGED_IN_TIP = "您还未登录，请登录后付费";

    Fragment fragment = this;
    View rootView;

    protected ImageView backButton;

    protected ListView payListView;

    protected TextView loginOutButton;
    TextView userNameView;

    // 适配器和数据源
    PayProductAdapter adapter;
    /**
     * Holds an empty list when there is no usable session. Otherwise it holds a one-element
     * immutable list with the stored purchase, which the adapter reads.
     */
    List<ProductInfo> products;

    /**
     * Every row is looked up and set to GONE in onCreateView before setupPayOptions runs, so a
     * subclass only has to make its own rows visible.
     */
    protected LinearLayout alipayLayout;
    protected LinearLayout wechatLayout;
    protected LinearLayout huaweiLayout;
    protected LinearLayout wechatQrLayout;
    protected LinearLayout oppoLayout;
    protected LinearLayout vivoLayout;
    protected LinearLayout mitvLayout;
    protected LinearLayout huantvLayout;
    protected LinearLayout dangbeitvLayout;
    protected LinearLayout miLayout;
    protected LinearLayout hisensetvLayout;

    //是否已购买
    private boolean canPay() {
        // Returns true when the purchase helper already records the product as bought for the
        // current token and platform id. queryPurchases uses this to report a finished payment.
        return AccountManager.purchaseHelper.hasProductPurchased(
                PaymentCenter.getUserManager().getToken(),
                PaymentCenter.getUserManager().getPlatformId());
    }

    //退出登陆
    private void logOut() {
        //弹出选择框
        ConfirmDialog.show(getActivity(),
                null,
                getResources().getString(R.string.check_login_out),
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.confirm),
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Logout starts only after the user confirms; cancelling the dialog does
                        // nothing.
                        AccountManager.userPlugin.logout(new UserPlugin.LogoutListener() {
                            @Override
                            public void onFailure(Throwable throwable) {
                                // The logout reply can arrive after the fragment is detached, so
                                // the toast is skipped then.
                                if (isActivityAlive()) {
                                    Toast.makeText(getActivity(), R.string.login_out_failure, Toast.LENGTH_SHORT).show();

                                }
                            }

                            @Override
                            public void onSuccess() {
                                // 提示退出成功并返回
                                if (isActivityAlive()) {
                                    Toast.makeText(getActivity(), R.string.login_out_success, Toast.LENGTH_SHORT).show();
                                    // After a successful logout the screen is left the same way
                                    // the back button leaves it.
                                    getActivity().onBackPressed();
                                }
                            }
                        });
                    }
                });

    }

    /**
     * Called once at the end of onCreateView, after all layouts are found and hidden and the
     * adapter is set. It is not called when onCreateView returns early.
     */
    protected abstract void setupPayOptions();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // 关联布局文件
        rootView = inflater.inflate(R.layout.fragment_payment_pay, container, false);

        // Without a running libGDX application the activity is finished and the bare layout is
        // returned. No view is wired, so the view fields of this class stay null.
        if (Gdx.app == null) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }
            return rootView;
        }

        // 从rootView中得到控件的引用
        userNameView = (TextView) rootView.findViewById(R.id.user);
        // The nickname comes from the user plugin at creation time and is not refreshed on resume.
        userNameView.setText(AccountManager.userPlugin.getUserInfo().getNickname());

        payListView = (ListView) rootView.findViewById(R.id.listview_pay);

        // 给控件添加响应监听事件
        backButton = (ImageView) rootView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        loginOutButton = (TextView) rootView.findViewById(R.id.login_out);
        loginOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logOut();
            }
        });
        huaweiLayout = (LinearLayout) rootView.findViewById(R.id.huawei);
        alipayLayout = (LinearLayout) rootView.findViewById(R.id.alipay);
        wechatLayout = (LinearLayout) rootView.findViewById(R.id.wechat);
        wechatQrLayout = (LinearLayout) rootView.findViewById(R.id.wechat_qr);
        oppoLayout = (LinearLayout) rootView.findViewById(R.id.oppo);
        vivoLayout = (LinearLayout) rootView.findViewById(R.id.vivo);
        mitvLayout = (LinearLayout) rootView.findViewById(R.id.mitv);
        huantvLayout = (LinearLayout) rootView.findViewById(R.id.huantv);
        dangbeitvLayout = (LinearLayout) rootView.findViewById(R.id.dangbeitv);
        miLayout = (LinearLayout) rootView.findViewById(R.id.mi);
        hisensetvLayout = (LinearLayout) rootView.findViewById(R.id.hisensetv);

        // 默认把选择支付设置为隐藏，由子类控制显示哪一个
        huaweiLayout.setVisibility(View.GONE);
        alipayLayout.setVisibility(View.GONE);
        wechatLayout.setVisibility(View.GONE);
        wechatQrLayout.setVisibility(View.GONE);
        oppoLayout.setVisibility(View.GONE);
        vivoLayout.setVisibility(View.GONE);
        mitvLayout.setVisibility(View.GONE);
        huantvLayout.setVisibility(View.GONE);
        dangbeitvLayout.setVisibility(View.GONE);
        miLayout.setVisibility(View.GONE);
        hisensetvLayout.setVisibility(View.GONE);

        // 初始化商品列表，并设置适配器
        String token = PaymentCenter.getUserManager().getToken();
        String platformId = PaymentCenter.getUserManager().getPlatformId();
        // Any of three gaps gives an empty list: not logged in, an empty or null token, or an
        // empty or null platform id. Only with all three present is the stored purchase read, and
        // no network request is made here.
        if (!AccountManager.userPlugin.isLoggedIn()) {
            products = new ArrayList<ProductInfo>();
        } else if (token == null || token.equals("")) {
            products = new ArrayList<ProductInfo>();
        } else if (platformId == null || platformId.equals("")) {
            products = new ArrayList<ProductInfo>();
        } else {
            // Collections.singletonList is immutable, so adding to or removing from products later
            // throws UnsupportedOperationException.
            products = Collections.singletonList(AccountManager.purchaseHelper.getProductPurchases(token, platformId));
        }

        adapter = new PayProductAdapter(getActivity(), products);
        payListView.setAdapter(adapter);

        // 依据子类来确认显示的支付方式
        setupPayOptions();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 查询已购买的商品
     */
    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the first one after onCreateView. A return from another
        // screen therefore re-checks purchases.
        queryPurchases();
    }

    /**
     * Refreshes the purchases behind a progress dialog. On failure with no stored purchases it
     * reports PaymentResult(1, 4) and closes the activity. On success it reports a finished
     * payment only if a purchase exists.
     */
    protected void queryPurchases() {
        // The dialog appears only if the host is a ProgressActivity and still alive; otherwise the
        // refresh runs without it.
        showProgress(getResources().getString(R.string.retrieving_purchased_products));
        AccountManager.purchaseHelper.refreshPurchases(new PurchaseListener() {
            @Override
            public void onFailure(Throwable th) {
                // The dialog is dismissed first in both branches, so it closes whatever the
                // outcome.
                dismissProgress();
                // 查询失败且没有已购买的商品时，通知失败结果并关闭界面
                if (isActivityAlive() && AccountManager.purchaseHelper.getPurchases(PaymentCenter.getUserManager().getToken()).length == 0) {
                    if (PaymentCenter.getUserManager().getListener() != null) {
                        PaymentCenter.getUserManager().getListener().onPaymentResult(new PaymentResult(1, PaymentResult.ERROR_QUERY));
                    }
                    // The activity is finished whether or not a listener is registered.
                    getActivity().finish();
                }
            }

            @Override
            public void onSuccess() {
                dismissProgress();
                // 已经付费则通知支付成功
                if (isActivityAlive() && canPay()) {
                    if (PaymentCenter.getUserManager().getListener() != null) {
                        PaymentCenter.getUserManager()
                                .getListener()
                                .onPaymentFinished(getActivity(), new PaymentResult(0));
                    }
                }
            }
        });
    }

    protected void dismissProgress() {
        // Skips silently when the fragment is detached or the host is not a ProgressActivity,
        // mirroring showProgress.
        if (isActivityAlive() && getActivity() instanceof ProgressActivity) {
            ((ProgressActivity) getActivity()).dismissProgressDialog();
        }
    }

    protected boolean isActivityAlive() {
        // All three must hold: an activity exists, it is not finishing, and the fragment is still
        // added.
        return getActivity() != null && !getActivity().isFinishing() && isAdded();
    }

    protected void showNotLoggedInTip() {
        // Uses getActivity without the alive check, so callers must invoke it only while the
        // fragment is attached.
        Toast.makeText(getActivity(), NOT_LOGGED_IN_TIP, Toast.LENGTH_SHORT).show();
    }

    protected void showProgress(String message) {
        if (isActivityAlive()) {
            if (getActivity() instanceof ProgressActivity) {
                ProgressActivity activity = (ProgressActivity) getActivity();
                activity.showProgressDialog(message);
            }
        }
    }
}
