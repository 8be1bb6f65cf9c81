/*
 * Implements libGDX's Android Application on top of an activity it is handed instead of
 * subclassing one. init builds the graphics, input, audio, files, net and clipboard objects,
 * installs them as the Gdx statics and, unless a view is requested, makes the graphics view the
 * activity's content. A lifecycle listener added in init pauses and disposes audio along with the
 * app. Runnables queue in runnables for the render loop to drain, and the logging methods filter
 * by logLevel before reaching the logger.
 */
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

    protected Activity activity;
    protected AndroidGraphics graphics;
    protected AndroidInput input;
    protected AndroidAudio audio;
    protected AndroidFiles files;
    protected AndroidNet net;
    protected AndroidClipboard clipboard;
    protected ApplicationListener listener;
    protected Handler handler;
    /**
     * True until the first resume; GameDelegate's onResume uses it to skip graphics.resume() on
     * the resume that follows creation.
     */
    protected boolean firstResume = true;
    /**
     * postRunnable adds here under the list's lock; libGDX's render side moves entries to
     * executedRunnables and runs them there.
     */
    protected final Array<Runnable> runnables = new Array<Runnable>();
    protected final Array<Runnable> executedRunnables = new Array<Runnable>();
    protected final SnapshotArray<LifecycleListener> lifecycleListeners = new SnapshotArray<LifecycleListener>(LifecycleListener.class);
    protected final Array<AndroidEventListener> androidEventListeners = new Array<AndroidEventListener>();
    /**
     * Starts at LOG_INFO, so debug messages are dropped until setLogLevel raises it to LOG_DEBUG.
     */
    protected int logLevel = LOG_INFO;
    protected ApplicationLogger applicationLogger;
    /**
     * Copied from the configuration in init and applied again on each focus change by
     * GameDelegate.
     */
    protected boolean useImmersiveMode;
    protected boolean hideStatusBar;
    /**
     * -1 before any focus event, then 1 or 0 as focus is gained or lost; onResume treats -1 the
     * same as focused.
     */
    protected int wasFocusChanged = -1;
    /**
     * Set when a resume defers audio.resume() until window focus returns.
     */
    protected boolean isWaitingForAudio;

    /**
     * Only stores the activity; nothing else is usable until initialize or initializeForView runs
     * init.
     */
    public AndroidApplicationDelegateBase(Activity activity) {
        this.activity = activity;
    }

    public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
        init(listener, config, false);
    }

    /**
     * Returns the graphics view for the caller to place, since init skips setContentView in this
     * mode.
     */
    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        init(listener, config, true);
        return graphics.getView();
    }

    private void init(ApplicationListener listener, AndroidApplicationConfiguration config, boolean isForView) {
        // Loads libGDX's native libraries first, because the backend objects built below rely on
        // them.
        GdxNativesLoader.load();
        // Set before the objects below are built, since the log methods call applicationLogger
        // without a null check.
        setApplicationLogger(new AndroidApplicationLogger());
        // Falls back to FillResolutionStrategy, which fills the whole view, when the configuration
        // names no strategy.
        graphics = new AndroidGraphics(this, config, config.resolutionStrategy == null
                ? new FillResolutionStrategy() : config.resolutionStrategy);
        // Input is built on graphics.view, so graphics must be created first.
        input = createInput(this, activity, graphics.view, config);
        audio = createAudio(activity, config);
        files = new DefaultAndroidFiles(activity.getAssets(), activity, true);
        net = new AndroidNet(this, config);
        this.listener = listener;
        // The no-argument Handler binds to the calling thread's Looper, so init must run on a
        // thread that has one, normally the UI thread; exit posts to it.
        handler = new Handler();
        useImmersiveMode = config.useImmersiveMode;
        clipboard = new AndroidClipboard(activity);
        // Pausing the app pauses audio and disposing it disposes audio; resume is empty because
        // GameDelegate resumes audio itself once window focus allows.
        addLifecycleListener(new LifecycleListener() {
            @Override
            public void resume() {
            }

            @Override
            public void pause() {
                audio.pause();
            }

            @Override
            public void dispose() {
                audio.dispose();
            }
        });

        // Publishes this instance's services as the global Gdx statics; GameDelegate's onResume
        // sets the same statics again.
        Gdx.app = this;
        Gdx.input = getInput();
        Gdx.audio = getAudio();
        Gdx.files = getFiles();
        Gdx.graphics = getGraphics();
        Gdx.net = getNet();

        // Only initialize() puts the view into the activity, centred and filling the parent.
        if (!isForView) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            activity.setContentView(graphics.getView(), params);
        }
        // Applies the configured flag once now; it has an effect only when true.
        useImmersiveMode(useImmersiveMode);
    }

    @Override
    public void useImmersiveMode(boolean use) {
        // false is a no-op, so flags set by an earlier call stay in place.
        if (!use) {
            return;
        }
        // Sticky immersive mode hides the navigation and status bars and lays content out behind
        // them; a swipe shows the bars only briefly.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * When hide is true, sets only the low-profile flag, which replaces every visibility flag set
     * before; false changes nothing.
     */
    public void hideStatusBar(boolean hide) {
        if (hide) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public Array<Runnable> getRunnables() {
        return runnables;
    }

    @Override
    public Array<Runnable> getExecutedRunnables() {
        return executedRunnables;
    }

    @Override
    public void runOnUiThread(Runnable runnable) {
        activity.runOnUiThread(runnable);
    }

    @Override
    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    @Override
    public AndroidInput getInput() {
        return input;
    }

    @Override
    public SnapshotArray<LifecycleListener> getLifecycleListeners() {
        return lifecycleListeners;
    }

    @Override
    public Window getApplicationWindow() {
        return activity.getWindow();
    }

    @Override
    public WindowManager getWindowManager() {
        return activity.getWindowManager();
    }

    @Override
    public Handler getHandler() {
        return handler;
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
        return listener;
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public Audio getAudio() {
        return audio;
    }

    @Override
    public Files getFiles() {
        return files;
    }

    @Override
    public Net getNet() {
        return net;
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
        // Java heap in use, in bytes: what the VM has allocated minus the free part of it.
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    @Override
    public long getNativeHeap() {
        return Debug.getNativeHeapAllocatedSize();
    }

    @Override
    public Preferences getPreferences(String name) {
        // Builds a new wrapper on each call over the private SharedPreferences file of that name;
        // wrappers for the same name see the same stored values.
        return new AndroidPreferences(activity.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    @Override
    public Clipboard getClipboard() {
        return clipboard;
    }

    @Override
    public void postRunnable(Runnable runnable) {
        // Locks the same list the render side drains; requestRendering on the global Gdx.graphics,
        // which init set to this graphics, wakes a non-continuous renderer so the runnable runs on
        // the next frame.
        synchronized (runnables) {
            runnables.add(runnable);
            Gdx.graphics.requestRendering();
        }
    }

    @Override
    public void exit() {
        // finish() is posted to the handler, so it runs later on the handler's thread instead of
        // inside the caller's frame.
        handler.post(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }

    @Override
    public void debug(String tag, String message) {
        // libGDX ranks LOG_NONE < LOG_ERROR < LOG_INFO < LOG_DEBUG and a message passes when
        // logLevel is at least its level; with the default LOG_INFO, log and error pass and debug
        // is dropped.
        if (logLevel >= LOG_DEBUG) applicationLogger.debug(tag, message);
    }

    @Override
    public void debug(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_DEBUG) applicationLogger.debug(tag, message, exception);
    }

    @Override
    public void log(String tag, String message) {
        if (logLevel >= LOG_INFO) applicationLogger.log(tag, message);
    }

    @Override
    public void log(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_INFO) applicationLogger.log(tag, message, exception);
    }

    @Override
    public void error(String tag, String message) {
        if (logLevel >= LOG_ERROR) applicationLogger.error(tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_ERROR) applicationLogger.error(tag, message, exception);
    }

    @Override
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public int getLogLevel() {
        return logLevel;
    }

    @Override
    public void setApplicationLogger(ApplicationLogger applicationLogger) {
        this.applicationLogger = applicationLogger;
    }

    @Override
    public ApplicationLogger getApplicationLogger() {
        return applicationLogger;
    }

    @Override
    public void addLifecycleListener(LifecycleListener listener) {
        // Locked so that adding never races code that walks the listeners under the same lock on
        // pause and dispose.
        synchronized (lifecycleListeners) {
            lifecycleListeners.add(listener);
        }
    }

    @Override
    public void removeLifecycleListener(LifecycleListener listener) {
        synchronized (lifecycleListeners) {
            // Identity comparison removes the first entry that is this very object, not one that
            // is merely equal to it.
            lifecycleListeners.removeValue(listener, true);
        }
    }
}
