/*
 * Drives the app from home into the more-apps screen and checks it by walking the entity tree of
 * its world: which section titles and tiles appear, how tiles differ by state, and what intent a
 * tile tap sends out of the app. home() sets the agreement flag and launches, and touch() taps an
 * entity at the centre of its drawn bounds. The tree helpers assume one layout: the world's main
 * layer holds a ScrollView, and that view's first child holds section titles followed by
 * TableLayouts of tiles. awaitTiles polls frames until the market list and every tile's network
 * images are in, and only then do the tests inspect or tap tiles.
 */
package com.obmebex.lib.gdx.core.ui.moreapps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import ccjump.host.Host;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.gdx.widget.ScrollView;
import com.obmebex.gdx.widget.TableLayout;
import com.obmebex.lms.ccjump.game.ui.home.UiHomeGame;
import core.gdx.base.graphics.net.NetSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

import server.PaymentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UiMoreappsTest {

    private static Host home() {
        // The signed flag is written before launch so the app goes to home rather than to the
        // agreement, as LmsCcjumpActivityTest shows for a fresh launch; commit() writes it
        // synchronously, before launch() runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("user.agreement.activity", Context.MODE_PRIVATE)
                .edit().putBoolean("is.signed", true).commit();
        Host host = new Host().launch();
        host.step("wait 3");
        return host;
    }

    private static void touch(Host host, Entity e) {
        // For example, an entity drawn at (100, 200) with size 80 by 40 is touched at x 140, y
        // 220.
        host.step("touch " + (e.getDrawX() + e.getWidth() / 2) + " " + (e.getDrawY() + e.getHeight() / 2));
    }

    private static String regionName(Entity e) {
        // Anything that is not a SpriteEntity, or whose region is not an atlas region, yields "",
        // so the callers' startsWith and equals checks fail instead of throwing.
        Object region = e instanceof SpriteEntity ? ((SpriteEntity) e).getTextureRegion() : null;
        return region instanceof TextureAtlas.AtlasRegion ? ((TextureAtlas.AtlasRegion) region).name : "";
    }

    private static ScrollView scrollView(UiMoreappsWorld world) {
        for (Entity e : world.getMainLayer().getChildren()) {
            if (e instanceof ScrollView) {
                return (ScrollView) e;
            }
        }
        // The test fails at this point if the main layer holds no ScrollView.
        throw new AssertionError("no scroll view");
    }

    /** The sections shown, each as its title region followed by its tiles. */
    private static List<Entity> sections(UiMoreappsWorld world) {
        // get(0) throws while the scroll view is still empty, which is why downloaded() checks for
        // that first.
        return scrollView(world).getChildren().get(0).getChildren();
    }

    /** Whether the market list has arrived and every tile's downloaded images with it. */
    private static boolean downloaded(UiMoreappsWorld world) {
        // Until the market list arrives the scroll view has no children, so returning false here
        // keeps framesUntil polling instead of failing in sections().
        if (scrollView(world).getChildren().isEmpty()) {
            return false;
        }
        for (Entity section : sections(world)) {
            // Title entities are passed over with an empty list; only TableLayout sections hold
            // tiles.
            for (Entity tile : section instanceof TableLayout ? section.getChildren() : List.<Entity>of()) {
                for (Entity part : tile.getChildren()) {
                    Object region = part instanceof SpriteEntity ? ((SpriteEntity) part).getTextureRegion() : null;
                    // Only NetSprite regions are waited on, and any other region counts as ready.
                    if (region instanceof NetSprite && !((NetSprite) region).isLoaded()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Waits for the server's market list and icons, which arrive on network threads, then lets
     * the tiles fade in (0.4 s of game time once their icons are there).
     */
    private static void awaitTiles(Host host) {
        host.framesUntil(() -> downloaded(UiMoreappsGame.getInstance().getWorld()));
        // One second of game time is more than the fade needs, so the alpha checks that follow see
        // fully opaque tiles.
        host.step("wait 1");
    }

    @Test
    public void moreListsTheMarketAppsBySectionInstalledLastAndATapLaunchesAnInstalledApp() {
        // the one "other" app is on the device too
        String shapes = PaymentServer.marketApps()[5][1];
        ComponentName main = new ComponentName(shapes, shapes + ".Main");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Adding a MAIN/LAUNCHER filter lets a launcher lookup for this package resolve to main,
        // the component the tap at the end is expected to start.
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        Host host = home();
        touch(host, UiHomeGame.getInstance().getWorld().moreButton);
        host.step("wait 3");
        // After the more button and three seconds, the more-apps game must be the current game.
        assertSame(UiMoreappsGame.getInstance(), GameManager.getInstance().getCurrentGame());
        awaitTiles(host);

        List<String> shown = new ArrayList<>();
        List<Entity> tiles = new ArrayList<>();
        // Each title name is recorded, followed by the tile count of its table; tiles collect in
        // display order across sections, so indices 0-1 are the first section, 2-4 the second and
        // 5 the last.
        for (Entity e : sections(UiMoreappsGame.getInstance().getWorld())) {
            if (e instanceof TableLayout) {
                shown.add(String.valueOf(e.getChildren().size()));
                tiles.addAll(e.getChildren());
            } else if (regionName(e).startsWith("title_")) {
                shown.add(regionName(e));
            }
        }
        assertEquals(List.of("title_english", "2", "title_chinese", "3", "title_other", "1"), shown);
        for (Entity tile : tiles) {
            assertEquals(1f, tile.getAlpha(), 0f);
        }
        // this app, installed, comes last in its section with the installed mark and its tag
        List<Entity> last = tiles.get(4).getChildren();
        assertEquals(3, last.size());
        assertEquals("in_use", regionName(last.get(2)));
        // The child counts differ by tile state: tile 3 has one part, while tile 5, the app added
        // to the package manager, has two.
        assertEquals(1, tiles.get(3).getChildren().size());
        assertEquals(2, tiles.get(5).getChildren().size());

        // The tap goes to the first part of the tile, and the one-second wait lets the tap reach
        // the outside intent.
        touch(host, tiles.get(5).getChildren().get(0));
        host.step("wait 1");
        Intent intent = host.getOutsideIntent();
        assertEquals(main, intent.getComponent());
        // Masking with FLAG_ACTIVITY_NEW_TASK only requires that flag to be set, so other flags
        // may be present too.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void aTapOnAnAppNotInstalledOpensItsMarketPageAndBackGoesHome() {
        Host host = home();
        touch(host, UiHomeGame.getInstance().getWorld().moreButton);
        host.step("wait 3");
        awaitTiles(host);
        // Entry 2 of the section list must be a TableLayout, or the cast fails; no package was
        // added in this test, so the tap is expected to open a market page rather than an app.
        Entity first = ((TableLayout) sections(UiMoreappsGame.getInstance().getWorld()).get(2)).getChildren().get(0);

        touch(host, first.getChildren().get(0));
        host.step("wait 1");
        Intent intent = host.getOutsideIntent();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + PaymentServer.marketApps()[0][1], intent.getDataString());

        // A touch near the top-left corner, followed by two seconds, is expected to leave the
        // more-apps screen for home.
        host.step("touch 60 60");
        host.step("wait 2");
        assertSame(UiHomeGame.getInstance(), GameManager.getInstance().getCurrentGame());
    }
}
