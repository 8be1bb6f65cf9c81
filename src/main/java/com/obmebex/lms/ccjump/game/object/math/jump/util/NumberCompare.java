package com.obmebex.lms.ccjump.game.object.math.jump.util;

public class NumberCompare {

    public static final String GREATER = "greater";
    public static final String EQUAL = "equal";
    public static final String LESS = "less";

    /**
     * 比较整数和parsedRight的大小
     * @param parsedLeft 要parse成int的字符串
     * @param parsedRight 整数
     * @param type 比较的种类,相等 还是 大于 还是 小于
     * @return true: 符合比较结果
     */
    public static boolean compareParsed(String parsedLeft, int parsedRight, String type){
        // Returns false for null, non-numeric or out-of-int-range text such as "2147483648",
        // instead of throwing.
        int left;
        try {
            left = Integer.parseInt(parsedLeft);
        }catch (Exception e){
            return false;
        }
        return compareInts(left, parsedRight, type);
    }

    /**
     * 比较两个整数的大小
     * @param intLeft 整数
     * @param intRight 整数
     * @param type 比较的种类,相等 还是 大于 还是 小于
     * @return true: 符合比较结果
     */
    public static boolean compareInts(int intLeft, int intRight, String type){
        // An unknown type gives false. A null type throws NullPointerException from the string
        // switch.
        switch (type){
            case GREATER:
                return intLeft > intRight;
            case EQUAL:
                return intLeft == intRight;
            case LESS:
                return intLeft < intRight;
            default:
                return false;
        }
    }

    public static boolean isInteger(String str){
        // Accepts a leading sign ("-5", "+5") but rejects surrounding spaces and values beyond int
        // range.
        try {
            Integer.parseInt(str);
        }catch (Exception e){
            return false;
        }
        return true;
    }
}
