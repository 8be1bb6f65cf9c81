/*
 * Debug and content-check helper for the jump game world. createEntities must run before update,
 * because update moves the dot onto the block marked right and refreshes the info text from the
 * first block's question label, and both entities are only made in createEntities. runAssetTest
 * walks every ItemTable entry and prints one line for each question part, voice or tag that fails
 * its asset check; all checks go through the world's asset lookup. The world callbacks log asset
 * and entity counts on entry or do nothing.
 */
package com.obmebex.lms.ccjump.game.object.math.jump.test;

import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.config.DebugConfig;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.lms.ccjump.bundle.ItemTable;
import com.obmebex.lms.ccjump.bundle.QuestionConfig;
import com.obmebex.lms.ccjump.data.GameConstants;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpGame;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpWorld;
import com.obmebex.lms.ccjump.game.object.math.jump.entity.ObjectMathJumpBlockEntity;
import com.obmebex.lms.ccjump.game.object.math.jump.question.QuestionInfo;

import java.util.ArrayList;
import java.util.List;

public class ObjectMathJumpTestManager {
 
	
	/**
	 * Taken once from the game singleton in the constructor; every asset check and entity lookup
	 * below reads through it.
	 */
	private ObjectMathJumpWorld world;

	private TextEntity infoText; 
	
	/**
	 * Made only by createDot, whose entity constructor registers it with the world; update never
	 * moves it.
	 */
	private ObjectMathJumpTestDotEntity testDot;
	/**
	 * Separate dot made by createEntities; this is the one update repositions.
	 */
	private SpriteEntity dot ;
	private List<String> assetNames=new ArrayList<String>();
	
	private static final boolean IS_DEBUG_ENABLED = false;
	public static final boolean IS_TEST_ENABLED = false;
	/**
	 * Shared by both dots and the info text so the three are layered at the same Z order.
	 */
	private static final int DOT_Z_ORDER = 5000;

	public ObjectMathJumpTestManager() {
		world = ObjectMathJumpGame.getInstance().getWorld();
	}
	/**
	 * 输出当前加载的游戏资源
	 */
	private void logAssetCount() {
		if (DebugConfig.debug) {
			Gdx.app.log("TestManager", "The total loaded assets number is :   " + world.getCollectedItems().size());
		}
	}
	private void logEntityCount(){
		if(DebugConfig.debug){
			Gdx.app.log("TestManager", "The total entities on the world is :   " + world.getEntities().size());
		}
	}
	/**
	 * 将黑点移动到激活方块的位置
	 */
	private void moveDotToBlocks() {
		// If several blocks report isRightBlock, the last one in list order decides the position;
		// if none does, the dot stays where it was.
		for(ObjectMathJumpBlockEntity e : world.getBlockManager().getBlocks()){
			if(e.isRightBlock()){
				dot.setPosition(world.getIsoView().toScreen(e.getIsoPosition()));
			}
		}
	}
	private void updateInfoText() {
		// Reads block 0, so the block list must be non-empty when this runs.
		infoText.setText(world.getBlockManager().getBlocks().get(0).getGameQuestionInfo().label + "  ");
	}
	
	
	//*************************** 调试相关******************************************************************
	public void createDot(){
		TextureRegion t = world.getAsset().getTextureRegion("dot");
		SpriteEntity entity=new SpriteEntity(t);
		testDot=new ObjectMathJumpTestDotEntity(entity);
		testDot.setDisplayMode(1);
		testDot.setZOrder(DOT_Z_ORDER);
	}
	public ObjectMathJumpTestDotEntity getDot(){
		return testDot;
	}
	
	//***************************题库测试相关*****************************************************************/
	/**
	 * Test all questions and check the attached asset existence
	 */
	@SuppressWarnings("unused")
	public void runAssetTest(){
		System.out.println("Test Asset Existence");	
		int lineOffset = 2;
		for(int i=0;i<ItemTable.count();i++){
			checkQuestion(ItemTable.get(i), lineOffset + i);
		}
		System.out.println("Finish Test");
	}
	
	
	//*************************初始化处理**********************************************************/
	public void update(){
		moveDotToBlocks();
		updateInfoText();
	}
	
	public void createEntities(){
		dot = world.getEntityManager().createSpriteEntity(world,"dot");
		dot.setZOrder(DOT_Z_ORDER);
		// Placed right away so the dot starts on the right block before the first update.
		moveDotToBlocks();
		
		infoText = world.getEntityManager().createTextEntity(world, "", world
				.getAsset().getFont(), 40, Color.BLACK);
		infoText.setZOrder(DOT_Z_ORDER);
		infoText.setPosition(750f, 50f);
		updateInfoText();
	}
	
