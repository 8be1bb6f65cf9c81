package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Stand-in for the device's EGL display (see EGLImpl).
 */
public class EGLDisplayImpl extends EGLDisplay {

    public EGLDisplayImpl() {
    }

    /** The form android.jar's EGL10 constants are made with. */
    public EGLDisplayImpl(long handle) {
    }
}
