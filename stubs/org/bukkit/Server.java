// Stand-in for a Bukkit server: loads the plug-in that plugin.yml names, lets players join
// and hands their typed commands to it.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Map<String, Map<String, String>> commands;
	private final JavaPlugin plugin;

	/**
	 * Reads plugin.yml from the classpath, creates the main class that it names and enables it.
	 */
	@SuppressWarnings("unchecked")
	public Server() throws Exception {
		Bukkit.server = this;
		Map<String, Object> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		commands = (Map<String, Map<String, String>>) yml.get("commands");
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	/**
	 * Adds the player and fires PlayerJoinEvent.
	 */
	public void join(Player p) {
		players.put(p.getName(), p);
		pluginManager.callEvent(new PlayerJoinEvent(p));
	}

	/**
	 * Hands a typed line "/command args..." from p to the plug-in, and sends the command's usage
	 * line when it returns false.
	 */
	public void dispatch(Player p, String line) {
		String[] words = line.substring(1).trim().split(" +");
		Map<String, String> command = commands.get(words[0]);
		if (command == null) {
			p.sendMessage("Unknown command.");
		}else if (!plugin.onCommand(p, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length))) {
			p.sendMessage(command.get("usage").replace("<command>", words[0]));
		}
	}

	/**
	 * Reads lines "join NAME [PERMISSION...]" and "NAME /COMMAND ARGS..." from standard input.
	 */
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split(" +", 2);
			if (words[0].equals("join") && words.length > 1) {
				String[] join = words[1].split(" +");
				server.join(new Player(join[0], Arrays.copyOfRange(join, 1, join.length)));
			}else if (server.players.containsKey(words[0]) && words.length > 1 && words[1].startsWith("/")) {
				server.dispatch(server.players.get(words[0]), words[1]);
			}else {
				System.out.println("Type join NAME [PERMISSION...] or NAME /COMMAND ARGS...");
			}
		}
	}
}
