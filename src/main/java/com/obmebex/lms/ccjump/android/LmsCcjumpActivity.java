/*
 * Android activity that gives the base activity a ccjump launcher; its other two overrides add no
 * behaviour of their own.
 */
package com.obmebex.lms.ccjump.android;

import com.obmebex.lib.gdx.android.GdxAndroidActivity;
import com.obmebex.lib.gdx.android.GdxAndroidLauncher;

public class LmsCcjumpActivity extends GdxAndroidActivity {
    @Override
    public GdxAndroidLauncher createGdxAndroidLauncher() {
        // Passes mode 0 and a null map straight through to the base launcher constructor.
        return new LmsCcjumpAndroidLauncher(this, 0, null);
    }

    @Override
    public void setBuildConfigField() {

    }

    @Override
    public void startWebActivity(String url, String title) {
        super.startWebActivity(url, title);
    }
}
