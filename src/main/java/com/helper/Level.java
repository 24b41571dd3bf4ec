/*
 * One question with its answer, details and pass flag, read from level elements.
 */
package com.helper;

public class Level {

	public String id;
	public String question = "";
	public String answerDetails = "";
	public String answer = "";
	public boolean pass = false;
}
