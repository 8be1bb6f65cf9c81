package core.common.app.asset;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

/**
 * The resolver through which game assets are opened; null until a game's asset class sets one.
 */
public class GameFileResolver {

    private static FileHandleResolver resolver;

    public static void setResolver(FileHandleResolver fileResolver) {
        resolver = fileResolver;
    }

    public static FileHandleResolver getResolver() {
        return resolver;
    }

    public static FileHandle resolve(String path) {
        return resolver == null ? null : resolver.resolve(path);
    }
}
