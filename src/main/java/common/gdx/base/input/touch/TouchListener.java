package common.gdx.base.input.touch;

import common.gdx.base.input.EntityListener;

/**
 * Touch down and up on an entity.
 */
public abstract class TouchListener extends EntityListener {
}
