package com.obmebex.lib.gdx.core.ui.moreapps;

import com.badlogic.gdx.Files;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeGame;

/**
 * The more-apps screen: the maker's other apps by language, from the market server. Its assets
 * are packaged with the application.
 */
public class UiMoreappsGame extends JadeGame<UiMoreappsWorld, JadeAsset> {

    private static UiMoreappsGame instance;

    public static UiMoreappsGame getInstance() {
        if (instance == null) {
            instance = new UiMoreappsGame();
        }
        return instance;
    }

    @Override
    public String getAssetType() {
        return AssetInfo.TYPE;
    }

    @Override
    public String getGameName() {
        return "lib";
    }

    @Override
    protected JadeAsset newAsset() {
        return new JadeAsset(this, Files.FileType.Internal);
    }
}
