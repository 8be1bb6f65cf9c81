package core.gdx.app.service;

import com.badlogic.gdx.files.FileHandle;

/**
 * Takes a screenshot of the game and shares it.
 */
public interface ScreenshotService {

    void shareImage(FileHandle file);

    void onStop();

    void takeScreenshot();
}
