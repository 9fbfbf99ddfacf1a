/*
 * Stand-in for the Bukkit server and API: the calls the plug-in makes, and the host, which loads
 * the plug-in plugin.yml names and reads one action a line (see README.md).
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Bukkit {
	private static HashMap<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private static LinkedHashMap<String, Player> online = new LinkedHashMap<String, Player>();
	private static PluginManager pluginManager = new PluginManager();
	private static CommandSender console = new CommandSender("CONSOLE");

	public static void main(String[] args) throws Exception {
		load();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while((line = in.readLine()) != null) {
			try {
				if(!line.trim().isEmpty()) run(line);
			} catch (Exception e) {
				System.out.println(e);
			}
		}
		for(String name : new ArrayList<String>(online.keySet())) {
			run(name + " quit");
		}
	}
	public static void load() throws Exception {
		Map<String, Object> plugin = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
		for(Object name : ((Map<?, ?>) plugin.get("commands")).keySet()) {
			commands.put(name.toString(), new PluginCommand());
		}
		JavaPlugin main = (JavaPlugin) Class.forName(plugin.get("main").toString()).newInstance();
		main.dataFolder = new File("plugins", plugin.get("name").toString());
		main.onEnable();
	}
	public static void run(String line) {
		String[] w = (line.trim() + "  ").split(" ", 3);
		String arg = w[2].trim();
		Player p = getPlayer(w[0]);
		if(line.startsWith("/")) {
			dispatchCommand(console, line.substring(1));
		} else if(w[1].equals("join") && p == null) {
			p = new Player(w[0]);
			online.put(w[0].toLowerCase(), p);
			pluginManager.callEvent(new PlayerJoinEvent(p));
		} else if(p == null) {
			System.out.println(w[0] + " is not online");
		} else if(w[1].equals("quit")) {
			pluginManager.callEvent(new PlayerQuitEvent(p));
			online.remove(w[0].toLowerCase());
		} else if(w[1].equals("chat")) {
			AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(p);
			pluginManager.callEvent(e);
			System.out.println(String.format(e.getFormat(), p.getName(), arg));
		} else if(w[1].equals("break")) {
			pluginManager.callEvent(new BlockBreakEvent(new Block(Integer.parseInt(arg)), p));
		} else if(w[1].equals("place")) {
			pluginManager.callEvent(new BlockPlaceEvent(new Block(Integer.parseInt(arg)), p));
		} else if(w[1].equals("kill")) {
			if(getPlayer(arg) != null) getPlayer(arg).killer = p;
			run(arg + " die");
		} else if(w[1].equals("die")) {
			pluginManager.callEvent(new PlayerDeathEvent(p));
			p.killer = null;
		} else if(w[1].equals("perm")) {
			p.permissions.add(arg);
		} else if(w[1].startsWith("/")) {
			dispatchCommand(p, line.substring(line.indexOf('/') + 1));
		} else {
			System.out.println("Unknown action: " + line);
		}
	}
	public static CommandSender getConsoleSender() {
		return console;
	}
	/**
	 * Only an exact name, ignoring case, is found here, unlike Bukkit, which also falls back to an
	 * online player whose name starts with the given text.
	 */
	public static Player getPlayer(String name) {
		return online.get(name.toLowerCase());
	}
	public static PluginManager getPluginManager() {
		return pluginManager;
	}
	public static PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}
	// The game's own commands are not rebuilt: they are only printed.
	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] args = commandLine.split(" ");
		PluginCommand command = getPluginCommand(args[0]);
		if(command == null) {
			System.out.println(sender.getName() + " ran /" + commandLine);
			return false;
		}
		return command.getExecutor().onCommand(sender, command, args[0], Arrays.copyOfRange(args, 1, args.length));
	}
}
