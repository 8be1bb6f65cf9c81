package com.obmebex.lib.gdx.core.intro;

import com.obmebex.gdx.animation.SpineAnimationData;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeWorld;

/**
 * An animation placed in the middle of a game's world when the world starts; the subclass
 * supplies the skeleton and starts the animation once the entity is there.
 */
public abstract class IntroAnimation {

    private final JadeGame<?, ?> game;

    public IntroAnimation(JadeGame<?, ?> game) {
        this.game = game;
    }

    public abstract SpineAnimationData createAnimationData();

    public abstract void onAnimationLoaded(SpineAnimationEntity entity);

    public void start() {
        SpineAnimationData data = createAnimationData();
        if (data == null) {
            return;
        }
        JadeWorld world = game.getWorld();
        SpineAnimationEntity entity = new SpineAnimationEntity(data);
        entity.setPosition((world.getWidth() - entity.getWidth()) / 2, (world.getHeight() - entity.getHeight()) / 2);
        world.addEntity(entity);
        onAnimationLoaded(entity);
    }
}
