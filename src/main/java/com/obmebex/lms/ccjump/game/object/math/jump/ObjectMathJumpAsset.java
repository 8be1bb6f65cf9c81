/*
 * Declares the assets of the math jump game: a fixed hand_tv skeleton and music on top of the base
 * assets, plus per-question assets chosen by hint type in addAssetsFor. Block skeletons are found
 * by probing numbered file names under getPath() up to the first missing one, in three series:
 * plain, right and up.
 */
package com.obmebex.lms.ccjump.game.object.math.jump;

import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lms.ccjump.BaseCcjumpAsset;
import com.obmebex.lms.ccjump.data.GameConstants;
import com.obmebex.lms.ccjump.game.object.math.jump.question.QuestionInfo;

import java.util.ArrayList;
import java.util.List;

public class ObjectMathJumpAsset extends BaseCcjumpAsset {

	public ObjectMathJumpAsset(JadeGame<?, ?> game) {
		super(game);
	}

	@Override
	public JadeAssetInfo[] getAssetInfos() {
		List<JadeAssetInfo> list = new ArrayList<JadeAssetInfo>();
		// Both branches add the same two entries and differ only in the hand_tv skeleton path.
		if (GdxConfig.channel.equals("")) {
			list.add(new JadeAssetInfo("hand_tv", GameConstants.TYPE_SPINE, "", "", ""));
			list.add(new JadeAssetInfo("hand_tv_music", "MUSIC", "", "", ""));
		} else {
			list.add(new JadeAssetInfo("hand_tv", GameConstants.TYPE_SPINE, "hand_tv.skel", "", ""));
			list.add(new JadeAssetInfo("hand_tv_music", "MUSIC", "", "", ""));
		}
		return concat(super.getAssetInfos(), list.toArray(new JadeAssetInfo[] {}));
	}
	
    public void addAssetsFor(QuestionInfo questionInfo) {
        String hint = questionInfo.hint;
        List<JadeAssetInfo> list = new ArrayList<JadeAssetInfo>();
        // A null hint throws NullPointerException, as switching on a null String does.
        switch (hint) {
            // SPINE questions get the block skeletons for questionInfo.image, plus one image keyed
            // by the expression.
            case GameConstants.TYPE_SPINE:
                list.addAll(buildSpineAssets(questionInfo));
                list.add(buildImageAsset(questionInfo));
                break;
            case GameConstants.TYPE_IMAGE:
            case GameConstants.TYPE_LIGHT:
                list.add(buildImageAsset(questionInfo));
                break;
            case GameConstants.TYPE_MIX:
                // Only the first matching symbol counts, so order matters: an expression holding
                // both STAR and COLON adds nothing.
                if (questionInfo.expression.contains(GameConstants.STAR)) {
                    break;
                } else if (questionInfo.expression.contains(GameConstants.COLON)) {
                    // A colon expression such as 12:30 gets a clock-number image whose path is
                    // fixed; the expression serves only as the asset name.
                    list.add(new JadeAssetInfo(questionInfo.expression, GameConstants.TYPE_IMAGE,
                            GameConstants.SUBJECT_MATH + ".txt/" + "eclocknumber0", "",
                            ""));
                } else if (questionInfo.expression.contains(GameConstants.NUMBER)) {
                    list.add(new JadeAssetInfo(questionInfo.expression, GameConstants.TYPE_IMAGE,
                            "math_up.txt/" + GameConstants.NUMBER_LEFT + "0", "",
                            ""));
                } else if (questionInfo.expression.contains(GameConstants.BANG)
                        || questionInfo.expression.contains(GameConstants.HASH)) {
                    // 含 ! 或 # 时不添加资源
                } else if (questionInfo.expression.contains(GameConstants.SLASH)) {
                    // A slash expression loads the same atlas region as a NUMBER expression.
                    list.add(new JadeAssetInfo(questionInfo.expression, GameConstants.TYPE_IMAGE,
                            "math_up.txt/" + GameConstants.NUMBER_LEFT + "0", "",
                            ""));
                }
                break;

            case GameConstants.TYPE_ANIMATION:
                // ANIMATION adds the block skeletons and then expression + ".skel".
                list.addAll(buildSpineAssets(questionInfo));
                list.add(buildSkelAsset(questionInfo));
                break;
            // TEXT, VOICE and every other hint add nothing.
            default:
        }

        for (JadeAssetInfo asset : list) {
            this.addAssetInfo(asset);
        }
    }
	
