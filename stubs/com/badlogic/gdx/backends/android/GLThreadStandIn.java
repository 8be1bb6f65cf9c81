package com.badlogic.gdx.backends.android;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's GL thread while the main thread waits for it: libGDX's
 * AndroidGraphics.destroy() blocks until the GL thread has drawn a frame, and the display
 * stand-in draws on the main thread, so this thread draws that frame.
 */
public class GLThreadStandIn extends Thread {

    private final AndroidGraphics graphics;

    private final GL10 gl;

    public GLThreadStandIn(AndroidGraphics graphics, GL10 gl) {
        this.graphics = graphics;
        this.gl = gl;
        setDaemon(true);
    }

    @Override
    public void run() {
        while (!graphics.destroy) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        graphics.onDrawFrame(gl);
    }
}
