/*
 * Holds shared string constants for the game: side and answer keys, subject names, the hint types
 * that ObjectMathJumpAsset switches on, the symbols it searches question expressions for, and
 * object ids. It also holds mutable static lists that any class can change.
 */
package com.obmebex.lms.ccjump.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 游戏用的常量
 */
public class GameConstants {
	/**
	 * RIGHT_SIDE and RIGHT_ANSWER hold the same text, so a comparison by value cannot tell them
	 * apart; the same goes for NUMBER and NUMBER_TYPE.
	 */
	public static final String RIGHT_SIDE = "right";// 右侧
	public static final String LEFT = "left";// 左侧
	public static final String QUESTION = "question";
	public static final String RIGHT_ANSWER = "right";// 正确答案
	public static final String WRONG_1 = "wrong1";// 错误答案
	public static final String WRONG_2 = "wrong2";// 错误答案
	public static final String WRONG_3 = "wrong3";// 错误答案
	public static final String EMPTY = "";
	public static final String ZERO = "0";
	public static final String SELECT = "select";
	
	public static final String RANDOM = "random";// 随机

	public static final String AT = "@";
	public static final String BANG = "!";
	public static final String HASH = "#";
	public static final String SLASH = "/";
	public static final String STAR = "*";
	public static final String COLON = ":";

	public static final String DOT_SYMBOL = ".";
	public static final String NUMBER = "number";// 数字

	public static final String SUBJECT_CHINESE = "chinese";// 中文类型
	public static final String SUBJECT_MATH = "math";// 数学类型
	public static final String SUBJECT_ENGLISH = "english";// 英语类型
	public static final String SUBJECT_COMPREHENSION = "comprehension";// 综合认知

	public static final String MIRROR = "mirror";// 镜像
	public static final String DEMO = "demo";// 演示关卡
	/**
	 * Used as the file-name prefix of the isometric block skeletons that ObjectMathJumpAsset
	 * probes for.
	 */
	public static final String LESSON_1A_ENGLISH = "1a_english";

	// 图片
	public static final String THIN = "thin";
	/**
	 * THIN matches THIN_0 and every THIN_n id as a substring, and any question image containing it
	 * skips the block-skeleton search in ObjectMathJumpAsset.
	 */
	public static final String THIN_0 = "thin_0";
	public static final String CYLINDER = "cylinder";// 圆柱体

	public static final String NUMBER_LEFT = "number_left";
	public static final String DOT = "dot"; // 点
	public static final String CLOCK = "clock"; // 钟表
	public static final String NUMBER_TYPE = "number"; // 数字类型

    public static final String ELEVEN = "11"; //十一
	public static final String TEN = "10"; // 十
 	public static final String SIX = "6"; // 六
    public static final String FIVE = "5"; // 五

	// 提示类型
	public final static String TYPE_TEXT = "TEXT";// 文本
	/**
	 * These values are case labels in a string switch in ObjectMathJumpAsset, so they must stay
	 * compile-time constants; TYPE_SPINE, TYPE_IMAGE, TYPE_LIGHT, TYPE_MIX and TYPE_ANIMATION are
	 * the hint values that load assets there.
	 */
	public final static String TYPE_IMAGE = "IMAGE";// 图片
	public final static String TYPE_LIGHT = "LIGHT";
	public final static String TYPE_ANIMATION = "ANIMATION";
	public final static String TYPE_SPINE = "SPINE";// 2D骨骼动画
	public final static String TYPE_INSTRUCTION = "INSTRUCTION";// 提示音
	public final static String TYPE_VOICE = "VOICE";// 引导语	
	public final static String TYPE_MIX = "MIX";// 混合类型

	public final static String TYPE_MATHUP = "MATHUP";// 数学上下摆放类型
	public final static String TYPE_SPECIAL = "SPECIAL";// 特殊问题类型

	public final static String TYPE_SPINE_MATH = "SPINE_MATH";// MATH特殊类型
	/**
	 * Same text as BANG.
	 */
	public final static String TYPE_EXCLAIM = "!";// 提示类型: !
	public final static String EMPTY_TYPE = "";
	
	public final static String TYPE_CERAMIC = "CERAMIC";// 陶瓷块类型
	public final static String TYPE_ADDSUB1 = "ADDSUB1";// 加减法类型
	
	// 翻译
	public static final String ENGLISH_TO_CHINESE = "English to Chinese";// 由英翻译到中

	// 科目
	public static final String[] SUBJECTS = new String[] { SUBJECT_CHINESE, SUBJECT_MATH, SUBJECT_ENGLISH,
			SUBJECT_COMPREHENSION };

	/**
	 * Twelve empty entries.
	 */
	public static final String[] EMPTY_NAMES = new String[]{ EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY,EMPTY, EMPTY, EMPTY, EMPTY, EMPTY,EMPTY};
	public static final String[] WRONG_ANSWERS = new String[] { WRONG_1, WRONG_2, WRONG_3 };

	/**
	 * These lists are public, static and not final, so any code can replace or change them and
	 * every reader sees the same shared contents.
	 */
	public static List<Integer> ROUND_NUMBERS = new ArrayList<Integer>();
	public static List<Integer> SELECTED_NUMBERS = new ArrayList<Integer>();
	public static List<String> ROUND_NAMES = new ArrayList<String>();
	public static List<String> ROUND_LABELS = new ArrayList<String>();
	public static List<String> ROUND_CHOICES = new ArrayList<String>();

	/**
	 * Three numeric ids come first, then five cylinder ids and nine thin ids; the last nine
	 * entries match THIN_IDS.
	 */
	public static final String[] OBJECT_IDS = new String[] { "2", "12", "13",
		CYLINDER + "_1",
		CYLINDER + "_2",
		CYLINDER + "_3",
		CYLINDER + "_4",
		CYLINDER + "_5",
		THIN + "_1",
		THIN + "_2",
		THIN + "_3",
		THIN + "_4",
		THIN + "_5",
		THIN + "_6",
		THIN + "_7",
		THIN + "_8",
		THIN + "_9",
	};

	public static final String[] THIN_IDS = new String[] {
		THIN + "_1",
		THIN + "_2",
		THIN + "_3",
		THIN + "_4",
		THIN + "_5",
		THIN + "_6",
		THIN + "_7",
		THIN + "_8",
		THIN + "_9",
		
	};
	
	/**
	 * A fixed-size list from Arrays.asList: set works, but add and remove throw
	 * UnsupportedOperationException. It holds the same symbols that ObjectMathJumpAsset looks for
	 * in MIX expressions.
	 */
	public final static List<String> SUBJECT_SYMBOLS = Arrays.asList(STAR, COLON, NUMBER, BANG, SLASH, HASH);
	
}
