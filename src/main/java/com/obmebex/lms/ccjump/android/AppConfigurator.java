/*
 * Sets static game settings and binds the home game; the launcher's configureGame calls
 * bindHomeGame and then applyGameConfig.
 */
package com.obmebex.lms.ccjump.android;

import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.lib.gdx.core.GameRegistry;
import com.obmebex.lib.gdx.core.ProductCodes;
import com.obmebex.lms.ccjump.GameConfig;
import com.obmebex.lms.ccjump.game.ui.home.UiHomeGame;

public class AppConfigurator {

    static void applyGameConfig() {
        GdxConfig.gameId = "ccjump";
        GameConfig.extraFlag = true;
        GameConfig.secondaryFlag = true;
        // Updates are enabled only when the configured product code counts as a TV code.
        GameConfig.ENABLE_UPDATE = ProductCodes.isTvCode(GdxConfig.productCode);

        // 调试模式开关
        if (GdxConfig.debug) {
            // Both flags are already true from above, so in debug mode the only added effect is
            // turning on DebugConfig.
            GameConfig.extraFlag = true;
            GameConfig.secondaryFlag = true;
            com.obmebex.gdx.config.DebugConfig.enabled = true;
        }
    }

    static void bindHomeGame() {
        GameRegistry.homeGame = UiHomeGame.getInstance();
    }
}
