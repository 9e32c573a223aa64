/*
 * Holds one player's question, its id and the player who asked it; the answered flag and the
 * answer text are filled in later and separately, through setAnswered and setAnswer.
 */
package sr.petitions;

import org.bukkit.entity.Player;

public class Question {
	
	private Player asker;
	private String question;
	private boolean answered = false;
	private int id;
	/**
	 * Stays null until setAnswer is called, so unanswered questions return null.
	 */
	private String answer = null;
	
	public Question(Player asker, String question, int id) {
		this.asker = asker;
		this.question = question;
		this.id = id;
	}
	
	public String getQuestion() {
		return question;
	}
	
	public boolean isAnswered(){
		return answered;
	}
	
	public String getAnswer(){
		return answer;
	}
	
	public Player getAsker(){
		return asker;
	}
	
	public void setAnswered() {
		answered = true;
	}
	
	public int getId(){
		return id;
	}
	
	public void setAnswer(String answer){
		this.answer = answer;
	}

}
