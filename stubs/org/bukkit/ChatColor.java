// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {

	/**
	 * Turns each altColorChar that comes before a colour or format code into the chat's '§'.
	 */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		return textToTranslate.replaceAll("(?i)" + Pattern.quote("" + altColorChar) + "([0-9a-fk-or])", "\u00a7$1");
	}
}
