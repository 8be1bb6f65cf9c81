/*
 * Keeps the state of one jump level: the three block specs, the axis they lie along, a swipe's
 * touch points, the saved jump count and the last planned jump. advance moves to the next jump: it
 * saves the count, chooses a direction and rebuilds the blocks. The touch points then feed
 * planJump, which turns them into a JumpPlan with a landing type. Block specs hold layout
 * positions, while the landing check uses the world's block entity at the same index. saveLevel
 * stores a level record through SaveManager.
 */
package com.obmebex.lms.ccjump.game.object.math.jump.block;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.obmebex.lms.ccjump.RuntimeSwitches;
import com.obmebex.lms.ccjump.data.GameConstants;
import com.obmebex.lms.ccjump.data.LevelRecord;
import com.obmebex.lms.ccjump.data.PersistentData;
import com.obmebex.lms.ccjump.data.SaveManager;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpGame;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpWorld;
import com.obmebex.lms.ccjump.game.object.math.jump.entity.ObjectMathJumpActorEntity;
import com.obmebex.lms.ccjump.game.object.math.jump.entity.ObjectMathJumpBlockEntity;

public class LevelState {

    private ObjectMathJumpWorld world = ObjectMathJumpGame.getInstance().getWorld();

    private PersistentData saveData = SaveManager.getInstance().getData();
    private LevelRecord levelRecord;

    private float baseOffset;
    /**
     * AXIS_X or AXIS_Y; updateDirection chooses it, and both block layout and the jump target
     * follow it.
     */
    private int direction;
    private int highlightIndex;
    private boolean lockDirection;

    private float startOffset;
    private float endOffset;
    private int level;

    private JumpPlan plan;
    /**
     * Jump number within the game, saved per module and game id in advance; a value of 1 forces
     * the X axis.
     */
    private int jumpCount;

    private BlockInfo[] blocks;
    /**
     * Set by planJump when the nearest block is index 2.
     */
    private boolean targetIsSecond;
    /**
     * One-shot flag: the next advance steps the jump count back instead of forward, then clears
     * the flag.
     */
    private boolean backtrack;
    private boolean noRandomDirection;
    /**
     * Swipe readings from setTouchPoint; their difference sets the jump power and picks the jump
     * sound.
     */
    private float touchStart;
    private float touchEnd;
    private int progressCount;

    public LevelState() {
        // In test mode the saved data is wiped each time a LevelState is built.
        if (RuntimeSwitches.isTestMode) {
            saveData.reset();
        }

        levelRecord = new LevelRecord();
    }

    /**
     * Builds three block specs along the current direction. The first sits at distance 0, and each
     * next one is a random MIN_GAP–MAX_GAP further, truncated to an int. Gaps 320.7 and 341.2 put
     * blocks at 0, 320 and 661, which on AXIS_X become x = -500, -180 and 161. The block whose
     * index matches the random highlight index is marked highlighted.
     */
    private void initBlocks() {
        highlightIndex = BlockMath.randomIndex();

        blocks = new BlockInfo[3];
        int distance = 0;
        for (int i = 0; i < blocks.length; i++) {
            blocks[i] = new BlockInfo(i);

            blocks[i].distance = distance;
            blocks[i].position = BlockMath.getAxisOffset(distance, direction);

            // The last block is type 2: StageController.jumpBlocks hands it the listener that
            // re-enables input once the new blocks have dropped in.
            blocks[i].type = i == blocks.length - 1 ? 2 : 1;
            blocks[i].width = JumpConstants.BLOCK_WIDTH;
            blocks[i].length = JumpConstants.BLOCK_WIDTH;
            blocks[i].height = JumpConstants.BLOCK_HEIGHT;
            blocks[i].margin = JumpConstants.BLOCK_MARGIN;

            if (blocks[i].index == highlightIndex) {
                blocks[i].highlighted = true;
            } else {
                blocks[i].highlighted = false;
            }

            if (blocks[i].index == 1) {
                blocks[i].ratio = JumpConstants.SHORT_BLOCK_RATIO;
            } else if (blocks[i].index == 2) {
                blocks[i].ratio = JumpConstants.LONG_BLOCK_RATIO;
            }

            distance = (int) (distance + BlockMath.randomDistance());
        }
    }

    /**
     * The first jump always runs along X. Later jumps alternate when the direction is locked;
     * otherwise they draw a random axis, or keep the current one when random direction is turned
     * off.
     */
    private void updateDirection() {
        if (jumpCount == 1) {
            direction = JumpConstants.AXIS_X;
        } else {
            if (lockDirection) {
                direction = direction == JumpConstants.AXIS_X ? JumpConstants.AXIS_Y : JumpConstants.AXIS_X;
            } else {
                if (!noRandomDirection) {
                    direction = BlockMath.pickRandomOrientation();
                }
            }
        }
    }

