package com.obmebex.lms.ccjump.game.object.math.jump.block;

import com.badlogic.gdx.math.Vector2;

/**
 * Layout of one block of a round, made by LevelState.initBlocks: index 0 is the block the actor
 * stands on, 1 and 2 the two answer blocks ahead. position is isometric (x, y).
 */
public class BlockInfo {

    public int index;
    public int distance;
    public Vector2 position;
    /**
     * 0 drops the block's listener, 2 passes the drop-in listener on (StageController).
     */
    public int type;
    public float width;
    public float length;
    public float height;
    public float margin;
    public float ratio;
    /**
     * The block that holds the right answer.
     */
    public boolean highlighted;
    public boolean isRightBlock;
    /**
     * Extra delay of the drop-in, in seconds.
     */
    public float delay;

    public BlockInfo(int index) {
        this.index = index;
    }
}
