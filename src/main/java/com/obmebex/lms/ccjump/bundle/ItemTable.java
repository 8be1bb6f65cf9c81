package com.obmebex.lms.ccjump.bundle;

/**
 * First part of the question bank: maths and Chinese rows. The grade key the screens pass is the
 * category, and every row stands under each grade key; every card is a TEXT card on a box whose art ships.
 */
public class ItemTable {

    /** the grade keys the screens pass: the grade chooser's (hidden) and "1a" while none is chosen */
    private static final String[] GRADE_KEYS = {"", "1a"};

    private static final QuestionConfig[] ROWS = forEachGrade(
            new String[] {"compare", "math", "m_less", "3 ○ 5", "3 < 5", "3 > 5", "3 = 5", "5 < 3"},
            new String[] {"compare", "math", "m_greater", "8 ○ 2", "8 > 2", "8 < 2", "8 = 2", "2 > 8"},
            new String[] {"sum", "math", "m_seven", "7 = ?", "3 + 4", "2 + 4", "5 + 3", "1 + 1"},
            new String[] {"sum", "math", "m_nine", "9 = ?", "4 + 5", "3 + 5", "6 + 4", "2 + 2"},
            new String[] {"opposite", "chinese", "c_small", "大", "小", "多", "上", "人"},
            new String[] {"opposite", "chinese", "c_down", "上", "下", "大", "左", "山"});

    /**
     * The rows once for each grade key: group key, subject, voice, question, right answer and the
     * three wrong ones.
     */
    static QuestionConfig[] forEachGrade(String[]... rows) {
        QuestionConfig[] configs = new QuestionConfig[GRADE_KEYS.length * rows.length];
        for (int g = 0; g < GRADE_KEYS.length; g++) {
            for (int r = 0; r < rows.length; r++) {
                String[] v = rows[r];
                configs[g * rows.length + r] = row(GRADE_KEYS[g], v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7]);
            }
        }
        return configs;
    }

    static QuestionConfig row(String category, String groupKey, String subject, String voice, String question, String right,
            String wrong1, String wrong2, String wrong3) {
        return new QuestionConfig(groupKey, "demo", category, subject, question, groupKey, voice, "",
                new String[] { question, "2", "TEXT", "left" },
                new String[] { right, "thin_1", "TEXT", "left" },
                new String[] { wrong1, "thin_2", "TEXT", "left" },
                new String[] { wrong2, "thin_3", "TEXT", "left" },
                new String[] { wrong3, "thin_2", "TEXT", "left" });
    }

    public static int count() {
        return ROWS.length;
    }

    public static QuestionConfig get(int index) {
        return ROWS[index];
    }
}
