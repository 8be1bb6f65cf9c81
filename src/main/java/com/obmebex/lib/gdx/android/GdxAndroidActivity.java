package com.obmebex.lib.gdx.android;

/**
 * The activity a game's launcher activity extends.
 */
public abstract class GdxAndroidActivity extends BaseGdxAndroidActivity {
}