    /* 添加单个图片 */
    private JadeAssetInfo buildImageAsset(QuestionInfo questionInfo) {
        // A "chinese" answer loads a standalone PNG named after the expression. Any other answer
        // loads a region from an atlas named answer_sound, so answer english, sound a and
        // expression cat give english_a.txt/cat.
        String answer = questionInfo.answer;
        String expression = questionInfo.expression;
        String imageAtlasName = answer + "_" + questionInfo.sound;
        JadeAssetInfo jadeAssetInfo = null;
        if (answer.equals(GameConstants.SUBJECT_CHINESE)) {
            jadeAssetInfo = new JadeAssetInfo(expression, GameConstants.TYPE_IMAGE, expression + ".png", "",
                    "");
        } else {
            jadeAssetInfo = new JadeAssetInfo(expression, GameConstants.TYPE_IMAGE,
                    imageAtlasName + ".txt/" + expression, "", "");
        }
        return jadeAssetInfo;
    }

    /* 添加单个动画skel文件 */
    private JadeAssetInfo buildSkelAsset(QuestionInfo questionInfo) {
        String expression = questionInfo.expression;
        // The asset name and the file both come from the expression, so expression car gives name
        // car and file car.skel.
        JadeAssetInfo jadeAssetInfo = new JadeAssetInfo(expression, GameConstants.TYPE_SPINE,
                expression + ".skel", "", "");
        return jadeAssetInfo;
    }

    private List<JadeAssetInfo> buildSpineAssets(QuestionInfo questionInfo) {
        List<JadeAssetInfo> list = new ArrayList<JadeAssetInfo>();
        // Reads image, not expression; an image containing THIN, such as thin_3, gets no block
        // skeletons.
        String expression = questionInfo.image;
        // 添加方块
        if (!expression.contains(GameConstants.THIN)) {
            String folder = getPath() + "/";
            String suffix = ".skel";
            // Image 3 gives the prefix 1a_english_isometric_block3_, so the probe looks for
            // _1.skel, then _2.skel, and stops at the first number whose file is absent; a gap in
            // the numbering ends the series.
            String prefix = GameConstants.LESSON_1A_ENGLISH + "_isometric_block" + expression + "_";
            int count = 1;
            String block = prefix + count + suffix;
            for (String assetName = folder + block; exists(assetName); assetName = folder + block) {
                // Existence is checked under folder, but the name and path stored are the bare
                // file name.
                JadeAssetInfo jadeAssetInfo = new JadeAssetInfo(block, GameConstants.TYPE_SPINE, block, "", "");
                list.add(jadeAssetInfo);
                count++;
                block = prefix + count + suffix;
            }

            // add block right up
            buildBlockRight(list, folder, prefix);
            // The up series follows the right series, so the list runs plain, right, up; each
            // series restarts its count at 1.
            buildBlockUp(list, folder, prefix);
        }

        return list;
    }

    /**
     * Probes prefix + up_1.skel, up_2.skel and so on, appending each existing file until one is
     * missing.
     */
    private void buildBlockUp(List<JadeAssetInfo> list, String folder, String prefix) {
        int count = 1;
        String blockUp = prefix + "up_" + count + ".skel";
        // 查看文件是否存在
        for (String assetName = folder + blockUp; exists(assetName); assetName = folder + blockUp) {
            JadeAssetInfo jadeAssetInfo = new JadeAssetInfo(blockUp, GameConstants.TYPE_SPINE, blockUp, "", "");
            list.add(jadeAssetInfo);
            count++;
            blockUp = prefix + "up_" + count + ".skel";
        }
    }

    /**
     * Runs the same probe with prefix + right_n.skel; nothing is added when right_1 is absent.
     */
    private void buildBlockRight(List<JadeAssetInfo> list, String folder, String prefix) {
        int count = 1;
        String blockRight = prefix + GameConstants.RIGHT_SIDE + "_" + count + ".skel";
        for (String assetName = folder + blockRight; exists(assetName); assetName = folder + blockRight) {
            JadeAssetInfo jadeAssetInfo = new JadeAssetInfo(blockRight, GameConstants.TYPE_SPINE, blockRight, "", "");
            list.add(jadeAssetInfo);
            count++;
            blockRight = prefix + GameConstants.RIGHT_SIDE + "_" + count + ".skel";
        }
    }

    
}
