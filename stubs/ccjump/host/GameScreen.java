/*
 * Builds a text listing from the game manager: the current game, then each dialog, each with its
 * world's main, top and UI layers. A hidden entity's subtree is skipped, and a block's face
 * entities are listed before its children.
 */
package ccjump.host;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.lms.ccjump.game.object.math.jump.entity.IsometricEntity;

import java.util.List;
import java.util.Map;

/**
 * Tells what the game shows: the current game, its open dialogs and their shown entities (name,
 * class, position, size, region or texture, text, animation), with the entities on a block's faces.
 */
class GameScreen {

    static void describe(StringBuilder out) {
        GameManager manager = GameManager.getInstance();
        if (manager.getCurrentGame() == null) {
            return;
        }
        describe("game", manager.getCurrentGame(), out);
        for (JadeGame<?, ?> dialog : manager.getDialogs()) {
            describe("dialog", dialog, out);
        }
    }

    private static void describe(String kind, JadeGame<?, ?> game, StringBuilder out) {
        out.append(kind).append(' ').append(game.getClass().getSimpleName()).append('\n');
        JadeWorld world = game.getWorld();
        if (world != null) {
            entities(world.getMainLayer(), out);
            entities(world.getTopLayer(), out);
            entities(world.getUiLayer(), out);
        }
    }

    private static void entities(Entity parent, StringBuilder out) {
        for (Entity e : parent.getChildren()) {
            if (e.isShown()) {
                entity("  entity ", e, out);
            }
        }
    }

    private static void entity(String kind, Entity e, StringBuilder out) {
        out.append(String.format("%s%s %s at %.0f,%.0f size %.0fx%.0f", kind,
                e.getName() == null ? "-" : e.getName(), e.getClass().getSimpleName(),
                e.getX(), e.getY(), e.getWidth(), e.getHeight()));
        if (e instanceof SpriteEntity && ((SpriteEntity) e).getTextureRegion() != null) {
            TextureRegion region = ((SpriteEntity) e).getTextureRegion();
            out.append(" region ").append(region instanceof TextureAtlas.AtlasRegion
                    ? ((TextureAtlas.AtlasRegion) region).name : String.valueOf(region.getTexture()));
        }
        if (e instanceof TextEntity) {
            out.append(" text \"").append(((TextEntity) e).getText()).append('"');
        }
        if (e instanceof SpineAnimationEntity) {
            out.append(" animation ").append(((SpineAnimationEntity) e).getAnimation());
        }
        out.append('\n');
        // a block's faces: the entities on them are drawn through the block, not by the world
        if (e instanceof IsometricEntity) {
            for (Map.Entry<String, List<Entity>> face : ((IsometricEntity) e).getAttachedEntities().entrySet()) {
                for (Entity attached : face.getValue()) {
                    entity("    on " + face.getKey() + " ", attached, out);
                }
            }
        }
        entities(e, out);
    }
}
