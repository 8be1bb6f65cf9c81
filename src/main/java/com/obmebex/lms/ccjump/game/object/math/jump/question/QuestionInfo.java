/*
 * Plain mutable record of one question's fields, all public; the copy constructor and clone both
 * produce a new object with every field copied one by one.
 */
package com.obmebex.lms.ccjump.game.object.math.jump.question;

public class QuestionInfo {
	
	public String expression;
	public String answer;
	public String image;
	public String hint;
	public String sound;
	public boolean visible;
	public String label;
	public int count;
	
	
	public QuestionInfo() {
	}
	
	public QuestionInfo(String expression, String answer, String image, String hint, String sound, boolean visible, String label, int count) {
		this.expression = expression;
		this.answer = answer;
		this.image = image;
		this.hint = hint;
		this.sound = sound;
		this.visible = visible;
		this.label = label;
		this.count = count;
	}
	
	/**
	 * Builds the copy through the copy constructor rather than super.clone, so the class needs no
	 * Cloneable and throws no CloneNotSupportedException. The String fields share the same
	 * immutable objects, so assigning a field on one copy never affects the other.
	 */
	@Override
	public QuestionInfo clone() {
		return new QuestionInfo(this);
	}
	
	public QuestionInfo(QuestionInfo questionInfo) {
        this(   questionInfo.expression, questionInfo.answer, questionInfo.image, 
                questionInfo.hint, questionInfo.sound, questionInfo.visible, questionInfo.label, questionInfo.count);
	}
}
