/*
 * Captures the current libGDX frame as a PNG in external storage and offers it through Android's
 * share chooser. takeScreenshot first checks the storage permission. With it, the back buffer is
 * read, written as the PNG and handed to shareImage. Without it, the permission is requested,
 * takeScreenshot runs again once granted, and a toast is shown if it is denied.
 */
package com.obmebex.lib.gdx.android.payment;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.backends.android.AndroidApplicationDelegate;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.obmebex.lib.gdx.android.BaseGdxAndroidActivity;
import com.obmebex.lib.gdx.android.GdxAndroidActivity;
import com.obmebex.lib.gdx.android.StringTable;
import core.gdx.app.service.ScreenshotService;

public class ScreenshotShare implements ScreenshotService {
    /**
     * Relative to libGDX external storage, so each capture overwrites the previous file.
     */
    static final String SCREENSHOT_FILE = "screenshot.png";

    @Override
    public void shareImage(FileHandle file) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // Shares a file URI built from the absolute path. The chooser title comes from string
        // 9001.
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file.file().getAbsoluteFile()));
        ((AndroidApplicationDelegate) Gdx.app).getActivity().startActivity(Intent.createChooser(shareIntent, StringTable.getInstance().get(Integer.valueOf(9001))));
    }

    @Override
    public void onStop() {

    }

    @Override
    public void takeScreenshot() {
        // Gdx.app is the activity's libGDX application; the activity is reached through it.
        final GdxAndroidActivity activity = (GdxAndroidActivity) ((AndroidApplicationDelegate) Gdx.app).getActivity();
        if (activity.hasPermissions(BaseGdxAndroidActivity.PERMISSION_EXTERNAL_STORAGE)) {
            // Screenshot byte array
            byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(),
                    true);

            // Copy byte array into a pixmap
            Pixmap pixmap = new Pixmap(Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(), Pixmap.Format.RGBA8888);
            // Copies exactly pixels.length bytes, which is width × height × 4 for RGBA8888; a
            // 1920×1080 buffer gives 8,294,400 bytes. The read above passed flipY true because
            // OpenGL rows start at the bottom.
            BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
            // The PNG is written before the pixmap is disposed, and disposing frees its native
            // memory before the share starts.
            PixmapIO.writePNG(Gdx.files.external(SCREENSHOT_FILE), pixmap);
            pixmap.dispose();

            shareImage(Gdx.files.external(SCREENSHOT_FILE));
        } else {
            activity.requestPermissions(BaseGdxAndroidActivity.PERMISSION_EXTERNAL_STORAGE, new BaseGdxAndroidActivity.PermissionCallback() {

                @Override
                public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
                    // The retry checks the permission again, so it writes and shares only if the
                    // permission now holds.
                    takeScreenshot();
                }

                @Override
                public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults) {
                    Toast.makeText(activity, StringTable.getInstance().get(Integer.valueOf(9002)), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
