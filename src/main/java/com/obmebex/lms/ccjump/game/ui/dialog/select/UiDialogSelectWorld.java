/*
 * Builds a selection dialog with one option for each of the first twelve names in
 * GameConstants.EMPTY_NAMES, highlighting the one matching the saved grade name. Clicking an
 * option moves the highlight and saves the new grade name at once. After 0.3 seconds it updates
 * that option's getIapUnit() and re-enables input. Cancel, the back keys and the hidden start
 * button all call confirmSelection, which reports the current word to the game's listener and
 * hides the dialog. start fades a black overlay to 0.8 alpha, which render draws beneath the
 * entities.
 */
package com.obmebex.lms.ccjump.game.ui.dialog.select;

import aurelienribon.tweenengine.Tween;

import app.common.gdx.plugin.AccountManager;
import common.gdx.base.input.click.ClickListener;
import common.gdx.base.input.key.KeyInputListener;
import common.gdx.base.input.key.PausableStage;
import common.gdx.base.input.touch.ScaleTouchListener;
import common.gdx.base.util.value.FloatHolder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.lib.gdx.core.ProductCodes;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.product.ProductContext;
import com.obmebex.lms.ccjump.data.GameConstants;
import com.obmebex.lms.ccjump.data.PersistentData;
import com.obmebex.lms.ccjump.data.SaveManager;
import com.obmebex.lms.ccjump.game.ui.dialog.BaseDialogWorld;
import com.obmebex.lms.ccjump.game.ui.dialog.select.entity.UiDialogSelectEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择对话框类
 */
public class UiDialogSelectWorld extends BaseDialogWorld {

    private static final float DIM_DURATION = 1f;
    private static final float DIALOG_SCALE = 0.8f;
    /**
     * setupSelectButtons indexes EMPTY_NAMES from 0 to 11. That array needs at least this many
     * entries, and the layout needs select_ and select_word_ entities for each one.
     */
    private static final int SELECT_COUNT = 12;
    private static final int ITEM_SIZE = 10;
    private static final int ITEM_SPACING = 15;

    private List<UiDialogSelectEntity> selectEntities;
    /**
     * Stays null when the saved grade name matches no option. The TV stage sets focus only when it
     * is non-null.
     */
    private UiDialogSelectEntity selectedEntity;
    private FloatHolder fadeAlpha;

    private PersistentData persistentData;
    /**
     * Loaded from saved data and replaced on each click. setupSelectButtons calls equals on it, so
     * it must not be null there.
     */
    private String selectedWord;
    /**
     * Created in init before setupUi because every option entity is built with it.
     */
    private ProductContext productContext;

    public UiDialogSelectWorld(DialogAsset asset) {
        super(asset);
    }

    private void setupBackKeyListener() {
        addKeyListener(new KeyInputListener() {
            @Override
            public boolean keyUp(int keycode) {
                // Back keys report the grade already saved to the listener and hide the dialog, as
                // cancel does; other keys return false and stay unhandled here.
                switch (keycode) {
                    case Input.Keys.BACK:
                    case Input.Keys.DEL:
                    case Input.Keys.ESCAPE:
                        confirmSelection();
                        return true;
                }
                return false;
            }

            @Override
            public boolean keyDown(int keycode) {
                switch (keycode) {
                    case Input.Keys.BACK:
                    case Input.Keys.DEL:
                    case Input.Keys.ESCAPE:
                        Gdx.input.setCatchBackKey(true);
                        return true;
                }
                return false;
            }

            @Override
            public boolean keyTyped(char character) {
                return false;
            }
        });
    }

    /**
     * Hides and refreshes only. Reporting the choice is left to confirmSelection.
     */
    private void hideDialog() {
        game.hide();
        GameManager.getInstance().refresh();
    }

