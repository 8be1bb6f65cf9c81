package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLConfig;

/**
 * Stand-in for the device's EGL configuration (see EGLImpl).
 */
public class EGLConfigImpl extends EGLConfig {
}
