/*
 * Builds one spine animation described by a comma-separated expression and plays an "effect"
 * animation followed by a looping "idle". createEntities parses the expression into spine name,
 * image prefix and per-slot attributes, and creates the spine hidden. For every spine except
 * "spine_ceramic" it fills the slots at once. play shows each entity and runs effect-then-idle on
 * it. For the ceramic spine, play fills the slots only then and empties its '!' slots whenever the
 * animation fires an event. When the world is locked, play also passes the spine name to the data
 * manager's removeUsedSpine.
 */
package com.obmebex.lms.ccjump.game.object.math.jump.entity.attached.special;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationEventListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpWorld;
import com.obmebex.lms.ccjump.game.object.math.jump.question.QuestionInfo;

public class ObjectMathJumpAttachedSpineMathEntity extends ObjectMathJumpAttachedEntity {

    private static final String MUSIC_CERAMIC = "ceramic";

    private static final String REGEX_COMMA = ",";

    private static final String PREFIX_ATTACHMENT = "attachment";

    private static final String NULL_ATTACHMENT = "!";

    // 特殊素材
    private static final String SPECIAL_CERAMIC = "spine_ceramic";

    private String spineName;

    private String numberPrefix;

    /**
     * Attribute i controls slot "attachment" + (i + 1); "!" means the slot is emptied instead of
     * given an image.
     */
    private String[] attributes;

    public ObjectMathJumpAttachedSpineMathEntity(ObjectMathJumpWorld world, QuestionInfo questionInfo) {
        super(world, questionInfo);
    }

    /**
     * Runs only for the ceramic spine, whose slots were left untouched at creation. Each non-"!"
     * attribute loads numberPrefix + attribute into its slot by region replacement, and then the
     * effect animation is restarted.
     */
    private void setupEffectAttachments() {
        SpineAnimationEntity e = (SpineAnimationEntity) mainEntities.get(0);
        e.setAnimation("effect", false);

        for (int i = 0; i < attributes.length; i++) {
            String effectName = PREFIX_ATTACHMENT + (i + 1);
            if (attributes[i].equals(NULL_ATTACHMENT)) {
                continue;
            }
            String imageName = numberPrefix + attributes[i];

            TextureRegion texture = world.getEntityManager().loadQuestionTexture(world, questionInfo, imageName);
            e.replaceRegion(effectName, texture);
        }
        // Slots marked "!" keep what the spine itself holds while the effect starts; the listener
        // empties them on every event, whatever its name.
        e.play();

        // hide the empty attachments once the animation reports an event
        e.setEventListener(new AnimationEventListener() {

            @Override
            public void onEvent(AnimationEntity animation, String animationName, String eventName) {
                for (int i = 0; i < attributes.length; i++) {
                    if (attributes[i].equals(NULL_ATTACHMENT)) {
                        String attachmentName = PREFIX_ATTACHMENT + (i + 1);
                        e.setAttachment(attachmentName, null);
                    }
                }
            }
        });
    }

    private void applyEffects() {
        for (int i = 0; i < mainEntities.size(); i++) {
            SpineAnimationEntity e = (SpineAnimationEntity) mainEntities.get(i);
            playEffect(e);
        }

    }

    private void removeSpine() {
        world.getDataManager().removeUsedSpine(spineName);
    }

    private void playCeramic() {
        if (spineName.equals(SPECIAL_CERAMIC)) {
            setupEffectAttachments();
        }
    }

    @Override
    public void layoutEntities(float x, float y) {
        for (int i = 0; i < mainEntities.size(); i++) {
            Entity entity = mainEntities.get(i);
            entity.setCenterPosition(x, y);
        }
    }

    @Override
    public void play() {
        // Every entity is shown and started on effect or idle first, so playCeramic then sets the
        // same entity back to "effect" after its images are swapped in.
        resetAnimations();
        applyEffects();
        playCeramic();
        if (world.isLocked()) {
            removeSpine();
        }
    }

    /**
     * Leaves the spine as it is; no tween or animation change happens here.
     */
    @Override
    public void stop() {
    }

    @Override
    public void createEntities() {
        parseQuestion();

        SpineAnimationEntity spineEntity = world.getEntityManager().createSpineAnimation2(world, spineName);
        spineEntity.setVisible(false);

        setAttachmentsIfNotCeramic(spineEntity, attributes, numberPrefix);

        mainEntities.add(spineEntity);
    }

    // expression format: spineName,numberPrefix,attribute1,attribute2,...
    private void parseQuestion() {
        // For "spine_x,pix35,1,!,3" this gives spine "spine_x", prefix "pix35" and attributes
        // ["1","!","3"], so slot 1 shows "pix351", slot 2 is emptied and slot 3 shows "pix353".
        // With fewer than two fields, details[1] throws. split also drops trailing empty fields,
        // so "a,b,1,," yields one attribute.
        String details[] = questionInfo.expression.split(REGEX_COMMA);
        spineName = details[0];
        numberPrefix = details[1];
        attributes = new String[details.length - 2];

        for (int i = 0; i < details.length - 2; i++) {
            attributes[i] = details[i + 2];
        }
    }

    private void setAttachmentsIfNotCeramic(SpineAnimationEntity spine, String[] attributes, String numberPrefix) {
        if (!spineName.equals(SPECIAL_CERAMIC)) {
            setAttachments(spine, attributes, numberPrefix);
        }
    }

    private void setAttachments(SpineAnimationEntity spine, String attributes[], String numberPrefix) {
        for (int i = 0; i < attributes.length; i++) {
            String attachmentName = PREFIX_ATTACHMENT + (i + 1);
            String imageName = numberPrefix + attributes[i];
            if (attributes[i].equals(NULL_ATTACHMENT)) {
                spine.setAttachment(attachmentName, null);
            } else {
                spine.replaceAttachment(attachmentName, attachmentName, world.getEntityManager().loadQuestionTexture(world, questionInfo, imageName));
            }
        }
    }

    private void resetAnimations() {
        for (int i = 0; i < mainEntities.size(); i++) {
            mainEntities.get(i).setVisibility(0);
        }

    }

    /**
     * The completion listener switches to the looping idle and then removes itself, so later
     * completions don't restart idle. A spine without "effect" goes straight to idle, and one with
     * neither animation is left as it is.
     */
    private void playEffect(SpineAnimationEntity spine) {
        if (spine.hasAnimation("effect")) {
            spine.setAnimation("effect", false);
            spine.play();

            spine.setAnimationListener(new AnimationListener() {

                @Override
                public void onComplete(AnimationEntity entity) {
                    playIdle(spine);

                    spine.setAnimationListener(null);
                }

            });
        }
        else {
            playIdle(spine);
        }
    }

    private void playIdle(SpineAnimationEntity spine) {
        if (spine.hasAnimation("idle")) {
            spine.setAnimation("idle", true);
            spine.play();
        }
    }
}
