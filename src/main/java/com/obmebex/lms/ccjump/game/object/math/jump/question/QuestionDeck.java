/*
 * Builds a pool of question items from two item tables, filtered by category and mode, and deals
 * one item per round into three reused cards: the question, and two answer cards of which one
 * holds the right answer and the other a randomly chosen wrong one. advanceQuestion drives
 * nextQuestion, which walks the pool by a cursor, reshuffling after each full pass when sound is
 * on, and hands each card to fillCard. fillCard copies the role's fields, may borrow wrong answers
 * from other items of a "random" group (indexed once in a static map), then runs a chain of
 * restyling steps that rewrite expression, image, hint and sound. The deck reads and writes the
 * game world's state, records spine ids already shown, and reports the right-answer keys to the
 * effect manager. setFilter must match at least one item before the first draw.
 */
package com.obmebex.lms.ccjump.game.object.math.jump.question;

import core.engine.base.util.RandomUtils;

import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.lms.ccjump.RuntimeSwitches;
import com.obmebex.lms.ccjump.FeatureFlags;
import com.obmebex.lms.ccjump.bundle.ItemTable;
import com.obmebex.lms.ccjump.bundle.ItemTableB;
import com.obmebex.lms.ccjump.bundle.QuestionConfig;
import com.obmebex.lms.ccjump.data.GameConstants;
import com.obmebex.lms.ccjump.data.SymbolNames;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpGame;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpWorld;
import com.obmebex.lms.ccjump.game.object.math.jump.util.NumberCompare;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class QuestionDeck {

    private String category;
    private String mode;
    private String groupKey;
    /**
     * Index into pool of the next item to draw; nextQuestion wraps it by pool size, and in hint
     * mode overwrites it from the jump count.
     */
    private int cursor;
    /**
     * Shared by every deck: each "random" group key maps to its distinct items from both tables,
     * filled once by the static block and read by fillCard to borrow wrong answers.
     */
    private static HashMap<String, List<QuestionConfig>> cardsByKey = new HashMap<>();
    /**
     * Items selected by setFilter; they are drawn in this order unless shufflePool reorders them.
     */
    private List<QuestionConfig> pool = new ArrayList<>();
    /**
     * Holds the item drawn most recently by nextQuestion.
     */
    private QuestionConfig previousCard;
    /**
     * The item from the round before the latest draw; advanceQuestion resets it to what
     * previousCard held on entry.
     */
    private QuestionConfig shownCard;
    /**
     * Whether the cards of the last advanceQuestion hit a spine conflict; a manual advance only
     * redraws while this is true.
     */
    private boolean hasConflict;
    /**
     * Spine ids already shown on SPINE cards; kept across rounds until removeUsedSpine drops one,
     * and consulted by trackSpineUsage to swap repeats.
     */
    private List<String> usedSpines = new ArrayList<>();
    /**
     * Taken from the game singleton at construction, so the world must exist before a deck is
     * created.
     */
    private ObjectMathJumpWorld world = ObjectMathJumpGame.getInstance().getWorld();

    /**
     * The three cards are the same objects every round; each fillCard overwrites their fields in
     * place.
     */
    private QuestionInfo questionCard = new QuestionInfo();
    private QuestionInfo rightCard = new QuestionInfo();
    private QuestionInfo decoyCard = new QuestionInfo();

    static {
        // Only groups whose key starts with "random" are indexed; registerRandomItem skips an item
        // its list already contains by equals, so an item found in both tables is stored once.
        for (int index = 0; index < ItemTable.count(); ++index) {
            if (ItemTable.get(index).groupKey.startsWith("random")) {
                registerRandomItem(ItemTable.get(index));
            }
        }

        for (int index = 0; index < ItemTableB.count(); ++index) {
            if (ItemTableB.get(index).groupKey.startsWith("random")) {
                registerRandomItem(ItemTableB.get(index));
            }
        }
    }

    private static void registerRandomItem(QuestionConfig item) {
        String key = item.groupKey;
        if (!cardsByKey.containsKey(key)) {
            cardsByKey.put(key, new ArrayList<QuestionConfig>());
        }

        if (!cardsByKey.get(key).contains(item)) {
            cardsByKey.get(key).add(item);
        }
    }

    public QuestionInfo getQuestionCard() {
        return questionCard;
    }

    /**
     * Appends every matching item from both tables to pool without clearing it, so a second call
     * adds its matches after the first ones. The fields are set first because addIfMatching reads
     * them.
     */
    public void setFilter(String category, String mode) {
        this.category = category;
        this.mode = mode;

        for (int index = 0; index < ItemTable.count(); ++index) {
            addIfMatching(ItemTable.get(index));
        }

        for (int index = 0; index < ItemTableB.count(); ++index) {
            addIfMatching(ItemTableB.get(index));
        }
    }

    /**
     * Does not rebuild pool; the new mode only affects fillCard's english check and what getGameId
     * returns.
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getModuleId() {
        return category;
    }

    public QuestionConfig getPreviousItem() {
        return previousCard;
    }

    public QuestionConfig getShownItem() {
        return shownCard;
    }

    public QuestionInfo getRightCard() {
        return rightCard;
    }

    public String getGameId() {
        return mode;
    }

    public String getGroupKey() {
        return groupKey;
    }

    /**
     * Only changes what getModuleId returns; pool keeps the items chosen under the earlier
     * category, since setFilter overwrites this field before filtering.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Example: if the last round drew A, each redraw restores previousCard to A before drawing, so
     * B and then C are each treated as the item following A; the cursor still moves past the
     * discarded B.
     */
    public void advanceQuestion(boolean manual) {
        QuestionConfig shownThenPrev = previousCard;

        // Redraw while both the previous round and the new one use limited spine images.
        if (manual && !RuntimeSwitches.isHintOn) {
            // Only redraws when both the previous round and the new one conflict. If the previous
            // round had no conflict, a single draw is taken.
            // Each draw starts from the round before, so a redraw's shownCard and the effect manager's
            // keys are that round's item, not the discarded draw.
            do {
                previousCard = shownThenPrev;
                nextQuestion();
            } while (hasConflict && hasSpineConflict());
        } else {
            nextQuestion();
        }

        // On the very first call previousCard was null, so this leaves shownCard null even though
        // nextQuestion used the drawn item for the effect keys.
        shownCard = shownThenPrev;
        // Recorded for the next manual advance; a direct nextQuestion call leaves it unchanged.
        hasConflict = hasSpineConflict();
    }

    /**
     * True when any of the three cards shows an id from ROUND_LABELS or has an expression naming
     * spine_ceramic; the cards are checked after fillCard has restyled them.
     */
    private boolean hasSpineConflict() {
        if (GameConstants.ROUND_LABELS.contains(questionCard.image)) {
            return true;
        }
        if (GameConstants.ROUND_LABELS.contains(rightCard.image)) {
            return true;
        }
        if (GameConstants.ROUND_LABELS.contains(decoyCard.image)) {
            return true;
        }
        if (questionCard.expression.contains("spine_ceramic")) {
            return true;
        }
        if (rightCard.expression.contains("spine_ceramic")) {
            return true;
        }
        if (decoyCard.expression.contains("spine_ceramic")) {
            return true;
        }
        return false;
    }

    public void nextQuestion() {
        if (RuntimeSwitches.isHintOn) {
            // In hint mode the game state's jump count is the question index, counted from 1.
            // Index 1 maps to cursor 0.
            cursor = world.getGameState().getJumpCount() - 1;
        }
        // Reshuffles after each full pass, only with sound on: with four items, cursor 4 triggers
        // a shuffle and then wraps to 0. With sound off the same order repeats.
        if (cursor != 0 && cursor % pool.size() == 0 && RuntimeSwitches.isSoundOn) {
            shufflePool();
        }
        // An empty pool makes this modulo throw ArithmeticException. In hint mode a jump count of
        // 0 gives cursor -1, which Java's % keeps negative, so pool.get fails.
        cursor %= pool.size();
        // Moves the last round's draw into shownCard before previousCard takes the new one; on the
        // very first draw shownCard is filled with the new item instead.
        if (previousCard != null) {
            shownCard = previousCard;
        }
        QuestionConfig current = pool.get(cursor++);
        if (shownCard == null) {
            shownCard = current;
        }
        previousCard = current;

        // count is 0 for the question and 1 or 2 for the answer cards, so prefixNumberIfExists,
        // which refuses only 0, never refuses an answer card.
        fillCard(current, questionCard, "question", 0);
        // One wrong role is chosen per round, uniformly from WRONG_ANSWERS.
        int wrongIndex = RandomUtils.nextInt(GameConstants.WRONG_ANSWERS.length);

        // Slot 1 puts the right answer into rightCard. Any other slot puts it into decoyCard. The
        // other card gets one randomly chosen wrong role.
        if (world.getGameState().getHighlightIndex() == 1) {
            fillCard(current, rightCard, "right", 1);
            fillCard(current, decoyCard, GameConstants.WRONG_ANSWERS[wrongIndex], 2);
            world.getGameState().setRightFirst(true);
        } else {
            fillCard(current, decoyCard, "right", 1);
            fillCard(current, rightCard, GameConstants.WRONG_ANSWERS[wrongIndex], 2);
            world.getGameState().setRightFirst(false);
        }

        // With hints on, the stored voice keys are those of the item just drawn. Otherwise they are
        // those of the item from the round before.
        String type = (RuntimeSwitches.isHintOn ? previousCard : shownCard).type;
        String expression = (RuntimeSwitches.isHintOn ? previousCard : shownCard).rightExpression;
        world.getEffectManager().setKeys(type, expression);
    }

    public void shufflePool() {
        Collections.shuffle(pool);
    }

    /**
     * Needs a dot and, after removing "number" from a value that starts with it, nothing but
     * digits and dots: "number3.5" passes, "3.5kg" and "number_left3.5" fail on their letters or
     * underscore, and a lone "." passes.
     */
    private boolean isDecimalText(String value) {
        if (!value.contains(".")) {
            return false;
        }

        if (value.startsWith("number")) {
            value = value.replace("number", "");
        }

        Pattern pattern = Pattern.compile("[1234567890.]");
        for (int index = 0; index < value.length(); ++index) {
            if (!pattern.matcher(value.substring(index, index + 1)).find()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Accepts only expressions under four characters: "2.5" becomes "number2.5" with the thin MIX
     * style and answer math, while "12.5" is refused.
     */
    private boolean prefixNumberMix(QuestionInfo card) {
        if (card.expression.length() >= 4) {
            return false;
        }

        card.answer = "math";
        card.expression = "number" + card.expression;
        card.image = "thin_0";
        card.hint = "MIX";
        card.sound = "up";
        return true;
    }

    /**
     * Same length limit as prefixNumberMix, but adds no second prefix and leaves answer alone;
     * applyMathFallback sets answer after a success.
     */
    private boolean prefixNumberIfShort(QuestionInfo card) {
        if (card.expression.length() >= 4) {
            return false;
        }

        if (!card.expression.contains("number")) {
            card.expression = "number" + card.expression;
        }

        card.image = "thin_0";
        card.hint = "MIX";
        card.sound = "up";
        return true;
    }

    /**
     * Both styles always succeed, so the loop ends on the first shuffled entry and acts as a coin
     * flip between LIGHT and thin TEXT.
     */
    private void applyRandomLightOrText(QuestionInfo card) {
        List<String> styles = new ArrayList<>();
        styles.add("light");
        styles.add("text");
        Collections.shuffle(styles);

        while (styles.size() > 0) {
            boolean success = false;
            String style = styles.get(0);
            switch (style) {
                case "light":
                    success = applyLightStyle(card);
                    break;
                case "text":
                    success = applyThinTextStyle(card);
                    break;
            }

            if (success) {
                break;
            }

            styles.remove(style);
        }
    }

    private void applyFontStyle(QuestionInfo card) {
        if (RandomUtils.nextBoolean()) {
            applyThinTextFlag(card);
        } else {
            applyLocalizedText(card);
        }
    }

    /**
     * Frees an id so trackSpineUsage stops swapping it on later SPINE cards.
     */
    public void removeUsedSpine(String spine) {
        usedSpines.remove(spine);
    }

    public QuestionInfo getDecoyCard() {
        return decoyCard;
    }

    /**
     * The first branch needs image "0" with LIGHT and picks an object id; the second needs "0"
     * with MIX and sound up and picks a thin id. Otherwise an image ending in 0 gets a random
     * number: "thin_0" may become "thin_7" from SELECTED_NUMBERS, and "0" with another hint takes
     * a ROUND_NUMBERS value.
     */
    private void resolveDefaultStyle(QuestionInfo card) {
        if (card.image.equals("0") && card.hint.equals("LIGHT")) {
            card.image = GameConstants.OBJECT_IDS[RandomUtils.nextInt(GameConstants.OBJECT_IDS.length)];
        } else if (card.image.equals("0") && card.hint.equals("MIX") && card.sound.equals("up")) {
            card.image = GameConstants.THIN_IDS[RandomUtils.nextInt(GameConstants.THIN_IDS.length)];
        } else if (card.image.endsWith("0")) {
            // A digit before the trailing zero means the image id is already concrete.
            if (card.image.length() > 1) {
                String tail = card.image.substring(card.image.length() - 2, card.image.length() - 1);
                if (Pattern.compile("[1234567890]").matcher(tail).find()) {
                    return;
                }
            }

            Integer[] numbers;
            if (card.image.contains("thin")) {
                numbers = GameConstants.SELECTED_NUMBERS.toArray(new Integer[GameConstants.SELECTED_NUMBERS.size()]);
            } else {
                numbers = GameConstants.ROUND_NUMBERS.toArray(new Integer[GameConstants.ROUND_NUMBERS.size()]);
            }

            String replacement = pickRandomValue(numbers);
            // replace changes every "0" in the id, not only the trailing one.
            card.image = card.image.replace("0", replacement);
        }
    }

    /**
     * Reached only through applyFontStyle after hasLocalization confirmed the key, so the lookup
     * finds a name; image "0" with LIGHT then makes resolveDefaultStyle pick an object id.
     */
    private void applyLocalizedText(QuestionInfo card) {
        card.expression = SymbolNames.NAMES.get(card.expression);
        card.image = "0";
        card.hint = "LIGHT";
        card.sound = "up";
    }

    private boolean containsPlusHash(String value) {
        return value.contains("+#");
    }

    /**
     * An empty string would fail charAt, so callers check the length first, as fillCard does.
     */
    private boolean isSingleLowercase(String value) {
        if (value.length() > 1) {
            return false;
        }

        return Character.isLowerCase(value.charAt(0));
    }

    /**
     * Items with image "10" are dropped while FeatureFlags.isMuted(). Autoplay ignores category
     * and mode and keeps only demo items; mode "comprehension" matches by category alone; any
     * other mode needs both category and subject to match.
     */
    private void addIfMatching(QuestionConfig item) {
        if (FeatureFlags.isMuted() && item.image.equals("10")) {
            return;
        }

        if (RuntimeSwitches.isAutoPlay) {
            if (item.source.equals("demo")) {
                pool.add(item);
            }
            return;
        }

        if (mode.equals("comprehension")) {
            if (item.category.equals(category)) {
                pool.add(item);
            }
            return;
        }

        if (item.category.equals(category) && item.subject.equals(mode)) {
            pool.add(item);
        }
    }

    /**
     * Styles are tried in shuffled order until one applies. The text style always succeeds, so
     * some style is always applied: "12.25" can only get thin TEXT since every other style needs a
     * shorter expression, while "2.5" may get any of the four.
     */
    private void applyRandomStyleList(QuestionInfo card) {
        List<String> styles = new ArrayList<>();
        styles.add("light");
        styles.add("text");
        styles.add("italic");
        styles.add("mirror");
        Collections.shuffle(styles);

        while (styles.size() > 0) {
            boolean success = false;
            String style = styles.get(0);
            switch (style) {
                case "light":
                    success = applyLightIfShort(card);
                    break;
                case "text":
                    success = applyThinTextChecked(card);
                    break;
                case "italic":
                    success = prefixNumberMix(card);
                    break;
                case "mirror":
                    success = tryShortNumber(card);
                    break;
            }

            if (success) {
                break;
            }

            styles.remove(style);
        }
    }

    /**
     * Under five characters the expression is kept and only the style changes to LIGHT.
     */
    private boolean applyLightIfShort(QuestionInfo card) {
        if (card.expression.length() >= 5) {
            return false;
        }

        card.answer = "math";
        card.image = "0";
        card.hint = "LIGHT";
        card.sound = "up";
        return true;
    }

    /**
     * Always succeeds, which guarantees applyRandomStyleList applies some style.
     */
    private boolean applyThinTextChecked(QuestionInfo card) {
        card.image = "thin_0";
        card.hint = "TEXT";
        card.sound = "left";
        return true;
    }

    /**
     * Returns true whenever the length check passes, whatever toSpineNumber reports.
     */
    private boolean tryShortNumber(QuestionInfo card) {
        if (card.expression.length() >= 4) {
            return false;
        }

        toSpineNumber(card);
        return true;
    }

    /**
     * Example: "20+#" becomes "20℃" with the thin TEXT style; fillCard calls this for about half
     * of the cards containing "+#".
     */
    private void stripPlusAndDegree(QuestionInfo card) {
        card.expression = card.expression.replace("+", "").replace("#", "℃");
        card.image = "thin_0";
        card.hint = "TEXT";
        card.sound = "left";
    }

    /**
     * Nine entries: five light, one abacus, one mirror and two number, so light comes first with
     * chance 5/9 and number with 2/9. remove drops only the first copy, so a refused option that
     * has copies left is tried again later. answer becomes math only when some option succeeds; if
     * none does the card is left unchanged.
     */
    private void applyMathFallback(QuestionInfo card) {
        List<String> choices = new ArrayList<>();
        choices.add("light");
        for (int index = 0; index < 4; ++index) {
            choices.add("light");
        }
        choices.add("abacus");
        choices.add("mirror");
        choices.add("number");
        choices.add("number");
        Collections.shuffle(choices);

        while (choices.size() > 0) {
            boolean success = false;
            String choice = choices.get(0);
            switch (choice) {
                case "light":
                    success = prefixNumberIfExists(card);
                    break;
                case "abacus":
                    success = tryTwoDigitSpine(card);
                    break;
                case "mirror":
                    success = toSpineNumber(card);
                    break;
                case "number":
                    success = prefixNumberIfShort(card);
                    break;
            }

            if (success) {
                card.answer = "math";
                break;
            }

            choices.remove(choice);
        }
    }

    /**
     * Refuses only count 0; otherwise strips the number prefixes and switches to LIGHT with image
     * "0", which resolveDefaultStyle later turns into an object id.
     */
    private boolean prefixNumberIfExists(QuestionInfo card) {
        if (card.count == 0) {
            return false;
        }

        card.expression = card.expression.replace("number_left", "").replace("number", "");
        card.image = "0";
        card.hint = "LIGHT";
        card.sound = "up";
        return true;
    }

    /**
     * Refuses three or more characters and any digit NumberCompare reports greater than 5.
     * Example: "34" becomes "...block13_1,,point13,point24"; a single "3" becomes
     * "...,,point10,point23", so the first slot holds 0.
     */
    private boolean tryTwoDigitSpine(QuestionInfo card) {
        String value = card.expression.replace("number_left", "").replace("number", "");
        if (value.length() >= 3) {
            return false;
        }

        if (value.length() == 2) {
            if (NumberCompare.compareParsed(value.substring(0, 1), 5, NumberCompare.GREATER)
                    || NumberCompare.compareParsed(value.substring(1, 2), 5, NumberCompare.GREATER)) {
                return false;
            }

            card.expression = "1a_english_isometric_block13_1,,point1" + value.substring(0, 1)
                    + ",point2" + value.substring(1, 2);
            card.image = "13";
            card.hint = "SPINE_MATH";
            card.sound = "left";
        } else if (NumberCompare.compareParsed(value, 5, NumberCompare.GREATER)) {
            return false;
        } else {
            card.expression = "1a_english_isometric_block13_1,,point10,point2" + value;
            card.image = "13";
            card.hint = "SPINE_MATH";
            card.sound = "left";
        }

        return true;
    }

    /**
     * Always fills five slots after symmetrynumber, marking unused ones with "!": "2.5" gives
     * "2,dot,5,!,!", "42" gives "!,!,!,4,2" and "7" gives "!,7,!,!,!". An empty value or four or
     * more characters is refused.
     */
    private boolean toSpineNumber(QuestionInfo card) {
        String value = card.expression.replace("number_left", "").replace("number", "");

        if (value.length() >= 4) {
            return false;
        }

        if (value.length() == 3) {
            card.expression = "1a_english_isometric_block15_1,symmetrynumber," + dottedSubstring(value, 0, 1)
                    + "," + dottedSubstring(value, 1, 2) + "," + dottedSubstring(value, 2, 3) + ",!,!";
            card.image = "15";
            card.hint = "SPINE_MATH";
            card.sound = "left";
            return true;
        }

        if (value.length() == 2) {
            card.expression = "1a_english_isometric_block15_1,symmetrynumber,!,!,!,"
                    + value.substring(0, 1) + "," + value.substring(1, 2);
            card.image = "15";
            card.hint = "SPINE_MATH";
            card.sound = "left";
            return true;
        }

        if (value.length() == 1) {
            card.expression = "1a_english_isometric_block15_1,symmetrynumber,!," + value + ",!,!,!";
            card.image = "15";
            card.hint = "SPINE_MATH";
            card.sound = "left";
            return true;
        }

        return false;
    }

    private boolean hasLocalization(String value) {
        return SymbolNames.NAMES.containsKey(value);
    }

    private String dottedSubstring(String value, int start, int end) {
        return value.substring(start, end).replace(".", "dot");
    }

    /**
     * Also sets the shared groupKey field, so after a round it holds the drawn item's key. A role
     * matching no case leaves the four style fields as the reused card had them from its previous
     * fill.
     */
    private void fillCard(QuestionConfig item, QuestionInfo card, String role, int count) {
        card.answer = item.subject;
        card.label = item.label;
        card.count = count;
        groupKey = item.groupKey;

        switch (role) {
            case "question":
                card.expression = item.expression;
                card.image = item.image;
                card.hint = item.hint;
                card.sound = item.sound;
                break;
            case "right":
                card.expression = item.rightExpression;
                card.image = item.rightImage;
                card.hint = item.rightHint;
                card.sound = item.rightSound;
                break;
            case "wrong1":
                card.expression = item.wrong1Expression;
                card.image = item.wrong1Image;
                card.hint = item.wrong1Hint;
                card.sound = item.wrong1Sound;
                break;
            case "wrong2":
                card.expression = item.wrong2Expression;
                card.image = item.wrong2Image;
                card.hint = item.wrong2Hint;
                card.sound = item.wrong2Sound;
                break;
            case "wrong3":
                card.expression = item.wrong3Expression;
                card.image = item.wrong3Image;
                card.hint = item.wrong3Hint;
                card.sound = item.wrong3Sound;
                break;
        }

        // Wrong answers of a random group borrow the right answer of another item in that group.
        QuestionConfig replacement = null;
        // The loop repeats until it picks an item not equal to the drawn one, so a random group
        // needs at least two distinct items or it never ends. The borrowed label replaces the one
        // set above.
        if (Arrays.asList(GameConstants.WRONG_ANSWERS).contains(role) && item.groupKey.startsWith("random")) {
            while (replacement == null || replacement.equals(item)) {
                List<QuestionConfig> options = cardsByKey.get(item.groupKey);
                replacement = options.get(RandomUtils.nextInt(options.size()));
            }

            card.expression = replacement.rightExpression;
            card.image = replacement.rightImage;
            card.hint = replacement.rightHint;
            card.sound = replacement.rightSound;
            card.label = replacement.label;
        }

        // Only answer cards enter the fallback: a positive integer per NumberCompare, or a MIX
        // expression containing number that is not decimal text.
        if ((!role.equals("question") && NumberCompare.isInteger(card.expression)
                && NumberCompare.compareParsed(card.expression, 0, NumberCompare.GREATER))
                || (!role.equals("question") && card.expression.contains("number")
                && card.hint.equals("MIX") && !isDecimalText(card.expression))) {
            applyMathFallback(card);
        }

        // The length check also keeps isSingleLowercase from reading an empty string.
        if (mode.equals("english") && card.expression.length() == 1 && isSingleLowercase(card.expression)) {
            applyRandomLightOrText(card);
        }

        // The steps from here run in a fixed order, and each later check tests the expression as
        // rewritten by the earlier ones.
        if (hasLocalization(card.expression)) {
            applyFontStyle(card);
        }

        if (isDecimalText(card.expression)) {
            applyRandomStyleList(card);
        }

        if (containsPlusHash(card.expression) && RandomUtils.nextBoolean()) {
            stripPlusAndDegree(card);
        }

        // Runs after every restyle so placeholder images such as "0" and "thin_0" set above become
        // concrete ids.
        resolveDefaultStyle(card);

        // Direction 1 rewrites every "number" in the expression to "number_left".
        if (card.hint.equals("MIX") && world.getGameState().getDirection() == 1 && card.expression.contains("number")) {
            card.expression = card.expression.replace("number", "number_left");
        }

        String imageKey = card.image.replace("thin_", "");
        // The thin_ prefix is dropped before the lookup, so "thin_7" counts as "7".
        card.visible = GameConstants.ROUND_NAMES.contains(imageKey);

        // Runs after the number_left rewrite, whose result still starts with number, so such
        // expressions always end with hint MIX.
        if (card.expression.startsWith("number")) {
            card.hint = "MIX";
        }

        // Must precede trackSpineUsage, which acts only on SPINE cards.
        if (card.hint.equals("IMAGE") && GameConstants.ROUND_CHOICES.contains(card.image)) {
            card.hint = "SPINE";
        }

        trackSpineUsage(card);

        if (GdxConfig.debug && RuntimeSwitches.isHintOn) {
            world.getTestManager().checkBlockAssets(card);
        }
    }

    /**
     * A SPINE card repeating an id already in usedSpines gets a random id from ROUND_NUMBERS that
     * is outside ROUND_LABELS and inside ROUND_CHOICES. The second check uses the same
     * ROUND_LABELS test that removeAll applied, so a swapped-in id is never recorded; only first
     * uses of label ids are.
     */
    private void trackSpineUsage(QuestionInfo card) {
        if (!card.image.startsWith("thin") && GameConstants.ROUND_LABELS.contains(card.image)
                && usedSpines.contains(card.image) && card.hint.equals("SPINE")) {
            List<String> allowed = new ArrayList<>();
            List<String> blocked = new ArrayList<>();

            for (int index = 0; index < GameConstants.ROUND_NUMBERS.size(); ++index) {
                allowed.add(String.valueOf(GameConstants.ROUND_NUMBERS.get(index)));
            }

            allowed.removeAll(GameConstants.ROUND_LABELS);
            for (int index = 0; index < allowed.size(); ++index) {
                if (!GameConstants.ROUND_CHOICES.contains(allowed.get(index))) {
                    blocked.add(allowed.get(index));
                }
            }
            allowed.removeAll(blocked);

            card.image = String.valueOf(allowed.get(RandomUtils.nextInt(allowed.size())));
        }

        if (GameConstants.ROUND_LABELS.contains(card.image) && card.hint.equals("SPINE")
                && !usedSpines.contains(card.image)) {
            usedSpines.add(card.image);
        }
    }

    private void applyThinTextFlag(QuestionInfo card) {
        card.image = "thin_0";
        card.hint = "TEXT";
        card.sound = "left";
    }

    /**
     * Same effect as applyThinTextFlag, but reports success for the style loops.
     */
    private boolean applyThinTextStyle(QuestionInfo card) {
        card.image = "thin_0";
        card.hint = "TEXT";
        card.sound = "left";
        return true;
    }

    /**
     * Always succeeds; image "0" with LIGHT leads resolveDefaultStyle to an object id.
     */
    private boolean applyLightStyle(QuestionInfo card) {
        card.image = "0";
        card.hint = "LIGHT";
        card.sound = "up";
        return true;
    }

    /**
     * Uniform pick; the Integer is unboxed before formatting.
     */
    private String pickRandomValue(Integer[] choices) {
        return String.valueOf(choices[RandomUtils.nextInt(choices.length)].intValue());
    }

    /**
     * Returns false regardless of deck state.
     */
    public boolean isSecondVoiceEnabled() {
        return false;
    }
}
