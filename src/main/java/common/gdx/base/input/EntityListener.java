package common.gdx.base.input;

import com.obmebex.gdx.entity.Entity;

/**
 * Receives the touches of the entity it is added to. Positions are in design space.
 */
public abstract class EntityListener {

    public void onTouchDown(Entity entity, int pointer, float x, float y) {
    }

    /**
     * @param inside whether the touch ended over the entity
     */
    public void onTouchUp(Entity entity, int pointer, float x, float y, boolean inside) {
        onTouchUp(entity, pointer, x, y);
    }

    public void onTouchUp(Entity entity, int pointer, float x, float y) {
    }
}
