package com.obmebex.lms.ccjump.bundle;

/**
 * Second part of the question bank: English rows. The "random" group takes its wrong answers from
 * the right answers of its other rows.
 */
public class ItemTableB {

    /** The random group stands under one grade key, so that it never borrows its own answer. */
    private static final QuestionConfig[] RANDOM_ROWS = {
            ItemTable.row("", "random_animal", "english", "e_dog", "狗", "dog", "", "", ""),
            ItemTable.row("", "random_animal", "english", "e_cat", "猫", "cat", "", "", ""),
            ItemTable.row("", "random_animal", "english", "e_fish", "鱼", "fish", "", "", ""),
    };

    private static final QuestionConfig[] OTHER_ROWS = ItemTable.forEachGrade(
            new String[] {"opposite", "english", "e_small", "big", "small", "long", "tall", "red"},
            new String[] {"opposite", "english", "e_down", "up", "down", "left", "big", "one"});

    public static int count() {
        return RANDOM_ROWS.length + OTHER_ROWS.length;
    }

    public static QuestionConfig get(int index) {
        return index < RANDOM_ROWS.length ? RANDOM_ROWS[index] : OTHER_ROWS[index - RANDOM_ROWS.length];
    }
}
