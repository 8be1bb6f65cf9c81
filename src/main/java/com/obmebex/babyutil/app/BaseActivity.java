package com.obmebex.babyutil.app;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's own screens (login, pay, QR payment), which host androidx fragments.
 */
public class BaseActivity extends FragmentActivity {
}
