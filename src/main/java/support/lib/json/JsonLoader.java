package support.lib.json;

import com.google.gson.Gson;

import common.util.app.ApplicationHolder;

import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads an object from a JSON file in the assets; null when the file cannot be read.
 */
public class JsonLoader {

    public static <T> T load(String path, Class<T> type) {
        try (Reader reader = new InputStreamReader(ApplicationHolder.getContext().getAssets().open(path), "UTF-8")) {
            return new Gson().fromJson(reader, type);
        } catch (Exception e) {
            return null;
        }
    }
}
