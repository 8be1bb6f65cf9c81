package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.obmebex.lib.analytics.AnalyticsManager;
import com.obmebex.lib.gdx.android.payment.AndroidPaymentPlatform;

import app.common.gdx.plugin.AccountManager;
import app.core.gdx.account.PaymentManager;
import app.payment.plugin.ProductInfoIapPlugin;
import app.common.gdx.listener.PurchaseListener;
import app.core.gdx.purchase.PurchasePlugin;
import app.core.gdx.purchase.PurchaseSync;

/**
 * 游戏委托
 */
public class GameDelegate extends AndroidApplicationDelegateBase implements AndroidApplicationDelegate {

	// 暂停标志
	private boolean paused;

	public GameDelegate(Activity activity) {
		super(activity);
	}

	@Override
	public Activity getActivity() {
		return activity;
	}

	@Override
	public void setFiles(AndroidFiles files) {
		this.files = files;
		Gdx.files = files;
	}

	@Override
	public void pause() {
		paused = true;
		// Save the current values of graphics.isContinuousRendering() and
		// AndroidGraphics.enforceContinuousRendering, force both to true for the pause work, then
		// restore them below so pausing leaves them unchanged.
		boolean isContinuous = graphics.isContinuousRendering();
		boolean isContinuousEnforced = AndroidGraphics.enforceContinuousRendering;
		AndroidGraphics.enforceContinuousRendering = true;
		graphics.setContinuousRendering(true);
		graphics.pause();
		input.onPause();
		// clearManagedCaches and destroy run only when the activity is finishing, not on an ordinary pause.
		if (activity.isFinishing()) {
			graphics.clearManagedCaches();
			graphics.destroy();
		}

		// Restore in reverse order of the overrides above.
		AndroidGraphics.enforceContinuousRendering = isContinuousEnforced;
		graphics.setContinuousRendering(isContinuous);
		graphics.onPauseGLSurfaceView();

		AnalyticsManager.getInstance().onPause(activity);

		// 通知支付平台
		if (PaymentManager.getPlatform() != null) {
			((AndroidPaymentPlatform)PaymentManager.getPlatform()).onPause();
		}
	}

	@Override
	public boolean isPaused() {
		return paused;
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onResume() {
		paused = false;

		Gdx.app = this;
		Gdx.input = getInput();
		Gdx.audio = getAudio();
		Gdx.files = getFiles();
		Gdx.graphics = getGraphics();
		Gdx.net = getNet();

		input.onResume();

		if (graphics != null) graphics.onResumeGLSurfaceView();
		if (graphics != null && !firstResume) {
			graphics.resume();
		} else {
			firstResume = false;
		}
		isWaitingForAudio = true;

		// wasFocusChanged is set to 1 when focus is gained and 0 when it is lost. If focus already
		// counts as present, audio.resume() runs now. Otherwise isWaitingForAudio stays true and
		// onWindowFocusChanged runs it once focus arrives.
		if (wasFocusChanged == 1 || wasFocusChanged == -1) {
			audio.resume();
			isWaitingForAudio = false;
		}

		// 同步订单
		syncPurchases();
		AnalyticsManager.getInstance().onResume(activity);
		// 通知支付平台
		if (PaymentManager.getPlatform() != null) {
			((AndroidPaymentPlatform)PaymentManager.getPlatform()).onResume();
		}
	}

	/**
	 * 向游戏传入一个信号
	 */
	private void pingGame() {
		if (activity != null && !activity.isFinishing() && AccountManager.gameManager != null && AccountManager.gameManager.getCurrentGame() != null) {
			try {
				// Any Throwable from the game is swallowed, so a failing ping cannot break the
				// sync callback.
				AccountManager.gameManager.getCurrentGame().ping();
			} catch (Throwable e) {}
		}
	}

	/**
	 * 同步各支付插件的订单，有新购买时通知游戏
	 */
	private void syncPurchases() {
		// Take the count before syncing. onSuccess compares against it and pings the game only if
		// the count grew.
		final int purchasedProducts = ((ProductInfoIapPlugin) AccountManager.productPlugin).getPurchasedProducts().length;
		// The secondary plugin is synced only while it is enabled.
		PurchaseSync.syncPurchases(new PurchaseListener() {

			@Override
			public void onSuccess() {
				if (purchasedProducts < ((ProductInfoIapPlugin) AccountManager.productPlugin).getPurchasedProducts().length) {
					// 有新购买时通知游戏
					GameDelegate.this.pingGame();
				}
			}

			@Override
			public void onFailure(Throwable e) {
				if (e.getMessage() != null) {
					if (e.getMessage().equals("用户不存在")) {
						// The Toast is posted to the UI thread because Toast needs a Looper
						// thread. Only this exact message shows a toast; other errors are dropped.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(activity, "用户不存在", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}

		}, 3, AccountManager.secondaryPlugin.isEnabled() ? new PurchasePlugin[]{AccountManager.productPlugin, AccountManager.secondaryPlugin} : new PurchasePlugin[]{AccountManager.productPlugin});
	}

	@Override
	public void onWindowFocusChanged(boolean gainFocus) {
		useImmersiveMode(useImmersiveMode);
		hideStatusBar(hideStatusBar);
		if (gainFocus) {
			// wasFocusChanged stays 1 while focused and 0 otherwise. onResume() checks it to decide
			// whether audio.resume() can run immediately.
			wasFocusChanged = 1;

			if (isWaitingForAudio) {
				audio.resume();
				isWaitingForAudio = false;
			}
		} else {
			wasFocusChanged = 0;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Holding androidEventListeners' lock while iterating keeps the listener set stable during
		// dispatch.
		synchronized (androidEventListeners) {
			for (int i = 0; i < androidEventListeners.size; i++) {
				androidEventListeners.get(i).onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		boolean keyboardOpen = newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
		input.setKeyboardAvailable(keyboardOpen);
	}
}
