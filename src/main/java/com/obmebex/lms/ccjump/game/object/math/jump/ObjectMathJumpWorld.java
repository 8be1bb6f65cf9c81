/*
 * Runs one isometric math jumping game: on creation it builds its managers, fills the shared
 * GameConstants lists from item attributes, and sets up the blocks, actor and score display. Each
 * round, startLevel disables input, plans a jump, may queue and load assets for the question,
 * right and decoy cards, and starts the actor's jump. When the jump ends, handleJumpResult
 * branches on the LevelState state to replay voice clips and restart the level, play a lose
 * animation and end the game, or re-enable input. restartLevel and resetBlocks rebuild a queue of
 * three blocks, and animateJump slides the scene so the first block lands back on the old spot.
 * Keys and taps both feed onTap, and the loaded and failed flags are shared between the load
 * listener and handleJumpResult.
 */
package com.obmebex.lms.ccjump.game.object.math.jump;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import core.gdx.base.audio.MusicAsset;
import framework.core.gdx.media.CompletionListener;
import engine.core.base.testing.Testable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.config.TestConfig;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.gdx.game.LoadListener;
import com.obmebex.gdx.isometric.IsometricProjection;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeItem;
import com.obmebex.gdx.jade.JadeItemInfo;
import com.obmebex.lib.gdx.core.ProductCodes;
import com.obmebex.lms.ccjump.BaseCcjumpWorld;
import com.obmebex.lms.ccjump.FeatureFlags;
import com.obmebex.lms.ccjump.GameConfig;
import com.obmebex.lms.ccjump.RuntimeSwitches;
import com.obmebex.lms.ccjump.data.GameConstants;
import com.obmebex.lms.ccjump.game.object.math.jump.block.LevelState;
import com.obmebex.lms.ccjump.game.object.math.jump.controller.StageController;
import com.obmebex.lms.ccjump.game.object.math.jump.flow.JumpFlow;
import com.obmebex.lms.ccjump.game.object.math.jump.audio.EffectManager;
import com.obmebex.lms.ccjump.game.object.math.jump.entity.ObjectMathJumpActorEntity;
import com.obmebex.lms.ccjump.game.object.math.jump.entity.ObjectMathJumpBlockEntity;
import com.obmebex.lms.ccjump.game.object.math.jump.entity.ObjectMathJumpEntityFactory;
import com.obmebex.lms.ccjump.game.object.math.jump.question.QuestionDeck;
import com.obmebex.lms.ccjump.game.object.math.jump.test.ObjectMathJumpTestManager;
import com.obmebex.lms.ccjump.game.ui.dialog.restart.UiDialogRestartGame;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the per-run managers, the round flags and the input state used by the tap and key handlers
 * below.
 */
public class ObjectMathJumpWorld extends BaseCcjumpWorld implements Testable {

    // Manager objects
    private LevelState gameState;
    /**
     * Set up with the filter from the game args in setupWorld; supplies the shown, previous,
     * question, right and decoy cards used for voices, assets and isLocked.
     */
    private QuestionDeck dataManager;
    /**
     * Owns the block queue, the finished blocks, the actor, the score display and the hand hint
     * that the round logic drives.
     */
    private StageController blockManager;
    private EffectManager effectManager;
    private ObjectMathJumpTestManager testManager;
    private ObjectMathJumpEntityFactory entityManager;

    // Entity and item related objects
    private JadeItem itemSet;

    // Misc world variables
    private boolean loaded;
    /**
     * Reset to false by startLevel and set to true either by handleJumpResult (states 1 or 2, once
     * loading has finished) or by the load listener when the actor has already stopped jumping.
     */
    private boolean failed;
    /**
     * Created in setupWorld and centred on the screen; animateJump uses it to turn isometric
     * positions into screen positions.
     */
    private IsometricProjection isoView;

    // Input related
    private boolean keyHeld;
    /**
     * Accumulates frame deltas in update and returns to 0 each time an automatic tap fires.
     */
    private float tapTimer;
    /**
     * recordItem adds each word at most once, and only while currentBlock is set.
     */
    private List<String> collectedItems = new ArrayList<>();
    /**
     * Changed only through setCurrentBlock; the local of the same name in resetBlocks is a
     * different variable.
     */
    private ObjectMathJumpBlockEntity currentBlock;

    public ObjectMathJumpWorld(JadeAsset asset) {
        super(asset);
    }

