package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Debug;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.surfaceview.FillResolutionStrategy;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * libGDX's Android application held by an activity instead of being one: the activity's
 * lifecycle reaches it through GameDelegate.
 */
public abstract class AndroidApplicationDelegateBase implements AndroidApplicationBase {

    protected Activity a_4;
    protected AndroidGraphics b;
    protected AndroidInput c_4;
    protected AndroidAudio d;
    protected AndroidFiles e;
    protected AndroidNet f;
    protected AndroidClipboard g;
    protected ApplicationListener h;
    protected Handler i;
    protected boolean j = true;
    protected final Array<Runnable> k = new Array<Runnable>();
    protected final Array<Runnable> l = new Array<Runnable>();
    protected final SnapshotArray<LifecycleListener> m = new SnapshotArray<LifecycleListener>(LifecycleListener.class);
    protected final Array<AndroidEventListener> n = new Array<AndroidEventListener>();
    protected int o = LOG_INFO;
    protected ApplicationLogger p;
    protected boolean q_2;
    protected boolean r;
    protected int s = -1;
    protected boolean t;

    public AndroidApplicationDelegateBase(Activity activity) {
        this.a_4 = activity;
    }

    public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
        init(listener, config, false);
    }

    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        init(listener, config, true);
        return b.getView();
    }

    private void init(ApplicationListener listener, AndroidApplicationConfiguration config, boolean isForView) {
        GdxNativesLoader.load();
        setApplicationLogger(new AndroidApplicationLogger());
        b = new AndroidGraphics(this, config, config.resolutionStrategy == null
                ? new FillResolutionStrategy() : config.resolutionStrategy);
        c_4 = createInput(this, a_4, b.view, config);
        d = createAudio(a_4, config);
        e = new DefaultAndroidFiles(a_4.getAssets(), a_4, true);
        f = new AndroidNet(this, config);
        h = listener;
        i = new Handler();
        q_2 = config.useImmersiveMode;
        g = new AndroidClipboard(a_4);
        addLifecycleListener(new LifecycleListener() {
            @Override
            public void resume() {
            }

            @Override
            public void pause() {
                d.pause();
            }

            @Override
            public void dispose() {
                d.dispose();
            }
        });

        Gdx.app = this;
        Gdx.input = getInput();
        Gdx.audio = getAudio();
        Gdx.files = getFiles();
        Gdx.graphics = getGraphics();
        Gdx.net = getNet();

        if (!isForView) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            a_4.setContentView(b.getView(), params);
        }
        useImmersiveMode(q_2);
    }

    @Override
    public void useImmersiveMode(boolean use) {
        if (!use) {
            return;
        }
        a_4.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void hideStatusBar(boolean hide) {
        if (hide) {
            a_4.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    @Override
    public Context getContext() {
        return a_4;
    }

    @Override
    public Array<Runnable> getRunnables() {
        return k;
    }

    @Override
    public Array<Runnable> getExecutedRunnables() {
        return l;
    }

    @Override
    public void runOnUiThread(Runnable runnable) {
        a_4.runOnUiThread(runnable);
    }

    @Override
    public void startActivity(Intent intent) {
        a_4.startActivity(intent);
    }

    @Override
    public AndroidInput getInput() {
        return c_4;
    }

    @Override
    public SnapshotArray<LifecycleListener> getLifecycleListeners() {
        return m;
    }

    @Override
    public Window getApplicationWindow() {
        return a_4.getWindow();
    }

    @Override
    public WindowManager getWindowManager() {
        return a_4.getWindowManager();
    }

    @Override
    public Handler getHandler() {
        return i;
    }

    @Override
    public AndroidAudio createAudio(Context context, AndroidApplicationConfiguration config) {
        return new DefaultAndroidAudio(context, config);
    }

    @Override
    public AndroidInput createInput(Application app, Context context, Object view,
                                    AndroidApplicationConfiguration config) {
        return new DefaultAndroidInput(app, context, view, config);
    }

    @Override
    public ApplicationListener getApplicationListener() {
        return h;
    }

    @Override
    public Graphics getGraphics() {
        return b;
    }

    @Override
    public Audio getAudio() {
        return d;
    }

    @Override
    public Files getFiles() {
        return e;
    }

    @Override
    public Net getNet() {
        return f;
    }

    @Override
    public ApplicationType getType() {
        return ApplicationType.Android;
    }

    @Override
    public int getVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    @Override
    public long getJavaHeap() {
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    @Override
    public long getNativeHeap() {
        return Debug.getNativeHeapAllocatedSize();
    }

    @Override
    public Preferences getPreferences(String name) {
        return new AndroidPreferences(a_4.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    @Override
    public Clipboard getClipboard() {
        return g;
    }

    @Override
    public void postRunnable(Runnable runnable) {
        synchronized (k) {
            k.add(runnable);
            Gdx.graphics.requestRendering();
        }
    }

    @Override
    public void exit() {
        i.post(new Runnable() {
            @Override
            public void run() {
                a_4.finish();
            }
        });
    }

    @Override
    public void debug(String tag, String message) {
        if (o >= LOG_DEBUG) p.debug(tag, message);
    }

    @Override
    public void debug(String tag, String message, Throwable exception) {
        if (o >= LOG_DEBUG) p.debug(tag, message, exception);
    }

    @Override
    public void log(String tag, String message) {
        if (o >= LOG_INFO) p.log(tag, message);
    }

    @Override
    public void log(String tag, String message, Throwable exception) {
        if (o >= LOG_INFO) p.log(tag, message, exception);
    }

    @Override
    public void error(String tag, String message) {
        if (o >= LOG_ERROR) p.error(tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable exception) {
        if (o >= LOG_ERROR) p.error(tag, message, exception);
    }

    @Override
    public void setLogLevel(int logLevel) {
        this.o = logLevel;
    }

    @Override
    public int getLogLevel() {
        return o;
    }

    @Override
    public void setApplicationLogger(ApplicationLogger applicationLogger) {
        this.p = applicationLogger;
    }

    @Override
    public ApplicationLogger getApplicationLogger() {
        return p;
    }

    @Override
    public void addLifecycleListener(LifecycleListener listener) {
        synchronized (m) {
            m.add(listener);
        }
    }

    @Override
    public void removeLifecycleListener(LifecycleListener listener) {
        synchronized (m) {
            m.removeValue(listener, true);
        }
    }
}
