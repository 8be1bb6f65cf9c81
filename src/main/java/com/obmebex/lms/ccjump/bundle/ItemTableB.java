package com.obmebex.lms.ccjump.bundle;

/**
 * Second part of the question bank: English rows. The "random" group takes its wrong answers from
 * the right answers of its other rows.
 */
public class ItemTableB {

    private static final QuestionConfig[] ROWS = {
            ItemTable.row("random_animal", "english", "e_dog", "狗", "dog", "", "", ""),
            ItemTable.row("random_animal", "english", "e_cat", "猫", "cat", "", "", ""),
            ItemTable.row("random_animal", "english", "e_fish", "鱼", "fish", "", "", ""),
            ItemTable.row("opposite", "english", "e_small", "big", "small", "long", "tall", "red"),
    };

    public static int count() {
        return ROWS.length;
    }

    public static QuestionConfig get(int index) {
        return ROWS[index];
    }
}
