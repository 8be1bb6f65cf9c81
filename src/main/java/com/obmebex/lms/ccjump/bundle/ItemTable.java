package com.obmebex.lms.ccjump.bundle;

/**
 * First part of the question bank: maths and Chinese rows. The grade key the screens pass is the
 * category; every card is a TEXT card on a box whose art ships.
 */
public class ItemTable {

    private static final QuestionConfig[] ROWS = {
            row("compare", "math", "m_less", "3 ○ 5", "3 < 5", "3 > 5", "3 = 5", "5 < 3"),
            row("compare", "math", "m_greater", "8 ○ 2", "8 > 2", "8 < 2", "8 = 2", "2 > 8"),
            row("sum", "math", "m_seven", "7 = ?", "3 + 4", "2 + 4", "5 + 3", "1 + 1"),
            row("sum", "math", "m_nine", "9 = ?", "4 + 5", "3 + 5", "6 + 4", "2 + 2"),
            row("opposite", "chinese", "c_small", "大", "小", "多", "上", "人"),
            row("opposite", "chinese", "c_down", "上", "下", "大", "左", "山"),
    };

    static QuestionConfig row(String groupKey, String subject, String voice, String question, String right,
            String wrong1, String wrong2, String wrong3) {
        return new QuestionConfig(groupKey, "demo", "", subject, question, groupKey, voice, "",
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
