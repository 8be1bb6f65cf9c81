package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLSurface;

/**
 * Stand-in for the device's EGL surface (see EGLImpl).
 */
public class EGLSurfaceImpl extends EGLSurface {

    public EGLSurfaceImpl() {
    }

    /** The form android.jar's EGL10 constants are made with. */
    public EGLSurfaceImpl(long handle) {
    }
}
