/*
 * Draws a cylinder block from three texture regions plus its attached entities, each pass under
 * its own batch transform. The constructor reorders the first two regions for the parent class and
 * derives a top-face offset from the parent's angle. Each draw scales the faces by the ratio of
 * current to original width and height. When cylinder entities are attached it skips the flat top
 * and draws them instead, then draws the other attachments at 0.7 scale above the block. The
 * batch's own transform is saved first and restored at the end.
 */
package com.obmebex.lms.ccjump.game.object.math.jump.entity;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.obmebex.gdx.entity.Entity;

import java.util.ArrayList;

public class ObjectMathJumpIsometricCylinderEntity extends ObjectMathJumpIsometricEntity {

    private Matrix4 orgTransformMatrix;//原始的变换matrix4

    private Matrix4 transformMatrix = new Matrix4();

    private float angleTanValue;//角度的正切值

    private float angleOffset;//顶面的偏移量

    private Affine2 translationAffine;
    private Affine2 scaleAffine;

    public ObjectMathJumpIsometricCylinderEntity(TextureRegion[] textureRegions) {
        super(new TextureRegion[]{textureRegions[1], textureRegions[0], textureRegions[2]});
        angleTanValue = (float) Math.tan(getAngle() * Math.PI / 180);
        // The offset is zero for a 30-degree angle and grows with the angle's tangent, scaled by
        // the original width.
        angleOffset = (float) (angleTanValue - Math.tan(Math.PI / 6)) * getOriginalWidth();
        translationAffine = new Affine2();
        scaleAffine = new Affine2();
    }

    public boolean hasCylinderEntities() {
        // A key present with an empty list counts as having none.
        return getAttachedEntities().containsKey(KEY_CYLINDER) && getAttachedEntities().get(KEY_CYLINDER).size() > 0;
    }

    @Override
    public void draw(Batch batch) {
        if (isDrawing) {
            // Copied so it can be put back after the face transforms replace it.
            orgTransformMatrix = batch.getTransformMatrix().cpy();

            // Scale factors: a width of 150 against an original of 100 gives 1.5.
            float width = getWidth() / getOriginalWidth();
            float height = getHeight() / getOriginalHeight();

            left.setColor(getColor());
            right.setColor(getColor());
            top.setColor(getColor());


            translationAffine.setToTranslation(mPosition.x - right.getWidth() / 2.0F * width, mPosition.y - right.getHeight() / 2.0F);
            scaleAffine.setToScaling(width, width);
            // mul changes translationAffine in place, which is why each pass resets it with
            // setToTranslation first.
            batch.setTransformMatrix(transformMatrix.set(translationAffine.mul(scaleAffine)));
            right.draw(batch);

            translationAffine.setToTranslation(mPosition.x - left.getWidth() / 2.0F * width, mPosition.y - getHeight());
            // Only the left face stretches vertically with height; the other faces scale uniformly
            // by the width factor.
            scaleAffine.setToScaling(width, height);
            batch.setTransformMatrix(transformMatrix.set(translationAffine.mul(scaleAffine)));
            left.draw(batch);

            translationAffine.setToTranslation(mPosition.x - top.getWidth() / 2.0F * width, mPosition.y - getHeight() - top.getHeight() * width / 2 + angleOffset);
            scaleAffine.setToScaling(width, width);
            batch.setTransformMatrix(transformMatrix.set(translationAffine.mul(scaleAffine)));
            //上面有不需要绘制的角，比如圆柱体
            if (!hasCylinderEntities()) {
                top.draw(batch);
            }
            drawCylinderEntities(batch);

            //附着实体缩小到0.7倍绘制在顶部
            translationAffine.setToTranslation(mPosition.x - top.getWidth() / 2.0F * width * 0.7f, mPosition.y - getHeight() - top.getHeight() * width * 0.7f / 2 - 10);
            scaleAffine.setToScaling(width * 0.7f, width * 0.7f);
            batch.setTransformMatrix(transformMatrix.set(translationAffine.mul(scaleAffine)));
            drawAttachedEntities(batch);

            // Restores the caller's transform so later drawing is unaffected.
            batch.setTransformMatrix(orgTransformMatrix);
        }
    }

    public void addCylinderEntity(Entity entity) {
        // Creates the list on first use.
        if (!getAttachedEntities().containsKey(KEY_CYLINDER)) {
            getAttachedEntities().put(KEY_CYLINDER, new ArrayList<Entity>());
        }
        getAttachedEntities().get(KEY_CYLINDER).add(entity);
    }

    public void drawCylinderEntities(Batch batch) {
        if (getAttachedEntities().containsKey(KEY_CYLINDER)) {
            for (Entity entity : getAttachedEntities().get(KEY_CYLINDER)) {
                entity.draw(batch);
            }
        }
    }
}
