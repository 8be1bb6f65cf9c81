/*
 * Launches the game activity through Host with the user agreement already marked signed, then
 * checks services on it. These are a screenshot saved as a PNG and shared through a chooser, the
 * storage permission flow around that screenshot, and a result callback tied to a request code.
 * Started activities are cleared after launch, so each test sees only the intents it causes.
 */
package com.obmebex.lib.gdx.android;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import ccjump.host.Host;

import com.obmebex.lib.gdx.android.payment.ScreenshotShare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityServicesTest {

    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Host host;

    private GdxAndroidActivity activity;

    @Before
    public void setUp() {
        // Written synchronously with commit, so the flag is stored before launch reads the
        // preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("user.agreement.activity", Context.MODE_PRIVATE)
                .edit().putBoolean("is.signed", true).commit();
        host = new Host().launch();
        // Runs the host for half a second before the activity is read.
        host.waitSeconds(0.5f);
        activity = (GdxAndroidActivity) host.getActivity();
        shadowOf(activity).clearNextStartedActivities();
    }

    @Test
    public void screenshotWritesAPngAndSharesIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        new ScreenshotShare().takeScreenshot();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream Uri holds a file path, which is opened directly.
        File file = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("screenshot.png", file.getName());
        byte[] head = new byte[4];
        System.arraycopy(Files.readAllBytes(file.toPath()), 0, head, 0, 4);
        // The first four bytes must be the start of the PNG signature: 0x89 then 'P', 'N', 'G'.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, head);
    }

    @Test
    public void deniedStorageShowsTheToastAndGrantedTakesTheScreenshot() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        new ScreenshotShare().takeScreenshot();
        // With storage denied, the denied permission result must show the string table's entry
        // 9002 as a toast.
        activity.onRequestPermissionsResult(1, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(StringTable.getInstance().get(9002), ShadowToast.getTextOfLatestToast());

        new ScreenshotShare().takeScreenshot();
        // The grant is made before the result is delivered, so the retried screenshot can proceed
        // and open the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(1, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aResultCallbackFiresOnceForItsRequestCode() {
        final List<Integer> results = new ArrayList<>();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        activity.startActivityForResult(intent, 7, (resultCode, data) -> results.add(resultCode));

        // Four results arrive, three of them for request 7, yet only one callback runs: the
        // callback is used at most once, and request 8 reaches none.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
        activity.onActivityResult(8, Activity.RESULT_FIRST_USER, null);
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        assertEquals(1, results.size());
    }
}