    /**
     * Releases the effect manager of a previous run, if any
     */
    private void releaseResources() {
        // On the first onCreate this is still null, because onCreate calls this method before
        // initComponents creates the effect manager.
        if (effectManager != null) {
            effectManager.stopBackgroundMusic();
            effectManager.stopCurrentPlayer();
        }
    }

    /**
     * Scene managers initialized
     */
    private void initComponents() {

        // Each call replaces every manager with a new instance, which is why onCreate stops the
        // old effect manager first.
        gameState = new LevelState();
        dataManager = new QuestionDeck();
        blockManager = new StageController();
        effectManager = new EffectManager();
        testManager = new ObjectMathJumpTestManager();
        entityManager = new ObjectMathJumpEntityFactory();

        itemSet = new JadeItem(game);
    }

    /**
     * Sort the items into groups for easy access
     */
    private void loadItemData() {

        // The lists are static and shared, so they are cleared first; without this a second
        // onCreate would append every value again.
        GameConstants.ROUND_NUMBERS.clear();
        GameConstants.SELECTED_NUMBERS.clear();
        GameConstants.ROUND_NAMES.clear();
        GameConstants.ROUND_CHOICES.clear();
        GameConstants.ROUND_LABELS.clear();

        // Attribute 0 is the value; index 3 selects numbers, index 5 names and index 6 choices.
        // For example, an item named with "thin" whose attributes[3] is "IN" and whose value is
        // "7" adds 7 to SELECTED_NUMBERS, while any other name adds it to ROUND_NUMBERS. A value
        // that is not an integer makes parseInt throw NumberFormatException.
        for (int i = 0; i < itemSet.getInfos().size(); i++) {

            JadeItemInfo info = itemSet.getInfos().get(i);
            String[] attributes = info.Attributes;
            String value = attributes[0];

            if (attributes[3].equals("IN")) {

                if (info.Name.contains("thin")) {
                    GameConstants.SELECTED_NUMBERS.add(Integer.parseInt(value));
                } else {
                    GameConstants.ROUND_NUMBERS.add(Integer.parseInt(value));
                }
            }

            // The checks are independent, so a single item can land in several lists at once.
            if (info.Attributes[5].equals("IN")) {
                GameConstants.ROUND_NAMES.add(value);
            }

            // Any non-empty attribute 6 adds the value to ROUND_CHOICES; the value "region" also
            // adds it to ROUND_LABELS.
            if (!info.Attributes[6].equals("")) {

                GameConstants.ROUND_CHOICES.add(value);
                if (info.Attributes[6].equals("region")) {
                    GameConstants.ROUND_LABELS.add(value);
                }
            }
        }
    }

    /**
     * Refresh the level
     */
    private void restartLevel() {

        // Removes the alternate block's listener and stops every block animation before the top
        // block is archived and the queue is rebuilt.
        getBlockManager().getAlternateBlock().setListener(null);
        for (int i = 0; i < getBlockManager().getBlocks().size(); i++) {
            getBlockManager().getBlocks().get(i).getIsometricEntity().stop();
        }
        getBlockManager().archiveTopBlock();
        resetBlocks();
    }

    private void setupWorld() {

        // The projection origin is the centre of the screen, and its axes are set at 30 and 150
        // degrees.
        isoView = new IsometricProjection(getWidth() / 2, getHeight() / 2,
                (float) Math.toRadians(30), (float) Math.toRadians(150));
        // Requires at least two game arguments; with fewer, indexing throws
        // ArrayIndexOutOfBoundsException.
        String filter = getGame().getArgs()[0];
        String filterValue = getGame().getArgs()[1];

        getDataManager().setFilter(filter, filterValue);

        // The question pool is shuffled only when isSoundOn is set.
        if (RuntimeSwitches.isSoundOn) {
            getDataManager().shufflePool();
        }

        // Advancing first means getBlocks and getLevel below read the state after the advance.
        getGameState().advance();
        getBlockManager().addBlocks(getGameState().getBlocks());
        getBlockManager().createActor();

        getBlockManager().setFinishedBlocksLayer(
                getGameState().getLevel());

        getBlockManager().createScoreDisplay();

        getTestManager().createDot();
    }

