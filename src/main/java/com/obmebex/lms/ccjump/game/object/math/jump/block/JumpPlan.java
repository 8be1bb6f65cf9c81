/*
 * Result of LevelState.planJump: landing type, start and target positions with elevation in z, the
 * jumping actor and the jump power.
 */
package com.obmebex.lms.ccjump.game.object.math.jump.block;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.obmebex.lms.ccjump.game.object.math.jump.entity.ObjectMathJumpActorEntity;

public class JumpPlan {

    public int type;
    public Vector3 target;

    public Vector3 start;
    public ObjectMathJumpActorEntity actor;
    public float power;

    public Vector2 getTargetXY() {
        return new Vector2(target.x, target.y);
    }

    public Vector2 getStartXY() {
        return new Vector2(start.x, start.y);
    }

}
