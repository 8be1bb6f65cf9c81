/*
 * Hosts a libGDX game in an Android activity and puts a one-time user agreement in front of it.
 * onCreate keeps the screen on and hides the system bars. If the agreement flag is stored in
 * shared preferences it starts the game at once; otherwise it shows the agreement layout, whose
 * agree button stores the flag and then starts the game. startGame builds the subclass-supplied
 * launcher, takes its application delegate, launches the splash and then passes the intent's game
 * type to GameLauncher. While the delegate is non-null, lifecycle, focus, configuration and
 * activity-result callbacks go to it, and also to registered listeners and tracked video dialogs.
 */
package com.obmebex.lib.gdx.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TouchDelegate;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import common.base.gdx.input.InputManager;
import common.base.gdx.util.StringUtil;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidAudio;
import com.badlogic.gdx.backends.android.AndroidApplicationDelegate;
import com.obmebex.babyutil.activity.ActivityResultCallback;
import com.obmebex.babyutil.activity.ActivityResultSupport;
import com.obmebex.babyutil.activity.OnActivityResultListener;
import com.obmebex.babyutil.autoscale.AutoScaleFrameLayout;
import com.obmebex.gdx.config.DebugConfig;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeGameFactory;
import com.obmebex.gdx.proguard.ReflectionMethod;
import com.obmebex.lib.android.activity.WebViewActivity;
import com.obmebex.lib.gdx.android.video.VideoDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * android libgdx launcher
 */
public abstract class BaseGdxAndroidActivity extends Activity implements ActivityResultSupport, ReflectionMethod {

    /**
     * extra for setup game by game type
     */
    private static final String BUNDLE_GAME_TYPE_KEY = "bundle_game_type";

    /**
     * Optional string-array extra, set as the arguments of the game built from the game type
     * extra.
     */
    private static final String BUNDLE_GAME_ARGUMENTS_KEY = "bundle_game_arguments";

    private static final String GAME_SPEED_KEY = "game_speed";

    private static final String UNLOCK_ALL_CONTENT_KEY = "unlock_all_content";

    /**
     * Shared-preferences file whose IS_SIGNED_KEY boolean records that the agreement was accepted;
     * onCreate reads it and the agree button writes it.
     */
    private static final String USER_AGREEMENT_PREFS = "user.agreement.activity";

    private static final String IS_SIGNED_KEY = "is.signed";

    private static final String TERMS_URL = "https://www.app.example/mobile-view/terms/app.html";

    private static final String PRIVACY_URL = "https://www.app.example/mobile-view/privacy/android.html";

    private static final String CHILD_PRIVACY_URL = "https://www.app.example/mobile-view/privacy/child.html";

    /**
     * Titles passed with the matching URL constants to startWebActivity by the three agreement
     * links.
     */
    private static final String TERMS_TITLE = "用户协议";

    private static final String PRIVACY_TITLE = "隐私政策";

    private static final String CHILD_PRIVACY_TITLE = "儿童隐私政策";


    /**
     * permission result constants
     */
    public static final int PERMISSION_EXTERNAL_STORAGE = 1;

    /**
     * Permissions checked and requested for PERMISSION_EXTERNAL_STORAGE; getPermissionsFor returns
     * this same array instance.
     */
    private static String[] REQUIRED_PERMISSIONS = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Null until startGame runs createLauncher, and null again after onDestroy; the forwarding
     * callbacks check it before use.
     */
    private AndroidApplicationDelegate androidApplication;

    private GdxAndroidLauncher gdxLauncher;

    /**
     * Copy-on-write, so a one-shot listener added by startActivityForResult can remove itself
     * while onActivityResult is iterating.
     */
    private List<OnActivityResultListener> activityResultListeners = new CopyOnWriteArrayList<>();

    /**
     * Members that are VideoDialog instances are paused in onPause and resumed in onResume;
     * callers register and unregister them through addDialog and removeDialog.
     */
    private List<Dialog> dialogs = new ArrayList<Dialog>();

    /**
     * A single slot: each requestPermissions call replaces the previous callback, so overlapping
     * requests all report to the latest one.
     */
    private PermissionCallback requestPermissionCallback;