    /**
     * Rebuilds the three-block queue for a new round and slides the scene into place before the
     * next two blocks jump in.
     */
    private void resetBlocks() {
        if (RuntimeSwitches.isHintOn) {
            getGameState().advance();
        }

        // Read before the queue is cleared; its position and elevation become the new first
        // block's resting place.
        ObjectMathJumpBlockEntity alternateBlock = getBlockManager().getNextBlock();
        List<ObjectMathJumpBlockEntity> queue = getBlockManager().getBlocks();
        // Blocks that are also in the finished list stay in the world, and every other queued
        // block is removed.
        for (ObjectMathJumpBlockEntity block : queue) {
            if (!getBlockManager().getFinishedBlocks().contains(block)) {
                block.removeFromWorld();
            }
        }
        queue.clear();

        // The new queue is always built from specs 0, 1 and 2, so it holds exactly three blocks.
        queue.add(getBlockManager().createBlock(getGameState().getBlockSpec(0)));
        queue.add(getBlockManager().createBlock(getGameState().getBlockSpec(1)));
        queue.add(getBlockManager().createBlock(getGameState().getBlockSpec(2)));
        getBlockManager().releaseUnusedAssets();

        // For example, if the first block's z order is 40 and the highest finished layer is 30,
        // the finished layer moves to 50.
        if (getBlockManager().getMaxFinishedHeight() < queue
                .get(0).getZOrder()) {
            getBlockManager().setFinishedBlocksLayer(
                    queue.get(0).getZOrder() + 10);
        }

        // Blocks 1 and 2 start invisible; jumpBlocks brings them in later.
        queue.get(1).setAlpha(0f);
        queue.get(2).setAlpha(0f);
        ObjectMathJumpBlockEntity currentBlock = getBlockManager().getFirstBlock();
        Vector2 oldPosition = currentBlock.getIsoPosition2D();

        float oldHeight = currentBlock.getElevation();
        // The first block's logical position is set to the alternate spot, while animateJump
        // places it on screen at the old spot and tweens between them.
        currentBlock.setIsoPosition(alternateBlock.getIsoPosition());
        currentBlock.setElevation(alternateBlock.getElevation());

        float duration = animateJump(oldPosition, oldHeight);

        // The delay is duration minus 0.2 seconds, so the next blocks start jumping shortly before
        // the slide ends. For example, a 0.5 second slide gives a 0.3 second delay.
        runDelayed(new Runnable() {

            @Override
            public void run() {
                getBlockManager().resetActorPosition();

                TweenCallback listener = new TweenCallback() {

                    @Override
                    public void onEvent(int type,
                            BaseTween<?> source) {
                        // In hint mode the test manager is updated before the hand hint appears
                        // and input is turned back on.
                        if (RuntimeSwitches.isHintOn) {
                            getTestManager().update();
                        }

                        getBlockManager().showHandHint();
                        enableInput();
                    }
                };

                getBlockManager().jumpBlocks(0f,
                        listener, getBlockManager().getBlocks().get(1), getBlockManager().getBlocks().get(2));
            }
        }, duration - 0.2f);

        if (TestConfig.enabled) {
            getTestManager().onWorldEnter(this);
        }
    }

    /**
     * Which keys count as jump keys depends only on GdxConfig.channel.
     */
    private boolean isJumpKey(int keycode) {
        if (GdxConfig.channel.equals("CMTV")) {
            // D-pad left, right, up, down
            return keycode == 21
                    || keycode == 22
                    || keycode == 19
                    || keycode == 20;
        } else {
            // D-pad center or enter
            return keycode == 23 || keycode == 66;
        }
    }

