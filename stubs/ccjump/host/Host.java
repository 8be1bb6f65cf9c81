package ccjump.host;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.obmebex.lms.ccjump.android.LmsCcjumpActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.PaymentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user would, under Robolectric with the device stand-ins: launches the
 * launcher activity, performs steps (tap, type, press, release, touch, key, wait) and tells what
 * the screen shows. As the device's activity manager, it makes an activity that the app starts
 * the current one until it finishes. Used by the start command and by the tests.
 */
public class Host {

    private static final long FRAME_MS = 16;

    private static PaymentServer server;

    private static Host current;

    private final Display display = new Display();

    private ActivityController<LmsCcjumpActivity> controller;

    /** the app's activities, the launcher first and the current one last */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    /** the last intent that the app started and none of its activities takes (another app's) */
    private Intent outside;

    /** the outside intent that the last screen told */
    private Intent told;

    /** toasts shown before the last screen */
    private int toasts;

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
            server.setPhone(Sms::receive);
        }
        return server;
    }

    public Host launch() {
        return launch(null);
    }

    /** Launches the app as the given intent starts it (null: as the launcher icon does). */
    public Host launch(Intent intent) {
        // A launch follows the end of the app launched before it. Of an earlier test's app only
        // the launcher ends: the others' receivers went with that test's application.
        if (current != null) {
            for (int i = current.activities.size() - 1; i >= 0; i--) {
                Activity before = current.activities.get(i).get();
                if (!before.isDestroyed() && (i == 0 || before.getApplication() == RuntimeEnvironment.getApplication())) {
                    current.activities.get(i).pause().stop().destroy();
                }
            }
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
        activities.add(controller);
        frames(1);
        return this;
    }

    /** the current activity */
    public Activity getActivity() {
        return activities.get(activities.size() - 1).get();
    }

    /** the last intent that the app started for another app (a market page, a chooser), or null */
    public Intent getOutsideIntent() {
        return outside;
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
                View tapped = dialogButton(w[1]);
                tapped = tapped != null ? tapped : view(w[1]);
                // as on a device, a disabled view takes no tap
                if (tapped.isEnabled()) {
                    tapped.performClick();
                }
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
        Activity activity = getActivity();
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
        getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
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
            activities();
            try {
                Thread.sleep(FRAME_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * As the device's activity manager: an activity of the app that the app starts becomes the
     * current one; one that finishes goes, and the one below it resumes.
     */
    private void activities() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            ComponentName component = intent.getComponent();
            if (component == null || !component.getPackageName().equals(getActivity().getPackageName())) {
                outside = intent;
                continue;
            }
            ActivityController<? extends Activity> below = activities.get(activities.size() - 1);
            below.pause();
            try {
                activities.add(Robolectric.buildActivity(
                        Class.forName(component.getClassName()).asSubclass(Activity.class), intent).setup());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            below.stop();
        }
        for (int i = activities.size() - 1; i > 0; i--) {
            ActivityController<? extends Activity> done = activities.get(i);
            if (done.get().isFinishing()) {
                activities.remove(i);
                if (i == activities.size()) {
                    done.pause();
                    activities.get(i - 1).restart().resume();
                }
                done.stop().destroy();
            }
        }
    }

    /** the button with this label of the dialog shown over the current activity, or null */
    private Button dialogButton(String label) {
        for (Button button : buttons(shownDialog())) {
            if (button.getText().toString().equals(label)) {
                return button;
            }
        }
        return null;
    }

    /** the shown buttons of an alert dialog, left to right */
    private static List<Button> buttons(Dialog dialog) {
        List<Button> buttons = new ArrayList<>();
        if (dialog instanceof AlertDialog) {
            for (int which : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_POSITIVE}) {
                Button button = ((AlertDialog) dialog).getButton(which);
                if (button != null && button.isShown()) {
                    buttons.add(button);
                }
            }
        }
        return buttons;
    }

    private Dialog shownDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context context = dialogs.get(i).getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialogs.get(i).isShowing() && context == getActivity()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /**
     * What the screen shows: the activity, its views with ids (else its title), the address of a
     * web view, a toast shown since the last screen, a dialog over the activity, and the game when
     * its activity is the current one.
     */
    public String screen() {
        Activity activity = getActivity();
        StringBuilder out = new StringBuilder();
        out.append("activity ").append(activity.getClass().getSimpleName())
                .append(activity.isFinishing() ? " (finishing)" : "").append('\n');
        if (outside != told) {
            told = outside;
            out.append("started ").append(outside.getComponent() == null ? outside.getAction()
                    : outside.getComponent().flattenToShortString()).append(' ')
                    .append(outside.getDataString() == null ? "" : outside.getDataString()).append('\n');
        }
        int before = out.length();
        views(activity.getWindow().getDecorView(), out);
        if (out.indexOf("view ", before) < 0) {
            // no view with an id: the title tells what the activity shows
            out.insert(before, "title \"" + activity.getTitle() + "\"\n");
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out.append("toast \"").append(ShadowToast.getTextOfLatestToast()).append("\"\n");
        }
        Dialog dialog = shownDialog();
        if (dialog != null) {
            out.append("dialog ").append(dialog.getClass().getSimpleName());
            if (dialog instanceof AlertDialog) {
                out.append(" \"").append(shadowOf((AlertDialog) dialog).getMessage()).append('"');
            }
            for (Button button : buttons(dialog)) {
                out.append(" [").append(button.getText()).append(']');
            }
            out.append('\n');
        }
        if (activity == controller.get()) {
            GameScreen.describe(out);
        }
        return out.toString();
    }

    private void views(View view, StringBuilder out) {
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            out.append("view ").append(getActivity().getResources().getResourceEntryName(view.getId()))
                    .append(' ').append(view.getClass().getSimpleName());
            if (view instanceof TextView) {
                out.append(" \"").append(((TextView) view).getText()).append('"');
            }
            out.append(view.isShown() ? " shown" : " hidden").append(view.isEnabled() ? "" : " disabled").append('\n');
        }
        if (view instanceof WebView) {
            out.append("page ").append(((WebView) view).getUrl()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                views(group.getChildAt(i), out);
            }
        }
    }
}
