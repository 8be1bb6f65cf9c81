package com.obmebex.lib.payment;

import android.os.Looper;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.obmebex.lib.gdx.android.payment.PaymentServices;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import app.common.gdx.listener.PurchaseListener;
import app.common.gdx.plugin.AccountManager;
import app.common.gdx.plugin.UserPlugin;
import app.common.ws.client.rest.service.Callback;
import app.common.ws.client.rest.service.user.UserService;
import com.obmebex.ws.data.v3.StatusResponse;
import common.util.app.ApplicationHolder;
import payment.wechat.RetrofitBaseService;
import server.PaymentServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in and registers the payment services against it, as the launcher
 * does; helpers to wait for replies on the main looper and to log in through the app's code.
 */
public class PaymentTestEnv {

    public final PaymentServer server;

    private final Application previousApp = Gdx.app;

    public PaymentTestEnv() throws Exception {
        server = new PaymentServer();
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        // The payment screens close without a running libGDX application; nothing of it is used.
        Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Application.class}, (proxy, method, args) -> null);
        RetrofitBaseService.baseUrl = server.url() + "/payment/";
        PaymentServices.register();
    }

    public void stop() {
        server.stop();
        Gdx.app = previousApp;
    }

    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Asks for an SMS code and logs in with it through the session, then syncs the products. */
    public void login(String phone) {
        login(server, phone);
    }

    /** The same, against the given server with the services the app registered. */
    public static void login(PaymentServer server, String phone) {
        AccountManager.restServiceFactory.create(UserService.class).sendSmsCode(phone, "ccjump", "device",
                new Callback<StatusResponse>() {
                    @Override
                    public void onSuccess(StatusResponse body) {
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        throw new AssertionError(t);
                    }
                });
        await(() -> server.smsCode(phone) != null);
        boolean[] done = new boolean[1];
        AccountManager.userPlugin.loginByTel(phone, server.smsCode(phone), new UserPlugin.LoginListener() {
            @Override
            public void onSuccess(com.obmebex.ws.payment.data.v2_0.UserInfo userInfo) {
                done[0] = true;
            }

            @Override
            public void onFailure(Throwable t) {
                throw new AssertionError(t);
            }
        });
        await(() -> done[0]);
    }

    /** Syncs the product catalogue and waits for the reply. */
    public static void sync() {
        boolean[] done = new boolean[1];
        AccountManager.productPlugin.sync(new PurchaseListener() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure(Throwable t) {
                throw new AssertionError(t);
            }
        });
        await(() -> done[0]);
    }
}
