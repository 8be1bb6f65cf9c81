package ccjump.host;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.obmebex.lms.ccjump.android.LmsCcjumpActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.PaymentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user would, under Robolectric with the device stand-ins: launches the
 * launcher activity, performs steps (tap, type, press, release, touch, key, wait) and tells what
 * the screen shows. Used by the start command and by the tests.
 */
public class Host {

    private static final long FRAME_MS = 16;

    private static PaymentServer server;

    private static Host current;

    private final Display display = new Display();

    private ActivityController<LmsCcjumpActivity> controller;

    private Activity activity;

    /** The server stand-in, started once; the app is pointed at it unless ccjump.api.url is set. */
    public static PaymentServer server() {
        if (server == null) {
            try {
                server = new PaymentServer();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            if (System.getProperty("ccjump.api.url") == null) {
                System.setProperty("ccjump.api.url", server.url());
            }
        }
        return server;
    }

    public Host launch() {
        return launch(null);
    }

    /** Launches the app as the given intent starts it (null: as the launcher icon does). */
    public Host launch(Intent intent) {
        // a launch follows the end of the app launched before it
        if (current != null && !current.activity.isDestroyed()) {
            current.controller.pause().stop().destroy();
        }
        // as in a new process, no libGDX application runs yet
        Gdx.app = null;
        Gdx.graphics = null;
        current = this;
        server();
        // the device's id
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // The device's media player: every sound and music file plays for a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(LmsCcjumpActivity.class, intent).setup();
        activity = controller.get();
        frames(1);
        return this;
    }

    public Activity getActivity() {
        return activity;
    }

    public ActivityController<LmsCcjumpActivity> getController() {
        return controller;
    }

    public Display getDisplay() {
        return display;
    }

    /** Runs one step of the steps file. */
    public void step(String line) {
        String[] w = line.trim().split("\\s+", 3);
        switch (w[0]) {
            case "tap":
                view(w[1]).performClick();
                frames(1);
                break;
            case "type":
                ((TextView) view(w[1])).setText(w.length > 2 ? w[2] : "");
                frames(1);
                break;
            case "press":
                touch(MotionEvent.ACTION_DOWN, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                break;
            case "release":
                touch(MotionEvent.ACTION_UP, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                break;
            case "touch":
                touch(MotionEvent.ACTION_DOWN, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                touch(MotionEvent.ACTION_UP, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                break;
            case "key":
                key(KeyEvent.keyCodeFromString("KEYCODE_" + w[1]));
                break;
            case "wait":
                waitSeconds(Float.parseFloat(w[1]));
                break;
            case "screen":
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
    }

    public View view(String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = activity.getWindow().getDecorView().findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName);
        }
        return view;
    }

    /** A touch at x, y of the 1200 x 800 design space, y counted up from the bottom. */
    public void touch(int action, float x, float y) {
        View view = display.getGraphics().getView();
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, Display.HEIGHT - y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        frames(1);
    }

    public void key(int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frames(1);
    }

    public void waitSeconds(float seconds) {
        frames(Math.max(1, Math.round(seconds * 1000 / FRAME_MS)));
    }

    /**
     * Pumps frames until the condition holds, for work done on other threads (server replies,
     * downloads): their time is real time, not frames, so the cap is in real time, a generous one.
     */
    public void framesUntil(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; the screen:\n" + screen());
            }
            frames(1);
        }
    }

    /** Pumps frames: the main looper and the game advance together in real time. */
    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            ShadowLooper.idleMainLooper(FRAME_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
            display.frame();
            try {
                Thread.sleep(FRAME_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** What the screen shows: the activity, its views with ids, and the game. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        out.append("activity ").append(activity.getClass().getSimpleName())
                .append(activity.isFinishing() ? " (finishing)" : "").append('\n');
        Intent started = shadowOf(activity).peekNextStartedActivity();
        if (started != null) {
            out.append("started ").append(started.getComponent() == null ? started.getAction()
                    : started.getComponent().getShortClassName()).append(' ')
                    .append(started.getExtras() == null ? "" : started.getExtras().toString()).append('\n');
        }
        views(activity.getWindow().getDecorView(), out);
        GameScreen.describe(out);
        return out.toString();
    }

    private void views(View view, StringBuilder out) {
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            out.append("view ").append(activity.getResources().getResourceEntryName(view.getId()))
                    .append(' ').append(view.getClass().getSimpleName());
            if (view instanceof TextView) {
                out.append(" \"").append(((TextView) view).getText()).append('"');
            }
            out.append(view.isShown() ? " shown" : " hidden").append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                views(group.getChildAt(i), out);
            }
        }
    }
}
