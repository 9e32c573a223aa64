/*
 * Runs a Bukkit plugin where players post questions with /ask and holders of the ask.answer
 * permission list, answer or comment on them with /answer. Questions live in a map keyed by an id
 * counter that only grows. count tracks open questions and askers holds the names of players with
 * one open, so an answer must update both together. Answered questions stay in the map until a
 * periodic purge, so they still show in /answer list.
 */
package sr.petitions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class SrPetitions extends JavaPlugin implements Listener {

	/**
	 * Every question still held, keyed by its id; entries leave only through the purge after an
	 * answer.
	 */
	HashMap<Integer, Question> questions = new HashMap<Integer, Question>();
	/**
	 * Next id to hand out; starts at 1, rises after each accepted question and is never reset, so
	 * ids stay unique while the plugin runs.
	 */
	int id = 1;
	/**
	 * Open questions: raised on each accepted /ask, lowered on each answer; caps new questions and
	 * is reported to helpers on join.
	 */
	int count;
	/**
	 * Names with an unanswered question; removed only when that question is answered, which blocks
	 * a second /ask meanwhile.
	 */
	Set<String> askers = new HashSet<String>();
	

	@Override
	public void onEnable() {
		// The plugin registers itself as the listener, so onPlayerJoinEvent receives join events.
		getServer().getPluginManager().registerEvents(this, this);
	}
	
	@EventHandler
	public void onPlayerJoinEvent(PlayerJoinEvent evt){
		if (evt.getPlayer().hasPermission("ask.answer")) {
			Player p = evt.getPlayer();
			SR.displayMessage("&aWelcome back, " + p.getName() + ".", p);
			if (count > 0) {
				SR.displayMessage("&aThere are &c" + count +"&a open questions.", p);
			}
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("ask")) {
			if (sender instanceof Player) {
				Player p = (Player) sender;
				// At least two words are required; a one-word /ask is refused.
				if (args.length > 1) {
					String question = "";
					for (int i = 0; i < args.length; i++) {
						question = question + args[i] + " ";
					}
					// A question is accepted while count is below 21: at 20 one more goes in, at
					// 21 none.
					if (count < 21) {
						if (!askers.contains(p.getName())) {
							// Stored under id before the increment, so the first question is #1
							// and helpers see the same number.
							questions.put(id, new Question(p, question, id));
							SR.displayMessage("&aYour question has been asked and an online helper will answer it!", p);
							SR.sendToHelpers("&b" + p.getName() + " &ahas asked &2(#" + id + ") &a" + question);
							id++;
							askers.add(p.getName());
							count++;
							return true;
						}else {
							SR.displayMessage("&cYou already have a question open. Please wait for it to be answered.", p);
							return true;
						}
					}else {
						SR.displayMessage("&aSorry, there are too many questions open at this time.", p);
						return true;
					}
				}else {
					SR.displayMessage("&cPlease type in a question.", p);
					return true;
				}
			}
		}else if (cmd.getName().equalsIgnoreCase("answer") && (args.length < 3 || !args[0].equalsIgnoreCase("comment"))) {
			if (sender instanceof Player) {
				Player p = (Player) sender;
				if (p.hasPermission("ask.answer")) {
					if (args.length == 0) {
						int x = 0;
						SR.displayMessage("&aOpen questions:", p);
						for (Question q : questions.values()) {
							if (!q.isAnswered()) {
								SR.displayMessage("&2(#" + q.getId() + ") &a" + q.getQuestion() + " (" +q.getAsker().getName() + ")", p);
								x++;
							}
						}
						if (x == 0) {
							SR.displayMessage("&aAll answered to this point :D", p);
						}
						return true;
					}else if (args.length == 1 && args[0].equals("help")) {
						SR.displayMessage("&aCommands", p);
						SR.displayMessage("&a/answer id <answer> &2Answers an asked question", p);
						SR.displayMessage("&a/answer comment id <comment>&2Adds a comment to an question", p);
						SR.displayMessage("&a/answer list &2Shows a list of answered questions.", p);
						return true;
					}else if (args.length > 1 && !args[0].equalsIgnoreCase("comment") && !args[0].equalsIgnoreCase("list")){
						int i;
						try {
							i = Integer.parseInt(args[0]);
						}catch (NumberFormatException e) {
							SR.displayMessage("&cYou need to enter a number for the question id.", p);
							return true;
						}
						if (questions.containsKey(i)) {
							if (!questions.get(i).isAnswered()) {
								Player p2 = questions.get(i).getAsker();
								String answer = "";
								for (int j = 1; j < args.length; j++) {
									answer = answer + args[j] + " ";
								}
								SR.displayMessage("&bYour question has been answered.", p2);
								SR.displayMessage("&e" + p.getName() + ": &a" + answer, p2);
								// Removing the name and lowering count lets this player ask again
								// and frees a slot under the cap.
								askers.remove(p2.getName());
								SR.sendToHelpers("&c#" + questions.get(i).getId() + "&a &ahas been answered.");
								SR.sendToHelpers("&e" + p.getName() + ": &a" + answer);
								questions.get(i).setAnswered();
								questions.get(i).setAnswer(answer);
								count--;
								// Drops the answered questions whenever the next id is a multiple of 20.
								if (id % 20 == 0) {
									// id changes only on /ask, so once it reaches e.g. 20 every
									// answer purges until the next question; removing via the
									// iterator avoids ConcurrentModificationException.
									for (Iterator<Question> it = questions.values().iterator(); it.hasNext();) {
										if (it.next().isAnswered()) {
											it.remove();
										}
									}
								}
								return true;
							}else {
								SR.displayMessage("&cThe question was already answered.", p);
								return true;
							}
						}else {
							SR.displayMessage("Question not found.", p);
							return true;
						}
					}else if (args[0].equalsIgnoreCase("list")) {
						for (Question q : questions.values()) {
							SR.displayMessage("&2(#" + q.getId() + ") &a"+ q.getQuestion() + " &6(" + q.getAsker().getName() + ")", p);
						}
						return true;
					}
				}else {
					SR.displayMessage("Not enough permission.", p);
					return true;
				}
			}
		}else if (cmd.getName().equalsIgnoreCase("answer")) {
			if (sender instanceof Player) {
				Player p = (Player) sender;
				if (p.hasPermission("ask.answer")) {
					// Only comments with three or more arguments reach this branch, so args[1] is
					// the id and args[2] onward is the text.
					int i;
					try {
						i = Integer.parseInt(args[1]);
					}catch (NumberFormatException e) {
						SR.displayMessage("&cYou need to enter a number for the question id.", p);
						return true;
					}
					// Comments also work on answered questions still held, and change no state.
					if (questions.containsKey(i)) {
						Player p2 = questions.get(i).getAsker();
						String comment = "";
						for (int j = 2; j < args.length; j++) {
							comment = comment + args[j] + " ";
						}
						SR.displayMessage("&a" + p.getName() + " &chas commented your question.", p2);
						SR.displayMessage("&a" + comment, p2);
						SR.sendToHelpers("&c" + p.getName() + " &ahas commented on &c#" + questions.get(i).getId());
						SR.sendToHelpers("&a" + comment);
						return true;
					}else {
						SR.displayMessage("Question not found.", p);
						return true;
					}
				}
			}
		}
		// Returning false makes Bukkit show the command's usage, e.g. for console senders or a
		// comment without permission.
		return false;
	}
}