    /**
     * Index 1 records the start of the swipe and index 2 its end; any other index is ignored.
     */
    public void setTouchPoint(float touch, int index) {
        if (index == 1) {
            touchStart = touch;
        } else if (index == 2) {
            touchEnd = touch;
        }
    }

    /**
     * Copies the current level into the record, then adds the record to the save data and writes
     * it.
     */
    public void saveLevel() {
        levelRecord.level = level;
        saveData.addOutputInfo(levelRecord);
        SaveManager.getInstance().save();
    }

    public void advance() {
        if (backtrack) {
            // A backtrack lowers the count by one but never below 1, and consumes the flag: 1
            // stays 1, and 4 becomes 3.
            jumpCount = jumpCount <= 1 ? 1 : jumpCount - 1;
            backtrack = false;
        } else {
            jumpCount += 1;
        }

        // With hints on in the first level, the count saved for this module and game replaces the
        // one just computed.
        if (RuntimeSwitches.isHintOn && isFirstLevel()) {
            jumpCount = saveData.getGameRecord(world.getDataManager().getModuleId(), world.getDataManager().getGameId());
        }

        saveData.setGameRecord(world.getDataManager().getModuleId(), world.getDataManager().getGameId(), jumpCount);

        // The hint animation flag is cleared once the count passes 2.
        if (jumpCount > 2 && saveData.isPlayingHintAnimation()) {
            saveData.setPlayingHintAnimation(false);
        }

        SaveManager.getInstance().save();

        // The direction is chosen before the blocks are rebuilt because initBlocks lays them out
        // along it.
        updateDirection();
        initBlocks();

        world.getDataManager().advanceQuestion(true);
    }

    public void resetJumpCount() {
        this.jumpCount = 0;
    }

    /**
     * Needs both touch points and blocks from advance. Power is (touchEnd − touchStart) ×
     * 500, capped at 1000 with no lower bound.
     */
    public void planJump() {
        plan = new JumpPlan();
        plan.actor = world.getBlockManager().getActor();
        // The start is copied, so later moves of the actor do not change the plan.
        plan.start = world.getBlockManager().getActor().getIsometricPosition().cpy();

        float power = touchEnd - touchStart;
        plan.power = Math.min(power * JumpConstants.SWIPE_SCALE, JumpConstants.MAX_POWER);

        plan.target = getTargetPosition(plan.actor, plan.power);
        // Nearness is measured against the block specs' positions, but the rest of the check uses
        // the world's block entity at the same index.
        BlockInfo info = findNearestBlock(plan.target);

        targetIsSecond = info.index == 2;

        ObjectMathJumpBlockEntity entity = world.getBlockManager().getBlocks().get(info.index);
        // The cross-axis coordinate is snapped to that entity and z is set to its elevation, so
        // the target varies only along the travel axis.
        if (getDirection() == JumpConstants.AXIS_X) {
            plan.target.y = entity.getIsoPosition().y;
        } else {
            plan.target.x = entity.getIsoPosition().x;
        }
        plan.target.z = entity.getElevation();

        // For blocks other than the start block, a target outside the entity bounds is pulled
        // toward the centre to 60% of its offset, and the power is recomputed as the
        // start-to-target distance: centre x 100 and target x 200 give x 160.
        if (info.index != 0) {
            Rectangle bounds = entity.getBounds();
            if (!bounds.contains(plan.target.x, plan.target.y)) {
                plan.target.x = entity.getIsoPosition().x + (plan.target.x - entity.getIsoPosition().x) * JumpConstants.EDGE_RATIO;
                plan.target.y = entity.getIsoPosition().y + (plan.target.y - entity.getIsoPosition().y) * JumpConstants.EDGE_RATIO;
                plan.power = plan.getTargetXY().dst(plan.getStartXY());
            }
        }

        float distance = plan.getTargetXY().dst(entity.getIsoPosition2D());
        float tolerance = JumpConstants.EDGE_TOLERANCE;
        float factor = 0;
        // Cylinder blocks shrink the centre zone by 20 and use tolerance 10: for width 110 the
        // centre zone ends at 35 and the edges at 65.
        if (entity.getGameQuestionInfo().image.contains(GameConstants.CYLINDER)) {
            tolerance = 10;
            factor = 20;
        }
        // A target beyond the centre in x or in y counts as the far side.
        boolean above = plan.target.x > entity.getIsoPosition().x || plan.target.y > entity.getIsoPosition().y;
        // The centre zone is checked first. Either edge, far or near, is accepted up to
        // size/2 + tolerance, which is 70 for size 110 with tolerance 15. Anything else is a miss.
        if (distance <= entity.getBlockWidth() / 2 - factor) {
            if (info.index == 0) {
                plan.type = JumpConstants.PLAN_TYPE_START_BLOCK;
            } else if (info.highlighted) {
                plan.type = JumpConstants.PLAN_TYPE_RIGHT_BLOCK;
            } else {
                plan.type = JumpConstants.PLAN_TYPE_WRONG_BLOCK;
            }
        } else if (above && distance <= entity.getBlockWidth() / 2 + tolerance) {
            plan.type = JumpConstants.PLAN_TYPE_FAR_EDGE;
        } else if (!above && distance <= entity.getBlockWidth() / 2 + tolerance) {
            plan.type = JumpConstants.PLAN_TYPE_NEAR_EDGE;
        } else {
            plan.type = JumpConstants.PLAN_TYPE_MISS;
        }
    }

