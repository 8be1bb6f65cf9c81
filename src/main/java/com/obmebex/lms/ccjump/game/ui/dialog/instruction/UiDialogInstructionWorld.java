/*
 * Instruction dialog world. init installs a key listener and wires the "start" entity so a click
 * closes the dialog; enter prepares the background and starts a tween that raises a black
 * overlay's alpha from 0 to 0.8 over one second. render draws that overlay beneath the dialog's
 * own entities whenever the alpha is above 0. Closing always hides the dialog game first and then
 * asks the GameManager to dismiss it.
 */
package com.obmebex.lms.ccjump.game.ui.dialog.instruction;

import aurelienribon.tweenengine.Tween;

import common.gdx.base.input.click.ClickListener;
import common.gdx.base.input.key.KeyInputListener;
import common.gdx.base.input.touch.ScaleTouchListener;
import common.gdx.base.util.value.FloatHolder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lms.ccjump.game.ui.dialog.BaseDialogWorld;

public class UiDialogInstructionWorld extends BaseDialogWorld {

    private final static float DIALOG_SCALE = 0.8f;
    private final static float DEFAULT_SCALE = 1f;
    
    /**
     * Overlay alpha, animated by the tween engine through FloatHolder.VALUE; 0 means no overlay is
     * drawn.
     */
    private FloatHolder dimmer;

    public UiDialogInstructionWorld(DialogAsset asset) {
        super(asset);
    }

    @Override
    public void init() {
        super.init();
        
        // Created before enter can start the dim tween and before render reads it, so render must
        // not run before init.
        dimmer = new FloatHolder(0);

        initKeyListener();
        initStartButton();
    }

    @Override
    public void enter() {
        prepareBackground();
        playDimTween();
    }

    private void initKeyListener() {
        setInputHandler(new KeyInputListener() {
            @Override
            public boolean keyUp(int keycode) {
                // The close happens on key up; the matching keyDown only claims the same three
                // keycodes, so a single press closes the dialog once.
                if (keycode == 4 || keycode == 67 || keycode == 131) {
                    closeDialog();
                    return true;
                }
                else {
                    return false;
                }
            }

            @Override
            public boolean keyDown(int keycode) {
                if (keycode == 4 || keycode == 67 || keycode == 131) {
                    // Tells libGDX to catch the back key for the app instead of passing it to the
                    // system.
                    Gdx.input.setCatchBackKey(true);
                    return true;
                }
                else {
                    return false;
                }
            }

            @Override
            public boolean keyTyped(char character) {
                return false;
            }
        });
    }
    
    private void closeDialog() {
        dialogGame.hide();
        GameManager.getInstance().dismissDialog();
    }

    private void initStartButton() {
        // Assumes the dialog asset contains a sprite entity named "start"; the cast fails
        // otherwise.
        SpriteEntity start = (SpriteEntity) findEntity("start");
        start.addListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                closeDialog();
            }
        });
        // DIALOG_SCALE is the scale applied while the button is pressed.
        start.addListener(new ScaleTouchListener(start, DIALOG_SCALE, 0.2f));
    }

    private void playDimTween() {
        Tween.to(dimmer, FloatHolder.VALUE, 1.0f).target(0.8f).start(getTweenManager());
    }

    @Override
    public void render(Batch batch) {
        if (dimmer.value > 0) {
            // The sprite batch must be ended before ShapeRenderer draws, and blending must be
            // enabled for the overlay alpha to take effect; the batch is then restarted so
            // super.render can draw the dialog on top.
            batch.end();
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            final ShapeRenderer renderer = getShapeRenderer();
            renderer.begin(ShapeRenderer.ShapeType.Filled);
            renderer.setColor(new Color(0f, 0f, 0f, dimmer.value));
            renderer.rect(0, 0, getWidth(), getHeight());
            renderer.end();
            Gdx.gl.glDisable(GL20.GL_BLEND);
            batch.begin();
        }

        super.render(batch);
    }
}
