/*
 * Wraps a sprite entity from the select dialog's world as a grade tile and puts this wrapper in
 * the world in its place. It draws the tile, then its word entity, then a lock icon whenever its
 * in-app unit is neither downloaded nor downloading. The IapUnit built in the constructor sends
 * both its download callback and its purchase callback to the world's confirmSelection, so a
 * finished download or purchase re-runs the selection.
 */
package com.obmebex.lms.ccjump.game.ui.dialog.select.entity;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.lib.gdx.core.iap.IapHelper;
import com.obmebex.lib.gdx.core.iap.IapUnit;
import com.obmebex.lms.ccjump.GameConfig;
import com.obmebex.lms.ccjump.game.ui.dialog.select.UiDialogSelectAsset;
import com.obmebex.lms.ccjump.game.ui.dialog.select.UiDialogSelectGame;
import com.obmebex.lms.ccjump.game.ui.dialog.select.UiDialogSelectWorld;

/**
 * 选择框中的实体，包含了与下载相关的操作
 */
public class UiDialogSelectEntity extends SpriteEntity {

    private UiDialogSelectGame game;
    private UiDialogSelectWorld world;
    private UiDialogSelectAsset asset;

    /**
     * Holds this grade's download and purchase state; draw reads it every frame to decide whether
     * the lock is shown.
     */
    private IapUnit iapUnit;

    private Sprite mLockSprite;
    private String grade;
    private SpriteEntity lockEntity;
    private SpriteEntity wordEntity;

    /**
     * @param entity 年级标题实体
     * @param grade
     *            年级标签
     */
    public UiDialogSelectEntity(SpriteEntity entity, String grade, SpriteEntity wordEntity, IapHelper iapHelper) {
        // The world then swaps the given template entity for this wrapper, so only the wrapper
        // stays in the world.
        super(entity);

        game = UiDialogSelectGame.getInstance();
        world = game.getWorld();
        asset = game.getAsset();
        world.removeEntity(entity);
        world.addEntity(this);
        this.wordEntity = wordEntity;
        // The grade must be stored before the IapUnit below is built, because getGrade is read
        // while building it.
        this.grade = grade;

        this.mLockSprite = new Sprite(asset.getRegion("lock"));
        this.lockEntity = new SpriteEntity(mLockSprite);
        // The unit is keyed by "ccjump", this grade and the configured language; its purchase
        // sends the unit's product id, unit id and "bundle" to the shared helper.
        this.iapUnit = new IapUnit("ccjump", getGrade(), getProductId(), iapHelper) {
            @Override
            public void onDownloaded() { // 下载回调
                refreshWorld();
            }

            @Override
            public void purchase() {
                iapHelper.purchase(getProductId(), getUnitId(), "bundle");
            }

            @Override
            public void onPurchased(String productId, String unitId) { // 支付回调
                refreshWorld();
            }
        };
    }

    private String getGrade() {
        return this.grade;
    }

    /**
     * Every grade tile uses the same product id, the configured language, so grades differ only by
     * the grade key.
     */
    private String getProductId() {
        return GameConfig.LANGUAGE;
    }

    /**
     * Both IapUnit callbacks end here, so the dialog's current selection is confirmed again once
     * content arrives.
     */
    private void refreshWorld() {
        world.confirmSelection();
    }

    public IapUnit getIapUnit() {
        return iapUnit;
    }

    @Override
    public synchronized void draw(Batch batch) {
        super.draw(batch);
        wordEntity.draw(batch);
        // A tile that has no lock entity skips the lock even when the unit is locked.
        if(iapUnit.isDownloaded() || iapUnit.isDownloading() || lockEntity == null){
            return; // 已下载或正在下载中
        } else {
            // The lock takes on the tile's position, scale and alpha each frame, so it follows any
            // tween applied to the tile.
            lockEntity.setPosition(this.getX(), this.getY());// 更新位置信息
            lockEntity.setScale(getScale());
            lockEntity.setAlpha(getAlpha());
            lockEntity.draw(batch); // 绘制上锁标志
        }
    }
}
