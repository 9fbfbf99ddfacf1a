/*
 * Runs the level command, which reports XP, max XP, level and percent through the "Command"
 * message list. With no argument it shows the sender's own stats. "reload" re-reads Main.f into
 * Main.config. Any other argument is a player name to look up. When the sender lacks the needed
 * permission, it falls back to the sender's own stats. Every path returns false.
 */
package me.neznamy.levelsystem;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class LevelCommand implements CommandExecutor{

	public boolean onCommand(CommandSender p, Command command, String label, String[] args) {
		// Senders with no profile, such as the console, get a throwaway default Profile, so they
		// see 0 of 100 XP at level 1.
		Profile own = LevelManager.profile.getOrDefault(p, new Profile(null));
		long xp = own.getXP();
		long maxxp = own.getMaxXP();
		long level = own.getLevel();
		// Float division rounded to a whole percent, for example 50 of 113 XP gives 44.25, which
		// rounds to 44.
		long percent = Math.round(100.0F*xp/maxxp);
		if(args.length == 0) {
			for(String msg : Main.config.getStringList("Command")) {
				p.sendMessage(msg.replace("%XP%", xp + "").replace("%MAXXP%", maxxp + "").replace("%LEVEL%", level + "").replace("%PERCENT%", percent + "").replace("&", "§"));
			}
			return false;
		}
		if(args[0].equalsIgnoreCase("reload")) {
			if(!p.hasPermission("levelsystem.reload")) {
				for(String msg : Main.config.getStringList("Command")) {
					p.sendMessage(msg.replace("%XP%", xp + "").replace("%MAXXP%", maxxp + "").replace("%LEVEL%", level + "").replace("%PERCENT%", percent + "").replace("&", "§"));
				}
				return false;
			}
			Main.config = YamlConfiguration.loadConfiguration(Main.f);
			p.sendMessage("Reloadnuto");
		} else {
			if(!p.hasPermission("levelsystem.others")) {
				for(String msg : Main.config.getStringList("Command")) {
					p.sendMessage(msg.replace("%XP%", xp + "").replace("%MAXXP%", maxxp + "").replace("%LEVEL%", level + "").replace("%PERCENT%", percent + "").replace("&", "§"));
				}
				return false;
			}
			Player ask = Bukkit.getPlayer(args[0]);
			if(ask == null) { p.sendMessage("Hrac neni online"); return false; }
			// An online player is expected to have a profile, since Eventy.onJoin creates one for
			// each player who joins.
			xp = LevelManager.profile.get(ask).getXP();
			maxxp = LevelManager.profile.get(ask).getMaxXP();
			level = LevelManager.profile.get(ask).getLevel();
			percent = Math.round(100.0F*xp/maxxp);
			// A header with the looked-up player's name comes first, so the stats lines that
			// follow are not mistaken for the sender's own.
			p.sendMessage("§6§l=== " + ask.getName() + " ===");
			for(String msg : Main.config.getStringList("Command")) {
				p.sendMessage(msg.replace("%XP%", xp + "").replace("%MAXXP%", maxxp + "").replace("%LEVEL%", level + "").replace("%PERCENT%", percent + "").replace("&", "§"));
			}
			return false;
		}
		return false;
	}

}
