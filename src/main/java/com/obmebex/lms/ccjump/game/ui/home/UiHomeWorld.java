/*
 * Runs the home screen: init loads the saved grade, then lays out the menu buttons and wires the
 * start button and the choose sprite, whose click opens a grade-selection dialog. Each frame,
 * update feeds the clock into two IntervalTimer objects. When one fires, it replays a hint: an
 * arrow bounce when the grade is "select", otherwise a pulse of the start button. Each hint
 * tween's callback re-arms its own timer. Picking a grade in the dialog goes through changeGrade,
 * which saves the grade and swaps the grade image. Pressing start goes through enterGrade, which
 * launches the grade game.
 */
package com.obmebex.lms.ccjump.game.ui.home;

import aurelienribon.tweenengine.BaseTween;

import common.gdx.base.input.click.ClickListener;
import common.gdx.base.input.key.PausableStage;
import common.gdx.base.input.touch.ScaleTouchListener;
import common.gdx.base.input.touch.TouchListener;
import core.engine.base.tween.control.TweenController;
import aurelienribon.tweenengine.TweenCallback;
import core.engine.base.tween.control.TweenSequence;
import core.engine.base.tween.control.effect.MoveTween;
import core.engine.base.tween.control.effect.ScaleTween;
import core.engine.base.util.RandomUtils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.SpineAnimationData;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.widget.ButtonEntity;
import com.obmebex.lib.gdx.core.ProductCodes;
import com.obmebex.lib.gdx.core.intro.IntroAnimation;
import com.obmebex.lms.ccjump.BaseCcjumpWorld;
import com.obmebex.lms.ccjump.FeatureFlags;
import com.obmebex.lms.ccjump.GameConfig;
import com.obmebex.lms.ccjump.RuntimeSwitches;
import com.obmebex.lms.ccjump.navigation.KeyNavigator;
import com.obmebex.lms.ccjump.data.PersistentData;
import com.obmebex.lms.ccjump.data.SaveManager;
import com.obmebex.lms.ccjump.game.ui.dialog.select.UiDialogSelectGame;
import com.obmebex.lms.ccjump.game.ui.grade.UiGradeGame;

import java.util.ArrayList;
import java.util.List;

/**
 * update dereferences both timers without a null check, so initPersistentData must have run before
 * the first update call.
 */
public class UiHomeWorld extends BaseCcjumpWorld {

    /**
     * Shared save object from SaveManager; saveGrade writes the grade into it and saves at once.
     */
    private PersistentData persistentData;

    private SpriteEntity chooseSprite;
    private SpriteEntity gradeSprite;
    private SpriteEntity arrowSprite;
    private ButtonEntity startButton;
    private UiDialogSelectGame dialogSelectGame;
    /**
     * Loaded from the save. The value "select" is handled apart everywhere: it shows the plain
     * "grade" image, hints with the arrow, and is launched as "1a".
     */
    private String currentGrade;
    /**
     * arrowTimer triggers playArrowBounce and buttonTimer triggers playStartPulse; both are
     * created in initPersistentData.
     */
    private IntervalTimer arrowTimer;
    private IntervalTimer buttonTimer;

    /**
     * Filled by initMoreButton, initUserCenterButton and initArrow, and hidden as a group when the
     * update flag is set.
     */
    private List<Entity> menuEntities;

    // 待机动画状态: 已播放次数, 目标次数, 下一个特效编号
    private final int[] idleState = new int[]{0, RandomUtils.nextInt(3, 6), 1};

    protected KeyNavigator keyNavigator;

    private static final int CHOOSE_DEPTH = 90;

    private static final int MIDDLE_DEPTH = 95;

    private static final int ARROW_DEPTH = 100;

    public UiHomeWorld(JadeAsset jadeAsset) {
        super(jadeAsset);
    }

