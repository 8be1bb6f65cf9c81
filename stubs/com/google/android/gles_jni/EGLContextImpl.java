package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the device's EGL context (see EGLImpl).
 */
public class EGLContextImpl extends EGLContext {

    public EGLContextImpl() {
    }

    /** The form android.jar's EGL10 constants are made with. */
    public EGLContextImpl(long handle) {
    }

    @Override
    public GL getGL() {
        return null;
    }
}
