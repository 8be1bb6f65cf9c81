package com.obmebex.babyutil.app;

import androidx.fragment.app.FragmentActivity;

/**
 * The base of the app's own Android screens.
 */
public class BaseActivity extends FragmentActivity {
}