    /**
     * Moves the actor's position by power along the current direction only; z is left at 0 for
     * planJump to fill in.
     */
    public Vector3 getTargetPosition(ObjectMathJumpActorEntity actor, float power) {
        float targetX;
        float targetY;
        if (direction == JumpConstants.AXIS_X) {
            targetX = actor.getIsometricPosition().x + power;
            targetY = actor.getIsometricPosition().y;
        } else {
            targetX = actor.getIsometricPosition().x;
            targetY = actor.getIsometricPosition().y + power;
        }

        return new Vector3(targetX, targetY, 0);
    }

    public JumpPlan getPlan() {
        return plan;
    }

    /**
     * Picks the spec with the smallest 2D distance to the target, and a tie keeps the earlier
     * block. The blocks must already have been built by advance.
     */
    public BlockInfo findNearestBlock(Vector3 target) {
        BlockInfo nearest = null;
        float distance = Float.MAX_VALUE;
        for (BlockInfo b : blocks) {
            float blockDistance = new Vector2(target.x, target.y).sub(b.position).len();
            if (blockDistance < distance) {
                nearest = b;
                distance = blockDistance;
            }
        }

        return nearest;
    }

    public void addLevel(int amount) {
        this.level += amount;
    }

    public int getDirection() {
        return direction;
    }

    public BlockInfo getBlockSpec(int index) {
        return blocks[index];
    }

    /**
     * With hints on this reports PLAN_TYPE_A (value 1, the same as RIGHT_BLOCK) without reading
     * the plan; otherwise planJump must have run first.
     */
    public int getState() {
        if (RuntimeSwitches.isHintOn) {
            return JumpConstants.PLAN_TYPE_A;
        }
        return plan.type;
    }

    public int getLevel() {
        return level;
    }

    public BlockInfo getFirstBlock() {
        return blocks[0];
    }

    public int getMaxLevel() {
        return saveData.getMaxLevel();
    }

    public void setLockDirection(boolean lockDirection) {
        this.lockDirection = lockDirection;
    }

    public void setNoRandomDirection(boolean noRandomDirection) {
        this.noRandomDirection = noRandomDirection;
    }

    public BlockInfo getSecondBlock() {
        return blocks[1];
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public PersistentData getSaveData() {
        return saveData;
    }

    /**
     * Read by EffectManager.playJump to choose between the fly and jump sounds.
     */
    public float getSwipeDistance() {
        return touchEnd - touchStart;
    }

    public BlockInfo getThirdBlock() {
        return blocks[2];
    }

    public float getPlanPower() {
        return plan.power;
    }

    public LevelRecord getLevelRecord() {
        return levelRecord;
    }

    /**
     * advance uses this to restore the saved jump count when hints are on.
     */
    public boolean isFirstLevel() {
        return level == 0;
    }

    public boolean isTargetSecond() {
        return targetIsSecond;
    }

    public void setBacktrack(boolean backtrack) {
        this.backtrack = backtrack;
    }

    public float getBaseOffset() {
        return baseOffset;
    }

    public int getJumpCount() {
        return jumpCount;
    }

    public int getHighlightIndex() {
        return highlightIndex;
    }

    /**
     * Marks the answer block that holds the right answer: block 1 when rightFirst, else block 2.
     */
    public void setRightFirst(boolean rightFirst) {
        blocks[1].isRightBlock = rightFirst;
        blocks[2].isRightBlock = !rightFirst;
    }

    public BlockInfo[] getBlocks() {
        return blocks;
    }
}
