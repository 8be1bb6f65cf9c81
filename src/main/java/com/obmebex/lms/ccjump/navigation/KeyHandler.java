/*
 * Separate key-down and key-up callbacks for a key code, each returning a boolean.
 */
package com.obmebex.lms.ccjump.navigation;

public interface KeyHandler {
    public boolean handleKeyDown(int keycode);

    public boolean handleKeyUp(int keycode);
}
