/*
 * Stores one row as final public strings, set once in the constructor: eight header values and
 * five cards of four values each, with each value stored under both namings. equals and hashCode
 * go through values(), which lists only the content-named fields. Every alias field holds the same
 * string as its partner, so that list covers the whole state.
 */
package com.obmebex.lms.ccjump.bundle;

import java.util.Arrays;

/**
 * One row of the question bank. The deck reads the fields under their content names (expression,
 * image, hint, sound), the asset test under its own (Tag, Content, Type, Suffix; prefix is the
 * subject and kind the group key); both namings hold the same values. Rows are equal when their
 * values are.
 */
public class QuestionConfig {

    public final String groupKey, source, category, subject, label, type, voice, nameVoice;
    public final String expression, image, hint, sound;
    public final String rightExpression, rightImage, rightHint, rightSound;
    public final String wrong1Expression, wrong1Image, wrong1Hint, wrong1Sound;
    public final String wrong2Expression, wrong2Image, wrong2Hint, wrong2Sound;
    public final String wrong3Expression, wrong3Image, wrong3Hint, wrong3Sound;

    /**
     * prefix mirrors subject and kind mirrors groupKey; each is set in the same statement as its
     * partner.
     */
    public final String prefix, kind;
    /**
     * For each card, Tag is element 0 of its array, Content 1, Type 2 and Suffix 3: the same
     * elements as expression, image, hint and sound.
     */
    public final String questionTag, questionContent, questionType, questionSuffix;
    public final String rightTag, rightContent, rightType, rightSuffix;
    public final String wrong1Tag, wrong1Content, wrong1Type, wrong1Suffix;
    public final String wrong2Tag, wrong2Content, wrong2Type, wrong2Suffix;
    public final String wrong3Tag, wrong3Content, wrong3Type, wrong3Suffix;

    /**
     * Each card is {expression, image, hint, sound}.
     */
    public QuestionConfig(String groupKey, String source, String category, String subject, String label,
            String type, String voice, String nameVoice, String[] question, String[] right, String[] wrong1,
            String[] wrong2, String[] wrong3) {
        // A chained assignment gives both fields the very same reference.
        this.groupKey = kind = groupKey;
        this.source = source;
        this.category = category;
        this.subject = prefix = subject;
        this.label = label;
        this.type = type;
        this.voice = voice;
        this.nameVoice = nameVoice;
        // Each card array needs at least four elements, or this indexing throws
        // ArrayIndexOutOfBoundsException; extra elements are ignored. With ItemTable's {question,
        // "2", "TEXT", "left"}, expression and questionTag get the question text, and image and
        // questionContent get "2".
        expression = questionTag = question[0];
        image = questionContent = question[1];
        hint = questionType = question[2];
        sound = questionSuffix = question[3];
        rightExpression = rightTag = right[0];
        rightImage = rightContent = right[1];
        rightHint = rightType = right[2];
        rightSound = rightSuffix = right[3];
        wrong1Expression = wrong1Tag = wrong1[0];
        wrong1Image = wrong1Content = wrong1[1];
        wrong1Hint = wrong1Type = wrong1[2];
        wrong1Sound = wrong1Suffix = wrong1[3];
        wrong2Expression = wrong2Tag = wrong2[0];
        wrong2Image = wrong2Content = wrong2[1];
        wrong2Hint = wrong2Type = wrong2[2];
        wrong2Sound = wrong2Suffix = wrong2[3];
        wrong3Expression = wrong3Tag = wrong3[0];
        wrong3Image = wrong3Content = wrong3[1];
        wrong3Hint = wrong3Type = wrong3[2];
        wrong3Sound = wrong3Suffix = wrong3[3];
    }

    /**
     * equals and hashCode compare this array in this order. A new content field must be added here
     * too, or rows that differ only in it would compare equal. Null values are allowed, since
     * Arrays.equals and Arrays.hashCode accept null elements.
     */
    private String[] values() {
        return new String[] { groupKey, source, category, subject, label, type, voice, nameVoice,
                expression, image, hint, sound, rightExpression, rightImage, rightHint, rightSound,
                wrong1Expression, wrong1Image, wrong1Hint, wrong1Sound, wrong2Expression, wrong2Image,
                wrong2Hint, wrong2Sound, wrong3Expression, wrong3Image, wrong3Hint, wrong3Sound };
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false; an instance of a subclass
        // with the same values counts as equal.
        return o instanceof QuestionConfig && Arrays.equals(values(), ((QuestionConfig) o).values());
    }

    @Override
    public int hashCode() {
        // Agrees with equals because both read the same array.
        return Arrays.hashCode(values());
    }
}
