/*
 * Drives the petition plug-in through the stub Server and checks the lines each player receives.
 * Each test builds a fresh Server, which loads the plug-in from plugin.yml, and joins a helper
 * holding ask.answer and a plain player bob. Tests then type commands as players and compare
 * replies. heard drains a player's inbox with colour codes stripped. say drains the sender first,
 * so its result holds only the replies to that one command.
 */
package sr.petitions;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Test;

public class SrPetitionsTest {

	/**
	 * Reply an asker gets when the question is accepted.
	 */
	static final String ASKED = "Your question has been asked and an online helper will answer it!";
	Server server;
	Player helper = new Player("helper", "ask.answer");
	Player bob = new Player("bob");

	@Before
	public void start() throws Exception {
		// A new Server per test also gives a newly created plug-in, so no question carries over
		// between tests.
		server = new Server();
		server.join(helper);
		server.join(bob);
	}

	/** Returns what p got since the last call, colours stripped, and forgets it. */
	List<String> heard(Player p) {
		List<String> got = new ArrayList<String>();
		for (String m : p.messages) {
			// Drops '§' and the one code character after it, so "§aWelcome back, helper." becomes
			// "Welcome back, helper.".
			got.add(m.replaceAll("\u00a7.", ""));
		}
		p.messages.clear();
		return got;
	}

	List<String> say(Player p, String line) {
		heard(p);
		server.dispatch(p, line);
		return heard(p);
	}

	@Test
	public void joinGreetsHelpersWithOpenCount() {
		// Reads the raw list rather than heard, so the colour code from the greeting is still
		// present; bob lacks ask.answer and gets no greeting.
		assertEquals(asList("\u00a7aWelcome back, helper."), helper.messages);
		assertEquals(asList(), heard(bob));
		say(bob, "/ask how do I");
		Player ann = new Player("ann", "ask.answer");
		server.join(ann);
		// ann joins while bob's question is open, so her greeting counts 1.
		assertEquals(asList("Welcome back, ann.", "There are 1 open questions."), heard(ann));
	}

	@Test
	public void askRules() {
		heard(helper);
		assertEquals(asList("Please type in a question."), say(bob, "/ask help"));
		assertEquals(asList(ASKED), say(bob, "/ask how do I"));
		// The question text ends in a space because each word is rejoined followed by one.
		assertEquals(asList("bob has asked (#1) how do I "), heard(helper));
		assertEquals(asList("You already have a question open. Please wait for it to be answered."), say(bob, "/ask again please"));
		// p2 to p21 ask without joining, since dispatch does not require it; with bob's that makes
		// 21 open, so p22 is refused.
		for (int i = 2; i <= 21; i++) {
			say(new Player("p" + i), "/ask question " + i);
		}
		assertEquals(asList("Sorry, there are too many questions open at this time."), say(new Player("p22"), "/ask one more"));
	}

	@Test
	public void answerListsHelpsAndRefuses() {
		assertEquals(asList("Open questions:", "All answered to this point :D"), say(helper, "/answer"));
		say(bob, "/ask how do I");
		assertEquals(asList("Open questions:", "(#1) how do I  (bob)"), say(helper, "/answer"));
		assertEquals("/answer list Shows a list of answered questions.", say(helper, "/answer help").get(3));
		assertEquals(asList("Not enough permission."), say(bob, "/answer"));
		// An id with no answer text makes onCommand return false, so the Server sends the usage
		// line from plugin.yml.
		assertEquals(asList("/answer [help|list|<id> <answer>|comment <id> <comment>]"), say(helper, "/answer 3"));
	}

	@Test
	public void answerReachesAskerWhoMayAskAgain() {
		say(bob, "/ask how do I");
		assertEquals(asList("You need to enter a number for the question id."), say(helper, "/answer x use stairs"));
		assertEquals(asList("Question not found."), say(helper, "/answer 9 use stairs"));
		assertEquals(asList("#1 has been answered.", "helper: use stairs "), say(helper, "/answer 1 use stairs"));
		assertEquals(asList("Your question has been answered.", "helper: use stairs "), heard(bob));
		assertEquals(asList("The question was already answered."), say(helper, "/answer 1 again"));
		assertEquals(asList(ASKED), say(bob, "/ask what now"));
		// The list shows #1, already answered, and #2, still open.
		assertEquals(asList("(#1) how do I  (bob)", "(#2) what now  (bob)"), say(helper, "/answer list"));
	}

	@Test
	public void clearingAtTwentyKeepsOpenQuestions() {
		// bob plus p2 to p19 make 19 open questions before any are answered.
		say(bob, "/ask question one");
		for (int i = 2; i < 20; i++) {
			say(new Player("p" + i), "/ask question " + i);
		}
		say(helper, "/answer 2 done");
		say(helper, "/answer 1 done too");
		assertEquals(asList("Your question has been answered.", "helper: done too "), heard(bob));
		assertEquals(asList(ASKED), say(bob, "/ask once more"));
	}

	@Test
	public void commentReachesAskerAndHelpers() {
		say(bob, "/ask how do I");
		// Missing comment text falls back to the usage line, as for an answer.
		assertEquals(asList("/answer [help|list|<id> <answer>|comment <id> <comment>]"), say(helper, "/answer comment 1"));
		assertEquals(asList("helper has commented on #1", "try the stairs "), say(helper, "/answer comment 1 try the stairs"));
		assertEquals(asList("helper has commented your question.", "try the stairs "), heard(bob));
	}
}