    @Override
    public void init() {
	    // Created before super.init() and before any method that adds to it, so none of them meets
	    // a null list.
	    menuEntities = new ArrayList<>();
        super.init();

        // Must precede initEntities: initChooseButton reads currentGrade to pick its texture, and
        // the timers made here are used by update and stopArrowAnimation.
        initPersistentData();

        findEntity("more").setVisibility(Entity.HIDDEN);
        findEntity("contact").setVisibility(Entity.HIDDEN);

        initDialogSelect();

        initExtras();
        initEntities();

        findEntity("more").setVisibility(Entity.HIDDEN);

	    // With the update flag set, every entity collected in menuEntities is hidden;
	    // playStartPulse also returns early under the same flag.
	    if (GameConfig.ENABLE_UPDATE) {
		    for (Entity e : menuEntities) {
			    e.setVisibility(Entity.HIDDEN);
		    }
	    }

        // 渠道 LOGO
        String channelLogo = findChannelLogo(GdxConfig.channel);
        // findChannelLogo returns null when no asset matches the channel, and then no logo is
        // added; otherwise it is placed at the "channel_logo_pos" marker entity.
        if (channelLogo != null) {
            SpriteEntity channelSprite = new SpriteEntity(asset.getTextureRegion(channelLogo));
            channelSprite.setPosition(findEntity("channel_logo_pos").getPosition());
            addEntity(channelSprite);
        }

        // On TV channels the start, contact, account, choose and grade entities go into a
        // PausableStage. The stage is paused at once and resumed by a task run after a delay of 1.
        if (ProductCodes.isTvCode(GdxConfig.channel)) {
            setStage(new PausableStage(game, startButton, contactButton, accountButton, chooseSprite, gradeSprite));
            ((PausableStage) getStage()).pause();
            runDelayed(new Runnable() {
                @Override
                public void run() {
                    ((PausableStage) getStage()).resume();
                }
            }, 1);
        }

        // PLAY HOME ANIMATION
        SpineAnimationEntity treeSpine = (SpineAnimationEntity) findEntity("scene");
        // idle_1 is set, and idle_2 is added behind it, both with looping on; only then does
        // playback start.
        treeSpine.setAnimation("idle_1", true);
        treeSpine.addAnimation("idle_2", true);
        treeSpine.play();
    }

    @Override
    public void onEnter() {
        fadeIn();

        if (!FeatureFlags.isMuted()) {
            playMusic("background", null, true, 1f);
        }
    }

    @Override
    protected void initContactButton() {
        super.initContactButton();

        // The "contact" sprite is only a texture source: it stays hidden and its region is reused
        // by the button.
        SpriteEntity contact = (SpriteEntity) findEntity("contact");
        contact.setVisibility(Entity.HIDDEN);
        contactButton.setTextureRegion(contact.getTextureRegion());
        // Top-right with a 20 margin, 120 further left than the more button's formula. For
        // example, width 1280, offsetX 0, both buttons 100 wide gives contact x = 1040 and more x
        // = 1160.
        contactButton.setX(getWidth() - 20 - getOffsetX() - contactButton.getWidth() - 120);
        contactButton.setY(getHeight() - 20 - getOffsetY() - contactButton.getHeight());
    }

    @Override
    public void exit() {
        fadeOut();
        // Quitting is deferred by 0.5 through a libGDX Timer.Task, so the fade-out started above
        // runs before the game quits.
        schedule(new Timer.Task() {
            @Override
            public void run() {
                game.quit();
            }
        }, 0.5f);
    }

