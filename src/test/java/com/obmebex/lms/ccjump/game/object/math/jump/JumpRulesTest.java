/*
 * Checks the rules of a running jump game under Robolectric: how a swipe becomes a jump plan and
 * its type, the cap on jump power, which axis the blocks are laid along, which cards each round
 * deals, how a redrawn round is voiced, what a rebuilt world keeps, and how blocks and ceramics
 * get their faces. Each test starts a game through the host field and often runs it until it waits
 * for input. It then drives the world's LevelState, QuestionDeck or managers directly. Tests that
 * change the static GameConstants.ROUND_LABELS undo it or rely on a restart to clear it, and
 * private fields are written by reflection through set.
 */
package com.obmebex.lms.ccjump.game.object.math.jump;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.BoneData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.EventData;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SlotData;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.obmebex.gdx.animation.SpineAnimationData;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.lms.ccjump.bundle.ItemTableB;
import com.obmebex.lms.ccjump.bundle.QuestionConfig;
import com.obmebex.lms.ccjump.data.GameConstants;
import com.obmebex.lms.ccjump.game.object.math.jump.audio.EffectManager;
import com.obmebex.lms.ccjump.game.object.math.jump.block.JumpConstants;
import com.obmebex.lms.ccjump.game.object.math.jump.block.BlockInfo;
import com.obmebex.lms.ccjump.game.object.math.jump.block.JumpPlan;
import com.obmebex.lms.ccjump.game.object.math.jump.block.LevelState;
import com.obmebex.lms.ccjump.game.object.math.jump.entity.ObjectMathJumpBlockEntity;
import com.obmebex.lms.ccjump.game.object.math.jump.entity.attached.special.ObjectMathJumpAttachedCeramic;
import com.obmebex.lms.ccjump.game.object.math.jump.entity.attached.special.ObjectMathJumpAttachedEntity;
import com.obmebex.lms.ccjump.game.object.math.jump.question.QuestionDeck;
import com.obmebex.lms.ccjump.game.object.math.jump.question.QuestionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import framework.core.gdx.voice.VoiceNames;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Rules of the jump plan, the block layout and the cards, on a running game.
 */
@RunWith(RobolectricTestRunner.class)
public class JumpRulesTest {

    /**
     * JUnit 4 builds a new test instance for each test method, so every test drives a host of its
     * own.
     */
    private final JumpGameHost host = new JumpGameHost();

    /**
     * Plans a jump along X from block 0 that aims the given distance from block 1's base.
     */
    private static JumpPlan planAt(LevelState state, float offset) {
        // Block 0 is where the jump starts, and block 1 is the block the offset is measured from.
        BlockInfo start = state.getBlockSpec(0);
        BlockInfo next = state.getBlockSpec(1);
        // The first touch point is at zero, so the value given to the second point alone sets how
        // far the jump goes.
        state.setTouchPoint(0, 1);
        // The wanted travel along X is divided by SWIPE_SCALE here, so the plan aims offset past
        // block 1's x.
        state.setTouchPoint((next.position.x + offset - start.position.x) / JumpConstants.SWIPE_SCALE, 2);
        state.planJump();
        return state.getPlan();
    }

    @Test
    public void planTypesAtTheCentreTheEdgesAndTheStartBlock() throws Exception {
        host.start("", "math");
        assertTrue(host.runUntilInput(10));
        LevelState state = host.world().getGameState();
        // Whether block 1 is the highlighted block decides whether an offset of 0 is the right
        // block or the wrong one.
        boolean nextIsRight = state.getBlockSpec(1).highlighted;

        assertEquals(nextIsRight ? JumpConstants.PLAN_TYPE_RIGHT_BLOCK : JumpConstants.PLAN_TYPE_WRONG_BLOCK, planAt(state, 0).type);
        // Off the landing area the target is pulled to 0.6 of its distance from the base: 100
        // becomes 60, past the centre zone (55) but inside the edge zone (55 + 15).
        assertEquals(JumpConstants.PLAN_TYPE_FAR_EDGE, planAt(state, 100).type);
        // This mirrors the case above on the near side: -100 is pulled to -60, past the centre
        // zone but inside the edge zone.
        assertEquals(JumpConstants.PLAN_TYPE_NEAR_EDGE, planAt(state, -100).type);
        // 130 is pulled to 78, which is past the edge zone's 70, so the jump misses.
        assertEquals(JumpConstants.PLAN_TYPE_MISS, planAt(state, 130).type);
        BlockInfo next = state.getBlockSpec(1);
        // The offset is chosen so the target lands 10 past block 0's x, which is back on the start
        // block.
        assertEquals(JumpConstants.PLAN_TYPE_START_BLOCK, planAt(state, state.getBlockSpec(0).position.x + 10 - next.position.x).type);
    }

