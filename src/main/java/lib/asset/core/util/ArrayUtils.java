package lib.asset.core.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Array helpers.
 */
public class ArrayUtils {

    /**
     * @return the elements of all the arrays, in order, in one array
     */
    public static String[] flatten(String[][] arrays) {
        List<String> all = new ArrayList<>();
        for (String[] array : arrays) {
            all.addAll(Arrays.asList(array));
        }
        return all.toArray(new String[0]);
    }
}
