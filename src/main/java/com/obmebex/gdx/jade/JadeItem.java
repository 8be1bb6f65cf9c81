package com.obmebex.gdx.jade;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A game's item catalogue, read from {@code <asset path>/item.json}: a list of entries with a
 * Name and their Attributes.
 */
public class JadeItem {

    private final List<JadeItemInfo> infos = new ArrayList<>();

    public JadeItem(JadeGame<?, ?> game) {
        JadeAsset asset = game.getAsset();
        String json = asset.file(asset.getPath() + "/item.json").readString("UTF-8");
        infos.addAll(Arrays.asList(new Gson().fromJson(json, JadeItemInfo[].class)));
    }

    public List<JadeItemInfo> getInfos() {
        return infos;
    }

    public boolean contains(String name) {
        return get(name) != null;
    }

    public JadeItemInfo get(String name) {
        for (JadeItemInfo info : infos) {
            if (info.Name.equals(name)) {
                return info;
            }
        }
        return null;
    }
}