    /**
     * Main-thread handler created in onCreate; lockLandscape posts its retries on it and onDestroy
     * clears them.
     */
    private Handler handler;

    /**
     * Returned by getPackageName in place of the real package name when set.
     */
    private String packageOverride;

    /**
     * Called from createLauncher each time startGame runs; the launcher's constructor performs the
     * whole game setup.
     */
    public abstract GdxAndroidLauncher createGdxAndroidLauncher();

    /**
     * Hook run in startGame after the game layout is set and before the launcher is created.
     */
    public abstract void setBuildConfigField();

    public void addDialog(Dialog dialog) {
        dialogs.add(dialog);
    }

    public void addOnActivityResultListener(OnActivityResultListener listener) {
        activityResultListeners.add(listener);
    }

    public void clearDialogs() {
        dialogs.clear();
    }

    @Override
    public String getPackageName() {
        // Any value that StringUtil.isEmpty treats as empty falls back to the real package name.
        if (!StringUtil.isEmpty(packageOverride)) {
            return packageOverride;
        }
        return super.getPackageName();
    }

    public PermissionCallback getRequestPermissionCallback() {
        return requestPermissionCallback;
    }

    public boolean hasPermissions(int code) {
        // Returns true only if every permission for the code is granted; a code with no
        // permissions yields an empty array and so returns true.
        for (String s : getPermissionsFor(code)) {
            if (ContextCompat.checkSelfPermission(this, s) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The delegate sees each result before the registered listeners do.
        androidApplication.onActivityResult(requestCode, resultCode, data);

        // The loop runs over a snapshot: listeners removed during it still complete this pass, and
        // listeners added now first see the next result.
        for (OnActivityResultListener listener : activityResultListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Does not call super, so Back never finishes the activity directly; instead it becomes a key
     * down/up pair delivered to the game's input, and only when Gdx is up.
     */
    @Override
    public void onBackPressed() {
        // Gdx.app may be null here
        if (Gdx.app != null && InputManager.getInstance() != null) {
            // 4 is the back key code
            InputManager.getInstance().keyDown(4);
            InputManager.getInstance().keyUp(4);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Null while the agreement is shown, because no launcher exists yet.
        if (androidApplication != null) {
            androidApplication.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // do not dim screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // hide window title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Immersive flags are applied before any content view is set; onWindowFocusChanged
        // reapplies them each time focus returns.
        hideSystemUi();
        // Must exist before focus changes, because lockLandscape posts on it.
        handler = new Handler();

        SharedPreferences settings = getSharedPreferences(
                BaseGdxAndroidActivity.USER_AGREEMENT_PREFS, 0);
        // A missing key reads as false, so a first launch always shows the agreement.
        boolean signed = settings.getBoolean(IS_SIGNED_KEY, false);
        if (signed) {
            startGame();
        } else {
            showUserAgreement();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Skipped entirely when the agreement was never accepted, since no delegate was ever
        // created.
        if (androidApplication != null) {
            androidApplication.onDestroy();

            // release the current game instance
            if (GameLauncher.getInstance() != null) {
                GameLauncher instance = GameLauncher.getInstance();
                // destroy only if home started from this activity
                if (!instance.isDestroyed() && instance.getActivity() == this) {
                    instance.destroy();
                }
            }

            // release the audio and drop the application reference
            com.badlogic.gdx.Audio audio = androidApplication.getAudio();
            if (audio instanceof AndroidAudio) {
                ((AndroidAudio) audio).dispose();
            }
            // With the delegate nulled, any later callbacks on this instance stop forwarding.
            androidApplication = null;
        }

        // Only forgets the tracked dialogs; it does not dismiss them.
        clearDialogs();
        // a landscape retry still pending would hold this activity
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.e("DEVICE", "low memory event");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (androidApplication == null) {
            // The agreement is shown and no game runs yet: startGame handles this intent after agree.
            setIntent(intent);
        } else {
            // While a game is running, a new intent that carries a game type replaces the current
            // games immediately.
            handleIntent(intent);
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onPause() {

        // fix reverse landscape on pause
        WindowManager window = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // With the display at 270 degrees, this pins reverse landscape so the rotation holds while
        // paused; onResume switches back to sensor landscape.
        if (window != null && window.getDefaultDisplay().getRotation() == Surface.ROTATION_270) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }

        // The delegate is paused before the framework's onPause, and the game launcher after it.
        if (androidApplication != null) {
            androidApplication.pause();
        }

        super.onPause();

        // current game
        if (GameLauncher.getInstance() != null) {
            GameLauncher.getInstance().pause();
        }


        // dialogs
        for (Dialog dialog : dialogs) {
            // Only VideoDialog entries react; other tracked dialogs are not touched here.
            if (dialog instanceof VideoDialog) {
                ((VideoDialog) dialog).pauseVideo();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result decides. With the two storage permissions, granting the first and
        // denying the second still reports granted. An empty array, as for an interrupted request,
        // reports denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestPermissionCallback != null) {
                requestPermissionCallback.onPermissionGranted(requestCode, permissions, grantResults);
            }
        } else {
            if (requestPermissionCallback != null) {
                requestPermissionCallback.onPermissionDenied(requestCode, permissions, grantResults);
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onResume() {
        // lock landscape
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        // createLauncher already resumes the delegate once, so here it is resumed only when an
        // earlier pause left it paused, which avoids a second resume on first start.
        if (androidApplication != null && androidApplication.isPaused()) {
            androidApplication.onResume();
        }

        super.onResume();

        // dialogs
        for (Dialog dialog : dialogs) {
            if (dialog instanceof VideoDialog) {
                ((VideoDialog) dialog).resumeVideo();
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        String trimMemory = "trim memory event, level:" + level;
        Log.w("DEVICE", trimMemory);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (androidApplication != null) {
            androidApplication.onWindowFocusChanged(hasFocus);
        }

        if (hasFocus) {
            hideSystemUi();
        }

        // Re-requests landscape whenever focus returns, and keeps retrying until the configuration
        // reports landscape.
        if (hasFocus) {
            lockLandscape();
        }
    }

    public void removeDialog(Dialog dialog) {
        dialogs.remove(dialog);
    }

    public void removeOnActivityResultListener(OnActivityResultListener listener) {
        activityResultListeners.remove(listener);
    }

    /**
     * request required permission
     *
     * @param code     permission request code
     * @param callback permission callback
     */
    public void requestPermissions(final int code, PermissionCallback callback) {
        // The callback is stored even if no request is made: when every permission is already
        // granted, or the code maps to no permissions, neither callback method runs.
        setRequestPermissionCallback(callback);
        if (!hasPermissions(code)) {
            ActivityCompat.requestPermissions(this, getPermissionsFor(code), code);
        }
    }

    /**
     * override the package name returned by getPackageName
     */
    public void setPackageName(String packageName) {
        packageOverride = packageName;
    }

    public void setRequestPermissionCallback(PermissionCallback callback) {
        this.requestPermissionCallback = callback;
    }

    @Override
    public void startActivityForResult(Intent intent, final int requestCode,
                                       final ActivityResultCallback callback) {
        if (callback != null) {
            // One-shot listener: it fires only for the matching request code and then unregisters
            // itself; results with other codes leave it waiting.
            activityResultListeners.add(new OnActivityResultListener() {

                @Override
                public void onActivityResult(int activityRequestCode, int resultCode,
                                             @Nullable Intent data) {
                    if (requestCode == activityRequestCode) {
                        callback.onResult(resultCode, data);
                        activityResultListeners.remove(this);
                    }
                }
            });
        }
        // The listener is registered before the activity starts, so it is in place when
        // onActivityResult runs.
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开网页
     */
    public void startWebActivity(String title, String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void showUserAgreement() {
        // The agreement screen holds the content view until agree starts the game; no launcher or
        // delegate exists in the meantime.
        setContentView(R.layout.activity_user_agreement);

        AutoScaleFrameLayout autoScaleFrameLayout = findViewById(R.id.root);
        // The child rects below are in this 1200 by 800 design space and are scaled to the real
        // screen. For example, agree spans x 667 to 954 on the bottom row and disagree sits at 327
        // to 614 on the same row.
        autoScaleFrameLayout.setDesignSize(1200, 800);
        autoScaleFrameLayout.setChildBounds(findViewById(R.id.frame), new Rect(260 ,64 , 1020,750));
        autoScaleFrameLayout.setChildBounds(findViewById(R.id.agree), new Rect(667 ,623 , 954,714));
        autoScaleFrameLayout.setChildBounds(findViewById(R.id.disagree), new Rect(327 ,623 , 614,714));
        autoScaleFrameLayout.setChildBounds(findViewById(R.id.privacy), new Rect(827 ,463 , 945,485));
        autoScaleFrameLayout.setChildBounds(findViewById(R.id.privacy_child), new Rect(316 ,495 , 482,517));
        autoScaleFrameLayout.setChildBounds(findViewById(R.id.term), new Rect(496 ,495 , 614,517));

        final View privacy = findViewById(R.id.privacy);
        // Posted so the hit rect is read after layout, when the view has its final bounds.
        privacy.post(new Runnable() {
            @Override
            public void run() {
                Rect private_rect = new Rect();
                privacy.getHitRect(private_rect);
                // Grows the touch area by 40 px above and below and 60 px on each side, so a 118
                // by 22 hit rect becomes 238 by 102.
                private_rect.top -= 40;
                private_rect.left -= 60;
                private_rect.bottom += 40;
                private_rect.right += 60;
                privacy.setTouchDelegate( new TouchDelegate( private_rect , privacy));
            }
        });

        final View privacyChild = findViewById(R.id.privacy_child);
        privacyChild.post(new Runnable() {
            @Override
            public void run() {
                Rect pc_rect = new Rect();
                privacyChild.getHitRect(pc_rect);
                pc_rect.top -= 40;
                pc_rect.left -= 60;
                pc_rect.bottom += 40;
                // Only 3 px on the right, because the terms link starts 14 design units to the
                // right (482 to 496).
                pc_rect.right += 3;
                privacyChild.setTouchDelegate( new TouchDelegate( pc_rect , privacyChild));
            }
        });

        final View term = findViewById(R.id.term);
        term.post(new Runnable() {
            @Override
            public void run() {
                Rect term_rect = new Rect();
                term.getHitRect(term_rect);
                term_rect.top -= 40;
                // Mirror of the child-privacy case: 3 px on the left toward that link, 60 px on
                // the open right side.
                term_rect.left -= 3;
                term_rect.bottom += 40;
                term_rect.right += 60;
                term.setTouchDelegate( new TouchDelegate( term_rect , term));
            }
        });

        final View agree = findViewById(R.id.agree);
        final View disagree = findViewById(R.id.disagree);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences settings = getSharedPreferences(
                        BaseGdxAndroidActivity.USER_AGREEMENT_PREFS, 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean(IS_SIGNED_KEY, true);
                // apply writes to disk asynchronously, but the in-memory value changes at once, so
                // later reads in this process see true.
                editor.apply();

                // Starts the game in this same activity; startGame replaces the agreement layout
                // with the game layout.
                startGame();
            }
        });

        agree.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    agree.setScaleX(0.9f);
                    agree.setScaleY(0.9f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    agree.setScaleX(1f);
                    agree.setScaleY(1f);
                }

                // Returning false leaves the event to the click listener, so the press feedback
                // does not swallow the click.
                return false;
            }
        });

        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the activity without storing anything, so the agreement appears
                // again on the next launch.
                finish();
            }
        });

        disagree.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    disagree.setScaleX(0.9f);
                    disagree.setScaleY(0.9f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    disagree.setScaleX(1f);
                    disagree.setScaleY(1f);
                }

                return false;
            }
        });

        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the page in WebViewActivity without finishing this activity, so the
                // agreement stays underneath.
                startWebActivity(PRIVACY_TITLE,PRIVACY_URL);
            }
        });

        privacyChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWebActivity(CHILD_PRIVACY_TITLE,CHILD_PRIVACY_URL);
            }
        });


        term.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWebActivity(TERMS_TITLE,TERMS_URL);
            }
        });

    }

    private void handleIntent(Intent intent) {
        // Intents without a game type change nothing; with one, any running games are cleared
        // before the new game launches.
        if (intent.hasExtra(BUNDLE_GAME_TYPE_KEY)) {
            // 清除正在执行的游戏
            if (GameLauncher.getInstance().getGameCount() > 0) {
                GameLauncher.getInstance().clearGames();
            }
            startGameFromIntent(intent);
        }
    }

    private static void startGameFromIntent(Intent intent) {
        // Extras exist here, because handleIntent only calls this after hasExtra returned true.
        String type = intent.getExtras().getString(BUNDLE_GAME_TYPE_KEY);

        // An unknown type yields null; the intent is then dropped, with only a debug log.
        JadeGame game = JadeGameFactory.create(type);
        if (game != null) {
            // set game arguments from intent
            if (intent.hasExtra(BUNDLE_GAME_ARGUMENTS_KEY)) {
                game.setArguments(intent.getExtras().getStringArray(BUNDLE_GAME_ARGUMENTS_KEY));
            }
            GameLauncher.getInstance().launch(game);
        } else {
            if (DebugConfig.debug) {
                Gdx.app.log("BaseGdxAndroidActivity", "fail to get game instance, type:" + type);
            }
        }
    }

    private void createLauncher() {
        if (DebugConfig.logLaunch) {
            Log.i("APP_LAUNCH", "config gdx application");
        }

        // 4. construct android launcher
        if (DebugConfig.logLaunch) {
            Log.i("APP_LAUNCH", "create android launcher");
        }
        gdxLauncher = createGdxAndroidLauncher();

        // 5. get android application
        if (DebugConfig.logLaunch) {
            Log.i("APP_LAUNCH", "get android application, system time:"
                    + gdxLauncher.getSystemTimePassed());
        }
        // The returned delegate is resumed straight away, which is why onResume only resumes a
        // delegate that is paused.
        androidApplication = gdxLauncher.getAndroidApplication();
        androidApplication.onResume();
    }

    private void hideSystemUi() {
        // Hide the nav bar and status bar
        int flag;
        // The sticky immersive flag is added only above KitKat; KitKat and older get the same
        // flags without it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        getWindow().getDecorView().setSystemUiVisibility(flag);
    }

    /**
     * Retries every 100 ms until the configuration reports landscape or the activity is finishing
     * or destroyed. Each call posts at most one retry.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void lockLandscape() {
        // Example: if the configuration still reads portrait when focus returns, landscape is
        // requested again and rechecked every 100 ms until it reads landscape or the activity is
        // finishing.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            // attempt lock again
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

            // re-attempt later
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // guard in case of exit
                    if (!isFinishing()) {
                        lockLandscape();
                    }
                }
            }, 100L);
        }
    }

    private String[] getPermissionsFor(int code) {
        switch (code) {
            // Unknown codes fall through to a new empty array, which hasPermissions counts as
            // granted.
            case PERMISSION_EXTERNAL_STORAGE:
                return REQUIRED_PERMISSIONS;
        }
        return new String[] {};
    }

    private void startGame() {
        // 1. set android application access
        GameApplication gameApplication = (GameApplication) getApplication();
        // The application is initialised only while it reports not ready, so later starts reuse
        // it.
        if (!gameApplication.isReady()) {
            gameApplication.init(this);
        }

        // 2. config global window
        DebugConfig.logLaunch = true;
        Log.i("APP_LAUNCH", "config activity window");
        if (DebugConfig.logLaunch) {
            Log.i("APP_LAUNCH", "set content view");
        }

        // Replaces any agreement layout before the launcher and splash are built.
        setContentView(R.layout.activity_gdx);

        // After this hook, the launcher is created and the splash started, and only then is the
        // current intent handled; that includes an intent stored by onNewIntent while the
        // agreement was shown.
        setBuildConfigField();

        // 3. start splash screen
        launchSplashScreen();

        // 6. handle intent from caller
        handleIntent(getIntent());
    }

    private void launchSplashScreen() {
        // 0. construct gdx application and launch splash screen
        createLauncher();

        // animate splash
        if (DebugConfig.logLaunch) {
            Log.i("APP_LAUNCH", "start splash animation");
        }
        // Uses the launcher that createLauncher has just stored.
        gdxLauncher.launchSplash();
    }

    /**
     * callback for permission request results
     */
    public static interface PermissionCallback {

        /**
         * Called by onRequestPermissionsResult when the first grant result is granted;
         * onPermissionDenied covers every other case, including an empty result.
         */
        void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults);

        void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults);

    }
}
