package com.badlogic.gdx.backends.android;

/**
 * The display stand-in's refresh: each frame libGDX draws counts as one refresh period, however
 * long the host took to get to it.
 */
public class DisplayClock {

    public static void nextFrame(AndroidGraphics graphics, long periodNanos) {
        graphics.lastFrameTime = System.nanoTime() - periodNanos;
    }
}