    /**
     * Cancel confirms rather than discarding, because each click has already saved its choice.
     */
    private void setupCancelButton() {
        Entity cancelButton = findEntity("cancel");
        cancelButton.addListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                confirmSelection();
            }
        });
        cancelButton.addListener(new ScaleTouchListener(cancelButton, DIALOG_SCALE, 0.2f));
    }

    private void setupSelectButtons() {
        selectEntities = new ArrayList<>();

        for (int i = 0; i < SELECT_COUNT; i++) {
            final String name = GameConstants.EMPTY_NAMES[i];
            final SpriteEntity buttonSprite = (SpriteEntity) findEntity("select_" + name);
            SpriteEntity wordSprite = (SpriteEntity) findEntity("select_word_" + name);
            final UiDialogSelectEntity selectEntity = new UiDialogSelectEntity(buttonSprite, name, wordSprite, productContext);

            // The option and its word label move by the same (20, 50) offset, so the label stays
            // aligned with its button.
            selectEntity.setPosition(buttonSprite.getPosition().cpy().add(20f, 50f));
            wordSprite.setPosition(wordSprite.getPosition().cpy().add(20f, 50f));

            // If no name matches, nothing starts highlighted and selectedEntity stays null.
            if (selectedWord.equals(name)) {
                selectEntity.setRegion(asset.getRegion("selected"));
                selectedWord = name;
                selectedEntity = selectEntity;
            }
            selectEntity.addListener(new ClickListener() {
                @Override
                public void onClick(Entity entity) {
                    // Input stays off until the delayed task runs, so a second tap cannot start
                    // another selection midway. The click and scale listeners also get
                    // setInterval(0.5f).
                    disableInput();
                    if (selectedEntity != null) {
                        selectedEntity.setRegion(asset.getRegion("select"));
                    }
                    ((SpriteEntity) entity).setRegion(asset.getRegion("selected"));
                    selectedEntity = (UiDialogSelectEntity) entity;
                    selectedWord = name;
                    // Written and saved right away, so the choice persists even if the dialog is
                    // then cancelled.
                    persistentData.setGradeName(selectedWord);
                    SaveManager.getInstance().save();
                    runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((UiDialogSelectEntity) entity).getIapUnit().update();
                            enableInput();
                        }
                    }, 0.3f);
                }
            }.setInterval(0.5f));
            selectEntity.addListener(new ScaleTouchListener(selectEntity, DIALOG_SCALE, 0.2f).setInterval(0.5f));
            // The second scale listener targets the word sprite, so touching an option also drives
            // its label.
            selectEntity.addListener(new ScaleTouchListener(wordSprite, DIALOG_SCALE, 0.2f).setInterval(0.5f));
            selectEntities.add(selectEntity);
        }
    }

    private void setupStartButton() {
        Entity startButton = findEntity("start");
        startButton.addListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                confirmSelection();
            }
        });
        startButton.addListener(new ScaleTouchListener(startButton, DIALOG_SCALE, 0.2f));
        // Hidden once wired, and left out of the TV stage's entity list, while its click would
        // confirm just as cancel does.
        startButton.setVisibility(Entity.HIDDEN);
    }

    private void setupUi() {
        setupCancelButton();
        setupStartButton();
        setupSelectButtons();
    }

    private void initData() {
        fadeAlpha = new FloatHolder(0f);

        persistentData = SaveManager.getInstance().getData();
        selectedWord = persistentData.getGradeName();
    }

    private void playFadeTween() {
        Tween.to(fadeAlpha, FloatHolder.VALUE, DIM_DURATION).target(0.8f).start(getTweenManager());
    }

    /**
     * Order matters here. productContext must exist before setupUi builds options with it, and
     * initData must load selectedWord before setupSelectButtons compares against it. The back key
     * listener is installed on every channel, unlike in the restart dialog.
     */
    @Override
    public void init() {
        super.init();

        productContext = new ProductContext(AccountManager.moduleManager.getModule("ccjump"));

        initData();

        setupBackKeyListener();

        setupUi();

        // The TV stage gets the options in EMPTY_NAMES order and then cancel, with focus starting
        // on the preselected option.
        List<Entity> buttons = new ArrayList<>();
        buttons.addAll(selectEntities);
        buttons.add(findEntity("cancel"));

        if (ProductCodes.isTvCode(GdxConfig.channel)) {
            PausableStage stage = new PausableStage(game, buttons);
            if (selectedEntity != null) {
                stage.setFocusedEntity(selectedEntity);
            }
            setPausableStage(stage);
        }
    }

    @Override
    public void start() {
        enableInput();
        playFadeTween();
    }

    /**
     * Reports before hiding. The word sent may be the saved value unchanged, and a null listener
     * skips the report but still hides.
     */
    public void confirmSelection() {
        if (((UiDialogSelectGame) game).getListener() != null) {
            ((UiDialogSelectGame) game).getListener().onSelect(selectedWord);
        }
        hideDialog();
    }

    @Override
    public void render(Batch batch) {
        // As in the restart dialog, the batch is paused around the ShapeRenderer overlay so the
        // overlay is drawn under the entities.
        if (fadeAlpha.value > 0) {
            batch.end();
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            ShapeRenderer shapeRenderer = getShapeRenderer();
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.setColor(new Color(0, 0, 0, fadeAlpha.value));

            shapeRenderer.rect(0, 0, getWidth(), getHeight());
            shapeRenderer.end();
            Gdx.gl.glDisable(GL20.GL_BLEND);
            batch.begin();
        }

        super.render(batch);
    }
}