    @Override
    protected void initIntroAnimation() {
        // 播放开屏动画
        new IntroAnimation(game) {
            @Override
            public SpineAnimationData createAnimationData() {
                return asset.getSpineAnimation("home_app_machine");
            }

            @Override
            public void onAnimationLoaded(final SpineAnimationEntity machine) {
                // The machine is shifted by the screen offsets (x plus offsetX, y minus offsetY)
                // and plays "in" once. Its completion starts the endless loop in playIdleEffect.
                machine.setX(machine.getX() + getOffsetX());
                machine.setY(machine.getY() - getOffsetY());
                machine.setAnimation("in", false);
                machine.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onComplete(AnimationEntity entity) {
                        playIdleEffect(machine);
                    }
                });
                machine.play();
            }
        }.start();
    }

    @Override
    protected void initMoreButton() {
        super.initMoreButton();

        SpriteEntity more = (SpriteEntity) findEntity("more");
        moreButton.setTextureRegion(more.getTextureRegion());
        // Top-right corner with a 20 margin, measured from the offset edge.
        moreButton.setX(getWidth() - 20 - getOffsetX() - moreButton.getWidth());
        moreButton.setY(getHeight() - 20 - getOffsetY() - moreButton.getHeight());

	    menuEntities.add(moreButton);
    }

    @Override
    protected void initUserButton() {
        super.initUserButton();

        accountButton.setTextures(asset.getTextureRegion("restore"), asset.getTextureRegion("logout"));
        accountButton.refresh();
        // Placed at the "pos_user" marker, moved by (-offsetX, +offsetY).
        accountButton.setPosition(findEntity("pos_user").getPosition().add(-getOffsetX(), getOffsetY()));

        if (ProductCodes.isTvCode(GdxConfig.channel)) {
            accountButton.setVisibility(0);
        }
    }

    @Override
    protected void initUserCenterButton() {
        super.initUserCenterButton();

        userCenterButton.setTextureRegion(asset.getTextureRegion("usercenter"));
        // Top-left corner with a 20 margin from the offset edge.
        userCenterButton.setX(getOffsetX() + 20);
        userCenterButton.setY(getHeight() - 20 - getOffsetY() - userCenterButton.getHeight());

	    menuEntities.add(userCenterButton);
    }

    @Override
    public boolean isHomeWorld() {
        return true;
    }

    private void initExtras() {
    }

    private void initEntities() {
        // initStartButton sets startButton and initChooseButton sets chooseSprite. initArrow centres
        // the arrow on chooseSprite, so this order must hold.
        initStartButton();
        initChooseButton();
        initArrow();

        // 点击飞机时的缩放效果
        chooseSprite.addListener(new ScaleTouchListener(chooseSprite, 0.8f, 0.2f));
    }

    private void initStartButton() {
        // 进入关卡选择按钮
        startButton = (ButtonEntity) findEntity("start");
        // The start button gets three listeners: the scale press effect, the "next" sound on touch
        // down, and the delayed click below.
        startButton.addListener(new ScaleTouchListener(startButton, 0.8f, 0.2f));
        startButton.addListener(new TouchListener() {

            @Override
            public void onTouchDown(Entity entity, int button, float x, float y) {
                playSound("next");
            }

            @Override
            public void onTouchUp(Entity entity, int button, float x, float y) {
            }
        });
        // 延迟切换到关卡选择界面
        startButton.addListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                // withDelay(0.2f) on the listener and the 0.25 here put two waits between the
                // click and enterGrade.
                runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        enterGrade();
                    }
                }, 0.25f);
            }
        }.withDelay(0.2f));
    }

    private void initChooseButton() {
        // Needs currentGrade already loaded; a null grade would throw inside gradeTextureName.
        String texture = gradeTextureName(currentGrade);
        chooseSprite = (SpriteEntity) findEntity("choose");

        // The grade image is a separate sprite laid over the choose sprite at the same position;
        // cpy() keeps the choose sprite's own vector untouched.
        gradeSprite = new SpriteEntity(asset.getTextureRegion(texture));
        gradeSprite.setPosition(chooseSprite.getPosition().cpy().sub(0, 0));
        gradeSprite.setZOrder(CHOOSE_DEPTH);
        addEntity(gradeSprite);

        // 点飞机播放下一句话
        chooseSprite.addListener(new TouchListener() {

            @Override
            public void onTouchDown(Entity entity, int button, float x, float y) {
                playSound("next");
            }

            @Override
            public void onTouchUp(Entity entity, int button, float x, float y) {
            }
        });
        // 点飞机切换到关卡选择界面
        chooseSprite.addListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                openGradeSelect();
            }
        }.withDelay(0.5f));
    }

    private void openGradeSelect() {
        // The arrow is stopped first, which kills its tween, restores its position and turns off
        // arrowTimer repeats; the dialog appears 0.5 later.
        stopArrowAnimation();
        runDelayed(new Runnable() {
            @Override
            public void run() {
                dialogSelectGame.show();
            }
        }, 0.5f);
    }

    private void initArrow() {
        arrowSprite = (SpriteEntity) findEntity("arrow");
        arrowSprite.setZOrder(ARROW_DEPTH);

        // Translating by the centre difference puts the arrow's centre on the choose sprite's
        // centre. For example, choose centre (400,300) and arrow centre (380,280) give a translate
        // of (20,20).
        arrowSprite.translate(chooseSprite.getCenterX() - arrowSprite.getCenterX(), chooseSprite.getCenterY() - arrowSprite.getCenterY());
        // 记录箭头的初始位置
        arrowSprite.setUserData(arrowSprite.getPosition().cpy());

        menuEntities.add(arrowSprite);
    }

    private void stopArrowAnimation() {
        // Killing the tween alone could leave the arrow mid-bounce, so the stored base position is
        // restored. With repeating off, arrowTimer still moves its deadline but isTriggered
        // returns false.
        TweenController.getInstance().kill(arrowSprite);
        Vector2 basePosition = (Vector2) arrowSprite.getUserData();
        arrowSprite.setPosition(basePosition);
        arrowTimer.setRepeating(false);
    }

    private void stopStartAnimation() {
        TweenController.getInstance().kill(startButton);
        // The pulse scales the button to 1.2, so the scale is reset to 1 after killing it.
        startButton.setScale(1);

        buttonTimer.setRepeating(false);
    }

    private void playArrowBounce() {

		// 上下移动
        MoveTween bouncing = new MoveTween(arrowSprite);
        // Moves 20 up from wherever the arrow currently is, over 0.6, with repeat(3, 0) applied.
        bouncing.target(arrowSprite.getX(), arrowSprite.getY() + 20).duration(0.6f).repeat(3, 0).start();
        bouncing.setCallback(new TweenCallback() {

            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // Re-arms arrowTimer with a deadline of now + 5 and repeating on, so the bounce
                // recurs about 5 after each run.
                startTimer(arrowTimer, getTime(), 5f, true);
            }
        });
    }

    private void playStartPulse() {
        // Under the update flag neither the pulse nor the re-arm of buttonTimer happens here.
        if (GameConfig.ENABLE_UPDATE) {
            return;
        }

        // Grows the button to 1.2 over 0.5, then shrinks it back to 1 over 0.5; the callback
        // re-arms buttonTimer 5 ahead.
        TweenSequence pulse = new TweenSequence();

        // 大小跳动
        ScaleTween pulseGrow = new ScaleTween(startButton).scale(1.2f).duration(0.5f);
        ScaleTween pulseShrink = new ScaleTween(startButton).scale(1f).duration(0.5f);
        pulse.push(pulseGrow).push(pulseShrink).start();
        pulse.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                startTimer(buttonTimer, getTime(), 5f, true);
            }
        });
    }

    private void initDialogSelect() {
        dialogSelectGame = UiDialogSelectGame.getInstance();
        // The dialog is a shared instance; setting the listener here routes each selection into
        // changeGrade.
        dialogSelectGame.setListener(new UiDialogSelectGame.SelectListener() {
            @Override
            public void onSelect(String name) {
                changeGrade(name);
            }
        });
    }

    private void initPersistentData() {
        persistentData = SaveManager.getInstance().getData();
        if (RuntimeSwitches.isTestMode) {
            // In test mode the save is reset before the grade is read, so the home screen starts
            // from reset data.
            persistentData.reset();
        }
        currentGrade = persistentData.getGradeName();
	    // Both timers get a deadline of now + 5, but only the one matching the grade repeats. For
	    // grade "2b", at the deadline arrowTimer returns false and just moves on, while
	    // buttonTimer returns true and the start button pulses.
	    startTimer(arrowTimer = new IntervalTimer(), getTime(), 5f, currentGrade.equals("select"));
        startTimer(buttonTimer = new IntervalTimer(), getTime(), 5f, !currentGrade.equals("select"));
    }

	@Override
    public void update(float delta) {
	    super.update(delta);

	    // The clock is fed in before isTriggered. Since isTriggered moves the deadline to now + 5
	    // when it fires, a long frame gap still gives one trigger, not several.
	    arrowTimer.setElapsed(getTime());
	    if (arrowTimer.isTriggered()) {
		    playArrowBounce();
	    }

        buttonTimer.setElapsed(getTime());
        if (buttonTimer.isTriggered()) {
            playStartPulse();
        }

        // The grade image and arrow copy the choose sprite's scale every frame, so its press
        // effect also applies to them.
        if (chooseSprite != null && gradeSprite != null) {
            gradeSprite.setScale(chooseSprite.getScale());
        }

        if (chooseSprite != null && arrowSprite != null) {
            arrowSprite.setScale(chooseSprite.getScale());
        }
    }

    private void changeGrade(String grade) {
        currentGrade = grade;
        // The grade is saved before the image swap and the hint restart.
        saveGrade(currentGrade);

        // Change the image
        String texture = gradeTextureName(currentGrade);
        gradeSprite.setTextureRegion(asset.getTextureRegion(texture));

        // Restart the hint animation for the new grade
        if (currentGrade.equals("select")) {
            // Each branch starts a tween whose callback re-arms the matching timer as repeating.
            playArrowBounce();
        } else {
            playStartPulse();
        }
    }

    private void enterGrade() {
        // "select" is launched as "1a", and that is what gets saved. For example, "select" saves
        // "1a" and starts UiGradeGame with ["1a"].
        String grade = currentGrade.equals("select") ? "1a" : currentGrade;

        saveGrade(grade);

        if (grade.equals("select")) {
            stopArrowAnimation();
            playArrowBounce();
        } else {
            // Launch the grade game with the chosen grade.
            UiGradeGame uiGradeGame = UiGradeGame.getInstance();
            // The grade game receives the grade as a one-element argument array before GameManager
            // starts it.
            uiGradeGame.setArguments(new String[]{grade});
            GameManager.getInstance().startGame(uiGradeGame);
        }
    }

    private String gradeTextureName(String grade) {
        // For example, "select" maps to "grade" and "1a" maps to "grade_1a".
        return grade.equals("select") ? "grade" : "grade_" + grade;
    }

    private String findChannelLogo(String channelCode) {
        // The loop variable shadows the field only inside the body; the iterated expression still
        // uses the field. Channel "XYZ" matches "channel_logo_xyz", and the first match wins.
        for (JadeAssetInfo asset : asset.getAssetInfos()) {
            if (asset.Name.equals("channel_logo_" + channelCode.toLowerCase())) {
                return asset.Name;
            }
        }
        return null;
    }

    /**
     * Chains itself through the completion listener, so the machine animation keeps cycling once
     * the intro's "in" ends.
     */
    private void playIdleEffect(final SpineAnimationEntity spine) {
        // 增加一些随机动画
        final int[] state = idleState;
        String animation;
        // With a target of 4, "idle" plays four times as the count goes 1 to 4. On the next
        // completion the count resets, a new target is drawn and a special effect plays.
        if (state[0] < state[1]) {
            // Play normal idle a few times
            state[0]++;
            animation = "idle";
        } else {
            // Play special idle then
            state[0] = 0;
            state[1] = RandomUtils.nextInt(3, 6);
            // Toggles 1 and 2; since it starts at 1, the first special animation is effect2, then
            // effect1, alternating.
            state[2] = state[2] == 1 ? 2 : 1;

            animation = "effect" + state[2];
        }

        spine.setAnimation(animation, false);
        // The listener is replaced on each call, so every completion schedules exactly the next
        // step.
        spine.setAnimationListener(new AnimationListener() {
            @Override
            public void onComplete(AnimationEntity entity) {
                playIdleEffect(spine);
            }
        });

        spine.play();
    }

    private void saveGrade(String gradeName) {
        // Writes to the in-memory data and saves at once; both changeGrade and enterGrade go
        // through here.
        persistentData.setGradeName(gradeName);
        SaveManager.getInstance().save();
    }

	private void startTimer(IntervalTimer timer, float elapsed, float interval, boolean repeating) {
		// Elapsed is set before the interval because setInterval computes the deadline from
		// elapsed; the reverse order would base it on the previous time.
		timer.setElapsed(elapsed);
		timer.setInterval(interval);
		timer.setRepeating(repeating);
    }

}
