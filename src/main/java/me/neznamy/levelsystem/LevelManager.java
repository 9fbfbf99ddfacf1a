/*
 * Holds the in-memory map from online players to Profile and copies each profile to and from a
 * LevelSystem table through Main.mysql, keyed by the lowercase player name. addXP adds the amount,
 * then checkForLevelUp calls levelUp while XP is at least MaxXP. Each call keeps the leftover XP,
 * raises MaxXP by 12.5% and increments the level. It then runs the configured PlayerLevelUpEvent
 * actions.
 */
package me.neznamy.levelsystem;

import java.util.concurrent.ConcurrentHashMap;

import javax.sql.rowset.CachedRowSet;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class LevelManager {
	/**
	 * Keyed by the Player object; Eventy adds an entry on join and removes it on quit.
	 */
	public static ConcurrentHashMap<Player, Profile> profile = new ConcurrentHashMap<Player, Profile>();
	@SuppressWarnings("deprecation")
	public static void addXP(Player p, int xp) {
		// Players with no profile are ignored, so XP awarded outside a join/quit window is
		// dropped.
		if(profile.get(p) == null) return;
		profile.get(p).setXP(profile.get(p).getXP() + xp);
		checkForLevelUp(p);
	}
	@SuppressWarnings("deprecation")
	public static void loadPlayerData(Player p) {
		CachedRowSet crs = Main.mysql.query(Main.mysql.prepareStatement("select * from LevelSystem where Player=?", p.getName().toLowerCase()));
		if(crs != null) {
			try {
				// Copies columns from the result as returned; an exception stops the copy, leaving
				// any field not yet set at its default.
				profile.get(p).setXP(crs.getInt("XP"));
				profile.get(p).setMaxXP(crs.getInt("MaxXP"));
				profile.get(p).setLevel(crs.getInt("Level"));
			} catch (Exception e) {
				
			}
		} else {
			// A null result leads to inserting a new row with the same defaults the Profile
			// constructor uses.
			Main.mysql.execute(Main.mysql.prepareStatement("insert into LevelSystem (Player,XP,MaxXP,Level) values (?,?,?,?)", p.getName().toLowerCase(), "0", "100", "1"));
		}
	}
	@SuppressWarnings("deprecation")
	public static void savePlayerData(Player p) {
		// Three separate updates, each value sent as a string.
		Main.mysql.execute(Main.mysql.prepareStatement("update LevelSystem set XP=? where Player=?", profile.get(p).getXP()+"", p.getName().toLowerCase()));
		Main.mysql.execute(Main.mysql.prepareStatement("update LevelSystem set MaxXP=? where Player=?", profile.get(p).getMaxXP()+"", p.getName().toLowerCase()));
		Main.mysql.execute(Main.mysql.prepareStatement("update LevelSystem set Level=? where Player=?", profile.get(p).getLevel()+"", p.getName().toLowerCase()));
	}
	public static void checkForLevelUp(Player p) {
		// Looping lets one award cross several levels; for example, 250 XP at max 100 becomes
		// 150/113 at level 2, then 37/127 at level 3.
		while(profile.get(p).getXP() >= profile.get(p).getMaxXP()) {
			levelUp(p);
		}
	}
	private static void levelUp(Player p) {
		long xp = profile.get(p).getXP();
		long maxxp = profile.get(p).getMaxXP();
		long level = profile.get(p).getLevel();
		xp -= maxxp;
		maxxp = Math.round(maxxp*1.125);
		level++;
		profile.get(p).setXP(xp);
		profile.get(p).setMaxXP(maxxp);
		profile.get(p).setLevel(level);
		// When getString for PlayerLevelUpEvent yields null, the new stats stay but no actions
		// run; this reads the plugin's getConfig(), not Main.config.
		if(Main.getInstance().getConfig().getString("PlayerLevelUpEvent") == null) return;
		for(String cmd : Main.getInstance().getConfig().getStringList("PlayerLevelUpEvent.consolecommands")) {
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("%PLAYER%", p.getName()).replace("%LEVEL%", level + "").replace("&", "§"));
		}
		for(String cmd : Main.getInstance().getConfig().getStringList("PlayerLevelUpEvent.playercommands")) {
			Bukkit.dispatchCommand(p, cmd.replace("%PLAYER%", p.getName()).replace("%LEVEL%", level + "").replace("&", "§"));
		}
		for(String msg : Main.getInstance().getConfig().getStringList("PlayerLevelUpEvent.sendmessage")) {
			p.sendMessage(msg.replace("%PLAYER%", p.getName()).replace("%LEVEL%", level + "").replace("&", "§"));
		}
		if(Main.getInstance().getConfig().getBoolean("PlayerLevelUpEvent.send-title")) {
			// Unlike the block titles, this subtitle also replaces %LEVEL% with the new level.
			p.sendTitle("§3", Main.getInstance().getConfig().getString("PlayerLevelUpEvent.title").replace("%LEVEL%", level + "").replace("&", "§"));
		}
	}
}