	//******************************************************************************************************/
	//*****************************资源检测相关***************************************************************
	//******************************************************************************************************/
	/**
	 * 判断游戏资源是否加载
	 */
	private boolean assetExists(String path){
		return world.getAsset().exists(path);	
	}
	
	/**
	 * 测试item是否规范,并输出 wrong question line 
	 */
	private void checkQuestion(QuestionConfig config,int line){
		checkQuestionPart(line,"question",config.prefix,config.questionTag,config.questionContent,config.questionType,config.questionSuffix);
		checkQuestionPart(line,"right",config.prefix,config.rightTag,config.rightContent,config.rightType,config.rightSuffix);
		// Kinds starting with "random" skip the three wrong parts; question, right and voice are
		// checked for every item.
		if (! config.kind.startsWith("random")){
			checkQuestionPart(line,"wrong1",config.prefix,config.wrong1Tag,config.wrong1Content,config.wrong1Type,config.wrong1Suffix);
			checkQuestionPart(line,"wrong2",config.prefix,config.wrong2Tag,config.wrong2Content,config.wrong2Type,config.wrong2Suffix);
			checkQuestionPart(line,"wrong3",config.prefix,config.wrong3Tag,config.wrong3Content,config.wrong3Type,config.wrong3Suffix);
		}
		checkVoice(line,config.voice);
	}
	private void checkQuestionPart(int line,String questionPart,String prefix,String tag,String content,String type,String suffix){
		String imageName=buildImageName(suffix,prefix);	
		// MIX passes when the tag contains any subject symbol as a substring; LIGHT and IMAGE need
		// an existing image; any other type is not checked at all.
		if(type.equals("MIX")){
			if (!containsAnyTag(tag, GameConstants.SUBJECT_SYMBOLS)) 
				logLine("Wrong attached tag :",line,questionPart,prefix,tag,content,type,suffix);
		}
		else if(type.equals("LIGHT")||type.equals("IMAGE")){
			if (!checkImageExists(prefix, tag, imageName)) 
				logLine("Fail to get image :",line,questionPart,prefix,tag,content,type,suffix);
		}
	}
	
	private void checkVoice(int line,String voice){
		// An empty voice name means the item has no voice, so nothing is looked up.
		if(!voice.equals("")){
			if(!assetExists(getVoicePath(voice)))
				logLine("Fail to get voice :",line,voice);
		}
	}
	
	private String getVoicePath(String voice){
		// For voice "hello" this gives the game name followed by "/game/voice/shared/hello.mp3".
		return world.getGame().getGameName()+"/game/voice/shared/"+voice+".mp3";
	}
	/**
	 * 得到图像名称
	 */
	private String buildImageName(String suffix, String prefix){
		String imageName=prefix;
		// Suffix "left" keeps the bare prefix; for prefix "math" and suffix "right" the name
		// becomes "math_right".
		if(!suffix.equals("left"))
			imageName=imageName+"_"+suffix;
		return imageName;
	}
	/**
	 * 检测image是否加载到asset
	 */
	private boolean checkImageExists(String prefix,String tag,String imageName){
		// The "chinese" prefix looks for a loose PNG named after the tag; every other prefix looks
		// up the tag as a region in the atlas file named from imageName, and a null region counts
		// as missing.
		if(prefix.equals("chinese"))
			return world.getAsset().exists(world.getAsset().getPath()+ "/"+tag+".png");
		else return world.getAsset().getAtlasRegion(world.getAsset().getPath()+ "/"+imageName+".txt", tag) != null;
	}
	/**
	 * 检测tag是否在symbol集合中
	 */
	private boolean containsAnyTag(String tag, List<String> symbolArray) {
		for(String symbol : symbolArray){
			if(tag.contains(symbol)){
				return true;
			}
		}
		return false;
	}
	private void logLine(Object...objects){
		// Each argument is turned into text by string concatenation and followed by three spaces,
		// so a null prints as "null".
		String line="";
		for (int i=0;i<objects.length;i++){
			line+=objects[i] + "   ";
		}
		System.out.println(line);
	}

	public  void checkBlockAssets(QuestionInfo info){
		// Prints the block's question fields on one line, in a fixed order, for manual inspection.
		logLine(info.label,info.expression,info.image,info.hint,info.sound,info.answer);
	}


	
//*******************************************************************************************************
//******************测试World的回调函数	*******************************************************************
//*******************************************************************************************************	
	/**
	 * 回调：在进入游戏时输出已加载的资源数与实体数
	 */
	public void onWorldEnter(ObjectMathJumpWorld world) {
		logAssetCount();
		logEntityCount();
	}
	public void onTweenStart(TweenCallback callback) {}
	public void onTweenEnd(TweenCallback callback) {}
	public void onPause() {
	}
	  
}
