package sr.petitions;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Sends chat messages with their '&' colour codes turned into chat colours.
 */
public class SR {

	public static void displayMessage(String message, Player p) {
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
	}

	/**
	 * Sends the message to every online player who has ask.answer.
	 */
	public static void sendToHelpers(String message) {
		for (Player p : Bukkit.getOnlinePlayers()) {
			if (p.hasPermission("ask.answer")) {
				displayMessage(message, p);
			}
		}
	}
}