    /**
     * Handles the outcome of the current jump.
     */
    public void handleJumpResult() {
        // The branch is chosen from the state number LevelState holds at the moment the jump
        // finishes.
        ObjectMathJumpActorEntity owl = getBlockManager().getActor();

        int state = getGameState().getState();

        switch (state) {
            // States 1 and 2 add one level, refresh the score, and play the voice and name clips.
            // These come from the previous item in hint mode and from the shown item otherwise.
            // When the pair finishes, restartLevel runs after 0.4 seconds.
            case 1:
            case 2:
                // failed is set here only if loading has already finished; otherwise the load
                // listener sets it.
                if (!failed && loaded) {
                    failed = true;
                }

                getGameState().addLevel(1);
                getBlockManager().updateScoreDisplay();

                String say = RuntimeSwitches.isHintOn ? getDataManager()
                        .getPreviousItem().voice : getDataManager().getShownItem().voice;
                String name = RuntimeSwitches.isHintOn ? getDataManager()
                        .getPreviousItem().nameVoice : getDataManager().getShownItem().nameVoice;

                getEffectManager().playPair(say, name, new CompletionListener() {
                    @Override
                    public void onComplete(MusicAsset clip) {
                        runDelayed(new Runnable() {
                            @Override
                            public void run() {
                                restartLevel();
                            }
                        }, 0.4f);
                    }
                });

            break;
            // States 3 to 5 pass the state to the lose animation and end the game when that
            // animation completes.
            case 3:
            case 4:
            case 5:

                owl.playLoseAnimation(state, new AnimationListener() {
                    @Override
                    public void onComplete(AnimationEntity item) {
                        endGame();
                    }
                });
                getTestManager().onTweenStart(null);

            break;
            // State 6 stops the current clip, jumps the actor to the next block, and only then
            // plays the lose animation and ends the game.
            case 6:
                getEffectManager().stopCurrentPlayer();

                getBlockManager().jumpToNextBlock(0.0F, new TweenCallback() {

                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        getBlockManager().getActor().playLoseAnimation(state,
                                new AnimationListener() {
                                    @Override
                                    public void onComplete(AnimationEntity item) {
                                        endGame();
                                    }
                                });
                    }
                });

                getTestManager().onTweenStart(null);

            break;
            // State 7 only re-enables input. Any other state leaves input disabled as startLevel
            // left it.
            case 7:
                enableInput();
            break;
            default:
            break;
        }
    }

    /**
     * Stops the music and saves the level before offering the restart dialog; the dialog is
     * launched only while the GameManager is not busy.
     */
    public void endGame() {
        getEffectManager().stopBackgroundMusic();

        getGameState().saveLevel();

        if (!GameManager.getInstance().isBusy()) {
            UiDialogRestartGame.getInstance().launch();
        }
    }

    public EffectManager getEffectManager() {
        return effectManager;
    }

    public LevelState getGameState() {
        return gameState;
    }

    public ObjectMathJumpEntityFactory getEntityManager() {
        return entityManager;
    }

    public QuestionDeck getDataManager() {
        return dataManager;
    }

    public StageController getBlockManager() {
        return blockManager;
    }

    /**
     * The order matters: the old effect manager is stopped before replacement, the managers must
     * exist before loadItemData reads itemSet, and the item lists are filled before setupWorld
     * runs.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        releaseResources();

        initComponents();

        if (TestConfig.enabled) {
            getTestManager().onWorldEnter(this);
        }

        loadItemData();

        setupWorld();
        if (TestConfig.enabled) {
            getTestManager().onWorldEnter(this);
        }

        // The pause button is made visible only on TV channels.
        if (ProductCodes.isTvCode(GdxConfig.channel)) {
            pauseButton.setVisibility(1);
        }
    }

    public IsometricProjection getIsoView() {
        return isoView;
    }

    public JadeItem getItemSet() {
        return itemSet;
    }

    public ObjectMathJumpTestManager getTestManager() {
        return testManager;
    }

    public List<String> getCollectedItems() {
        return collectedItems;
    }

    /**
     * Returns false whenever muted. Otherwise it returns true outside debug mode, and in debug
     * mode it is true unless the question card image is "10".
     */
    public boolean isLocked() {
        if (FeatureFlags.isMuted()) {
            return false;
        }
        if (!FeatureFlags.isDebugMode()) {
            return true;
        }
        return !(getDataManager().getQuestionCard().image
                .equals("10"));
    }

    /**
     * Simulates a tap on the right half of the screen
     */
    public void tapCenter() {
        // The tap lands at three quarters of the width, in the right half, so in hint mode onTap
        // clears backtrack.
        onTap(1, getWidth() * 0.75f,
                getHeight() / 2);
    }

    /**
     * Starts a new round
     */
    public void startLevel() {
        // Input stays off until the resetBlocks listener, moveThen or state 7 turns it back on.
        disableInput();

        getGameState().planJump();
        getTestManager().onTweenEnd(null);
        loaded = false;
        failed = false;

        // Assets are queued and loaded only when planJump leaves the state at 1.
        if (getGameState().getState() == 1) {

            getGameState().advance();

            // Load data
            ((ObjectMathJumpAsset) asset).addAssetsFor(getDataManager()
                    .getQuestionCard());
            ((ObjectMathJumpAsset) asset).addAssetsFor(getDataManager().getRightCard());

            ((ObjectMathJumpAsset) asset).addAssetsFor(getDataManager().getDecoyCard());

            GameManager.getInstance().load(game, new LoadListener() {
                @Override
                public void onComplete() {
                    // If the actor is no longer jumping when loading ends, failed is set here,
                    // because handleJumpResult has already run with loaded still false.
                    loaded = true;
                    if (!failed
                            && !getBlockManager()
                                    .getActor().isJumping()) {
                        failed = true;
                    }
                }

                @Override
                public void onProgress(int loaded, int total) {
                }
            });
        }

        // The jump outcome is handled by handleJumpResult once the actor's jump finishes.
        getBlockManager().getActor().startJump(
                new Runnable() {
                    @Override
                    public void run() {
                        // Runs once the actor's jump finishes, so the outcome is judged after
                        // landing.
                        handleJumpResult();
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops the clip currently playing but leaves the background music untouched.
        getEffectManager().stopCurrentPlayer();
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // start runs half a second after entering the world.
        runDelayed(new Runnable() {

            @Override
            public void run() {
                start();
            }
        }, 0.5f);
    }

    /**
     * Does nothing while currentBlock is null. A word already in collectedItems is not added
     * again, but it is still passed to addTexturePath.
     */
    public void recordItem(String word) {

        if (currentBlock != null) {

            if (!collectedItems.contains(word)) {
                collectedItems.add(word);
            }

            currentBlock.addTexturePath(word);
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        // Auto-tapping happens only when hint mode and logging are both on. With a delta of 0.03,
        // the timer reads 0.03, 0.06, 0.09 and 0.12, and the tap fires on the next frame.
        if (RuntimeSwitches.isHintOn) {

            if (RuntimeSwitches.isLoggingOn) {
                // Taps automatically every 0.1 seconds
                if (tapTimer >= 0.1) {
                    tapTimer = 0;
                    tapCenter();
                } else {
                    tapTimer += delta;
                }
            }
        }
    }

       /**
        * A jump key fires a tap with action 3 only if handleKeyDown marked it as held and it is no
        * longer pressed; keyHeld is then cleared so the next press can tap again.
        */
       @Override
        public boolean handleKeyUp(int keycode) {
            if (!GameConfig.ENABLE_UPDATE) return false;
            if (GameManager.getInstance().isBusy()) return false;
            if (!isInputEnabled()) return false;

            if (isJumpKey(keycode) && keyHeld && !Gdx.input.isKeyPressed(keycode)) {
                onTap(3,
                        getWidth() / 2,
                        getHeight() / 2);
                keyHeld = false;
                return true;
            }
            return super.handleKeyUp(keycode);
        }

       /**
        * Outside hint mode, input stays off while the hand tutorial plays. Afterwards the actor
        * jumps to the top block, which re-enables input, resumes the block animations and shows
        * the hint.
        */
       @Override
        public void onResume() {
            super.onResume();

            if (!RuntimeSwitches.isHintOn) {
                disableInput();

                getBlockManager().playHandTutorial(new Runnable() {
                    @Override
                    public void run() {
                        moveThen(new TweenCallback() {
                            @Override
                            public void onEvent(
                                    int type, BaseTween<?> source) {
                                for (ObjectMathJumpBlockEntity block : getBlockManager().getBlocks()) {
                                    block.getIsometricEntity().play();
                                }
                                getBlockManager().showHandHint();
                            }
                        });
                    }
                });
            } else {
                // In hint mode the test entities are created and the block animations resume at
                // once.
                getTestManager().createEntities();
                for (ObjectMathJumpBlockEntity block : getBlockManager().getBlocks()) {
                    block.getIsometricEntity().play();
                }
            }
        }

      @Override
      public void onTap(int action, float x, float y) {

          // Taps on the pause button are ignored unless the flow is already paused.
          if (pauseButton.hit(x, y) && !JumpFlow.isPaused())
              return;

          if (RuntimeSwitches.isHintOn) {

              // In hint mode a tap with action 1 on the left half sets backtrack, a tap on the
              // right half clears it, and the result is handled at once without waiting for a
              // jump.
              if (action == 1) {

                  // Which half of the screen was tapped
                  if (x < getWidth() / 2) {
                      getGameState().setBacktrack(true);
                  } else {
                      getGameState().setBacktrack(false);
                  }

                  handleJumpResult();
              }
          } else {
              // Outside hint mode, action 1 (a tap or a key press) pauses the flow and action 3 (a
              // key release) resumes it.
              if (action == 1) {
                  JumpFlow.pause(this, getTime());
              } else if (action == 3) {
                  JumpFlow.resume(this, getTime());
              }
          }
      }

    public void setCurrentBlock(ObjectMathJumpBlockEntity currentBlock) {
        this.currentBlock = currentBlock;
    }

    /**
     * Jumps the actor onto the top block, then runs the listener.
     */
    private void moveThen(final TweenCallback listener) {
        // Input is enabled before the caller's listener runs, and the test manager is paused
        // afterwards.
        getBlockManager().jumpActorToTopBlock(0,
                new TweenCallback() {

                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        enableInput();
                        listener.onEvent(type, source);
                        getTestManager().onPause();
                        blockManager.getActor();
                    }
                });
    }

    /**
     * Returns the slide duration so resetBlocks can time the next step from it.
     */
    private float animateJump(Vector2 oldPosition, float oldHeight) {
        ObjectMathJumpActorEntity actor = getBlockManager().getActor();
        ObjectMathJumpBlockEntity firstBlock = getBlockManager().getFirstBlock();

        // The actor keeps its offset from the first block. For example, with the actor at (110,60)
        // and the block at (100,50), the offset is (10,10), so an old position of (0,0) gives a
        // target of (10,10) at the old height.
        Vector2 actorOffset = actor.getIsometricPosition2D().sub(
                firstBlock.getIsoPosition2D());
        // Align Actor with new location
        Vector3 actorTarget = new Vector3(oldPosition.x
                + actorOffset.x, oldPosition.y + actorOffset.y,
                oldHeight);
        // The block is snapped on screen to the old position at ground level before the tweens
        // start.
        firstBlock.setPosition(getIsoView().toScreen(
                new Vector3(oldPosition.x, oldPosition.y, 0)));

        actor.setPosition(getIsoView().toScreen(actorTarget));
        // For example, a first block with z order 40 and a highest finished layer of 45 moves the
        // finished layer to 50.
        if (firstBlock.getZOrder() <= getBlockManager()
                .getMaxFinishedHeight()) {
            getBlockManager().setFinishedBlocksLayer(
                    firstBlock.getZOrder() + 10);
        }

        // The duration is distance divided by 800. For example, a distance of 400 gives 0.5
        // seconds.
        float duration = oldPosition
                .cpy().sub(
                        getBlockManager().getFirstBlock()
                                .getIsoPosition2D()).len() / 800;
        // This is the offset from the block's new logical spot back to the old one; each finished
        // block is shifted by the same amount so the stack moves together.
        Vector2 direction = oldPosition
                .cpy()
                .sub(firstBlock.getIsoPosition()
                        .x,
                        firstBlock.getIsoPosition()
                                .y);
        // Build Timeline to control movement

        Timeline timeline = Timeline
                .createParallel()
                .push(
                        Tween.to(
                                actor.getIsometricPosition(), 5,
                                duration).target(actorTarget.x,
                                        actorTarget.y,
                                        actorTarget.z)
                                .ease(Linear.INOUT))
                .push(
                        Tween
                                .to(
                                        firstBlock.getIsoPosition(),
                                        4,
                                        duration)
                                .target(oldPosition.x, oldPosition.y)

                                .ease(Linear.INOUT))
                .push(
                        Tween.to(
                                firstBlock.getElevationTarget(), 1,
                                duration).target(oldHeight).ease(
                                Linear.INOUT));

        // Each finished block's tween is added to the same parallel timeline, so all of them
        // finish together with the actor and the first block.
        for (ObjectMathJumpBlockEntity block : getBlockManager().getFinishedBlocks()) {
            Vector3 d = block.getIsoPosition().cpy()
                    .add(direction.x, direction.y, 0);
            timeline.push(Tween.to(
                            block.getIsoPosition(), 4,
                            duration).target(d.x,
                            d.y)
                            .ease(Linear.INOUT));
        }

        // When every tween is done, the first block's isometric state is reset.
        timeline.setCallback(new TweenCallback() {

                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        getBlockManager().getFirstBlock()
                                .resetIsometric();
                    }
                }).start(getTweenManager());
        return duration;
    }

  /**
   * The first press of a jump key sets keyHeld and taps the screen centre with action 1. Further
   * presses before the release are consumed without tapping, and any other key goes to the
   * superclass.
   */
  @Override
  public boolean handleKeyDown(int keycode) {
      if (!GameConfig.ENABLE_UPDATE) return false;
      if (GameManager.getInstance().isBusy()) return false;
      if (!isInputEnabled()) return false;

      if (isJumpKey(keycode)) {
          if (!keyHeld) {
              keyHeld = true;
              onTap(1, getWidth() / 2, getHeight() / 2);
          }
          return true;
      }
      return super.handleKeyDown(keycode);
  }
}