    @Test
    public void powerIsCappedAtAThousand() throws Exception {
        host.start("", "math");
        assertTrue(host.runUntilInput(10));
        LevelState state = host.world().getGameState();
        float startX = state.getBlockSpec(0).position.x;
        float lastX = state.getBlockSpec(2).position.x;

        // The two touch points are 3 seconds apart, which is more than the cap allows.
        state.setTouchPoint(0, 1);
        state.setTouchPoint(3, 2);
        // In the expected target, the capped point is pulled toward block 2 by EDGE_RATIO, so
        // block 2's x is the base it is measured from.
        state.planJump();

        // 3 s would be 1500; capped, the target is 1000 past the start before it is pulled in.
        assertEquals(lastX + (startX + 1000 - lastX) * JumpConstants.EDGE_RATIO, state.getPlan().target.x, 0.01f);
    }

    @Test
    public void blocksRunAlongXFirstThenAlternateWhenLocked() throws Exception {
        host.start("", "math");
        LevelState state = host.world().getGameState();
        // A fresh game lays its blocks along X, so block 2 sits at y 0.
        assertEquals(JumpConstants.AXIS_X, state.getDirection());
        assertEquals(0, state.getBlockSpec(2).position.y, 0);

        // With the direction locked, each advance flips the axis: X turns to Y, then back to X.
        state.setLockDirection(true);
        state.advance();
        assertEquals(JumpConstants.AXIS_Y, state.getDirection());
        // After the turn to Y, the new block 0 sits at (0, -500) and block 2 lies on x 0.
        assertEquals(new Vector2(0, -500), state.getBlockSpec(0).position);
        assertEquals(0, state.getBlockSpec(2).position.x, 0);
        state.advance();
        assertEquals(JumpConstants.AXIS_X, state.getDirection());

        // Unlocked but with random direction turned off, an advance keeps the axis at X.
        state.setLockDirection(false);
        state.setNoRandomDirection(true);
        state.advance();
        assertEquals(JumpConstants.AXIS_X, state.getDirection());
    }

    @Test
    public void cardsOfARoundFollowTheRow() throws Exception {
        host.start("", "english");
        QuestionDeck deck = host.world().getDataManager();
        // The highlight index is read once. getRightCard and getDecoyCard are taken as the cards
        // of the two blocks, so this index picks which of them must hold the row's right answer in
        // every round.
        int right = host.world().getGameState().getHighlightIndex();

        for (int round = 0; round < 8; round++) {
            deck.nextQuestion();
            // Right after nextQuestion, getPreviousItem returns the row that was just dealt.
            QuestionConfig row = deck.getPreviousItem();
            QuestionInfo rightCard = right == 1 ? deck.getRightCard() : deck.getDecoyCard();
            QuestionInfo wrongCard = right == 1 ? deck.getDecoyCard() : deck.getRightCard();

            assertEquals(row.expression, deck.getQuestionCard().expression);
            // The count field tells a card's role: 0 for the question, 1 for the right card and 2
            // for the wrong card.
            assertEquals(0, deck.getQuestionCard().count);
            assertEquals(row.rightExpression, rightCard.expression);
            assertEquals(1, rightCard.count);
            assertEquals(2, wrongCard.count);
            if (row.groupKey.startsWith("random")) {
                // A wrong answer of a random group is the right answer of another of its rows.
                assertNotEquals(row.rightExpression, wrongCard.expression);
                assertTrue(rightAnswersOf(row.groupKey).contains(wrongCard.expression));
            } else {
                assertTrue(Arrays.asList(row.wrong1Expression, row.wrong2Expression, row.wrong3Expression)
                        .contains(wrongCard.expression));
            }
        }
    }

    @Test
    public void aRedrawnRoundVoicesTheRoundBefore() throws Exception {
        host.start("", "math");
        QuestionDeck deck = host.world().getDataManager();
        // A round whose wrong card is on a thin_2 box now conflicts on spine images, so a round
        // after such a round is drawn again while it conflicts too.
        GameConstants.ROUND_LABELS.add("thin_2");
        // secondKey is private, so the key the effect manager last voiced is read by reflection.
        Field secondKey = EffectManager.class.getDeclaredField("secondKey");
        secondKey.setAccessible(true);

        try {
            for (int round = 0; round < 20; round++) {
                // The row is taken before advancing, because the voice must name the round before,
                // even when the next round is drawn again.
                QuestionConfig before = deck.getPreviousItem();
                // Passing true to advanceQuestion moves to a new round, and that round may be
                // redrawn while it conflicts.
                deck.advanceQuestion(true);
                assertEquals(VoiceNames.toFileName(before.rightExpression), secondKey.get(host.world().getEffectManager()));
            }
        } finally {
            // ROUND_LABELS is a shared static, so the label is removed even if an assertion fails.
            GameConstants.ROUND_LABELS.remove("thin_2");
        }
    }

