/*
 * Drives the launcher's licence check in three modes on a launched Host. Mode none lets the
 * activity keep running. Local mode with this device unlisted, and web mode with a stale verify
 * date, both show a dialog whose confirm button finishes the activity. The launcher is read by
 * reflection from the activity's private gdxLauncher field.
 */
package com.obmebex.lib.gdx.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import ccjump.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LicenseCheckTest {

    private Host host;

    private GdxAndroidLauncher launcher;

    @Before
    public void setUp() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("user.agreement.activity", Context.MODE_PRIVATE)
                .edit().putBoolean("is.signed", true).commit();
        host = new Host().launch();
        Field field = BaseGdxAndroidActivity.class.getDeclaredField("gdxLauncher");
        field.setAccessible(true);
        launcher = (GdxAndroidLauncher) field.get(host.getActivity());
    }

    /** Waits for the licence dialog, confirms it and tells whether the activity finished. */
    private void confirmDialogFinishes() {
        // the web mode's answer comes from the server on another thread
        host.framesUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The activity must still be running until the dialog is confirmed.
        assertFalse(host.getActivity().isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One frame lets the click's handling run before finishing is checked.
        host.frames(1);
        assertTrue(host.getActivity().isFinishing());
    }

    @Test
    public void modeNoneAllows() {
        launcher.checkLicense("none");
        // Five frames give mode none time to act, and the activity must still not be finishing.
        host.frames(5);
        assertFalse(host.getActivity().isFinishing());
    }

    @Test
    public void localModeWithAnUnlistedDeviceShowsTheDialogAndFinishes() {
        launcher.checkLicense("local");
        confirmDialogFinishes();
    }

    @Test
    public void webModeWithAnExpiredVerifyDateAsksTheRefusingServer() {
        RuntimeEnvironment.getApplication().getSharedPreferences("preference.store", Context.MODE_PRIVATE)
                .edit().putLong("verify_date", System.currentTimeMillis() - 15L * 24 * 3600 * 1000).commit();
        launcher.checkLicense("web");
        confirmDialogFinishes();
    }
}
