package common.base.gdx.resource.loader;

import com.badlogic.gdx.Application;

/**
 * Loads the game's resources through the libGDX application it is made for.
 */
public class ResourceLoader {

    private final Application application;

    public ResourceLoader(Application application) {
        this.application = application;
    }
}