    @Test
    public void aRebuiltWorldHoldsOnlyTheLabelsOfItsItems() throws Exception {
        host.start("", "math");
        // a label of the earlier world's items, on no box of these
        GameConstants.ROUND_LABELS.add("region_1");

        // Restarting builds a new world. Its labels must replace the ones added before, not add to
        // them.
        host.game.restart();

        assertFalse(GameConstants.ROUND_LABELS.contains("region_1"));
    }

    @Test
    public void aBlockOfAnUnknownHintIsBuiltWithNoFace() throws Exception {
        host.start("", "math");
        // The hint is set on the question card before createBlock runs, so the block is built from
        // an unknown hint.
        host.world().getDataManager().getQuestionCard().hint = "PLAIN";

        ObjectMathJumpBlockEntity block = host.world().getBlockManager().createBlock(host.world().getGameState().getBlockSpec(0));

        assertTrue(block.getIsometricEntity().getAttachedEntities().isEmpty());
    }

    @Test
    public void aCeramicShowsTheDigitOfEachPositionButABang() throws Exception {
        host.start("", "math");
        // a box skeleton with a slot and an animation for each of three positions; each
        // animation's event shows the digit
        SkeletonData skeleton = new SkeletonData();
        // The skeleton needs one root bone that every slot hangs from.
        BoneData root = new BoneData(0, "root", null);
        skeleton.getBones().add(root);
        for (int i = 1; i <= 3; i++) {
            // The slot indexes run from 0 to 2, and the slot names run from attachment1 to
            // attachment3.
            skeleton.getSlots().add(new SlotData(i - 1, "attachment" + i, root));
            // Each animation has one event, at 0.1 s of its 0.2 s length, so one second of running
            // is enough for every event to fire.
            Animation.EventTimeline shown = new Animation.EventTimeline(1);
            shown.setFrame(0, new Event(0.1f, new EventData("show")));
            skeleton.getAnimations().add(new Animation("effect" + i, Array.with((Animation.Timeline) shown), 0.2f));
        }
        SpineAnimationEntity box = new SpineAnimationEntity(new SpineAnimationData(skeleton));
        TextureRegion dot = host.world().getAsset().loadImage(host.world().getAsset().getPath() + "/dot.png");
        // There are two regions for the two digit characters in "1!2". The bang has no region.
        List<TextureRegion> digits = Arrays.asList(new TextureRegion(dot), new TextureRegion(dot));
        ObjectMathJumpAttachedCeramic ceramic = new ObjectMathJumpAttachedCeramic(host.world(), new QuestionInfo());
        set(ObjectMathJumpAttachedEntity.class, ceramic, "mainEntities", new ArrayList<Entity>(Arrays.asList(box)));
        set(ObjectMathJumpAttachedCeramic.class, ceramic, "numberArray", "1!2".toCharArray());
        set(ObjectMathJumpAttachedCeramic.class, ceramic, "numberTextureRegion", digits);
        // The box is added to the world so that host.run updates it and its events fire.
        host.world().addEntity(box);

        // play is called before the run, so the animations are already set when the events come.
        ceramic.play();
        host.run(1);

        // The first slot shows the first region, the bang's slot stays empty, and the third slot
        // shows the second region.
        assertSame(digits.get(0), ((RegionAttachment) box.getSlot("attachment1").getAttachment()).getRegion());
        assertNull(box.getSlot("attachment2").getAttachment());
        assertSame(digits.get(1), ((RegionAttachment) box.getSlot("attachment3").getAttachment()).getRegion());
    }

    /**
     * getDeclaredField finds only fields declared on the type itself. An inherited field such as
     * mainEntities needs the class that declares it.
     */
    private static void set(Class<?> type, Object target, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * Scans every row of ItemTableB and collects the right expression of each row in the group, so
     * a wrong card can be matched against them.
     */
    private static List<String> rightAnswersOf(String groupKey) {
        List<String> answers = new ArrayList<>();
        for (int i = 0; i < ItemTableB.count(); i++) {
            if (ItemTableB.get(i).groupKey.equals(groupKey)) {
                answers.add(ItemTableB.get(i).rightExpression);
            }
        }
        return answers;
    }
}
