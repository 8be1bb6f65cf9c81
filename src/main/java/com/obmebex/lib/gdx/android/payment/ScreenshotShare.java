package com.obmebex.lib.gdx.android.payment;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.q.a.i0;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.obmebex.lib.gdx.android.BaseGdxAndroidActivity;
import com.obmebex.lib.gdx.android.GdxAndroidActivity;
import com.obmebex.lib.gdx.android.StringTable;
import core.gdx.app.service.ScreenshotService;

public class ScreenshotShare implements ScreenshotService {
    /**
     * The name is fixed, so each screenshot overwrites the previous one.
     */
    static final String SCREENSHOT_FILE = "screenshot.png";

    @Override
    public void shareImage(FileHandle file) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file.file().getAbsoluteFile()));
        ((i0) Gdx.app).getActivity().startActivity(Intent.createChooser(shareIntent, StringTable.getInstance().get(Integer.valueOf(9001))));
    }

    @Override
    public void onStop() {

    }

    @Override
    public void takeScreenshot() {
        // Throws ClassCastException if Gdx.app is not a GdxAndroidActivity.
        final GdxAndroidActivity activity = (GdxAndroidActivity) Gdx.app;
        if (activity.hasPermissions(1)) {
            // Screenshot byte array
            byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, Gdx.graphics.m(), Gdx.graphics.u(),
                    true);

            // Copy byte array into a pixmap
            Pixmap pixmap = new Pixmap(Gdx.graphics.m(), Gdx.graphics.u(), Pixmap.Format.RGBA8888);
            BufferUtils.copy(pixels, 0, pixmap.n(), pixels.length);
            PixmapIO.b(Gdx.files.c(SCREENSHOT_FILE), pixmap);
            pixmap.S();

            // Shares the same file name that was just written.
            shareImage(Gdx.files.c(SCREENSHOT_FILE));
        } else {
            // Without the permission nothing is captured now. On grant the whole method runs again
            // and re-checks; on denial only a toast is shown.
            activity.requestPermissions(1, new BaseGdxAndroidActivity.PermissionCallback() {

                @Override
                public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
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
