package com.obmebex.gdx.jade;

/**
 * One asset of a game: name, kind (IMAGE, BUTTON, SPINE, POSITION, SOUND, MUSIC), path relative
 * to the asset folder ("atlas.txt/region" names a region of an atlas) and a place in design space
 * ("600c" = centred on 600; empty = not placed). A subclass named AssetInfo in a game's package
 * fills {@link #data} with the game's list.
 */
public class JadeAssetInfo {

    public String Name;
    public String Kind;
    public String Path;
    public String X;
    public String Y;
    public String Extra;

    protected JadeAssetInfo[] data;

    public JadeAssetInfo() {
    }

    public JadeAssetInfo(String name, String kind, String path, String x, String y) {
        this(name, kind, path, x, y, "");
    }

    public JadeAssetInfo(String name, String kind, String path, String x, String y, String extra) {
        Name = name;
        Kind = kind;
        Path = path;
        X = x;
        Y = y;
        Extra = extra;
    }

    public JadeAssetInfo[] getData() {
        return data;
    }

    public boolean isPlaced() {
        return X != null && !X.isEmpty() && Y != null && !Y.isEmpty();
    }

    /**
     * The lower-left coordinate of an entity of the given size.
     */
    public static float place(String value, float size) {
        if (value.endsWith("c")) {
            return Float.parseFloat(value.substring(0, value.length() - 1)) - size / 2;
        }
        return Float.parseFloat(value);
    }
}
