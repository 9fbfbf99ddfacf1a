/*
 * Bukkit listener that keeps the shared LevelManager.profile map in step with players joining and
 * leaving, prefixes chat with each player's level, and awards XP for configured block breaks,
 * block places and player kills. Rewards are looked up in Main.config under the event's section
 * and, for blocks, the block's type id. A matching entry first adds XP through LevelManager.addXP,
 * which may level the player up. It then runs console commands, player commands, messages and an
 * optional title, with placeholders filled in.
 */
package me.neznamy.levelsystem;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

@SuppressWarnings("deprecation")
public class Eventy implements Listener{
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// The fresh Profile (0 XP, 100 max, level 1) must already be in the map, because
		// loadPlayerData writes the stored values into this entry.
		LevelManager.profile.put(p, new Profile(p));
		LevelManager.loadPlayerData(p);
	}
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		// Saving has to come before removal, because savePlayerData reads the values from the map
		// entry.
		LevelManager.savePlayerData(p);
		LevelManager.profile.remove(p);
	}
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		String format = e.getFormat();
		// Prepends the level to the existing format, so a level 3 player's format becomes "§5[3] "
		// followed by the original format; the lookup uses a ConcurrentHashMap because this event
		// can fire off the main thread.
		format = "§5[" + LevelManager.profile.get(p).getLevel() + "] " + format;
		e.setFormat(format);
	}
	@EventHandler
	public void onBreak(BlockBreakEvent e) {
		Player p = e.getPlayer();
		int id = e.getBlock().getTypeId();
		// A missing xp key means this block type has no reward and nothing else runs; breaking a
		// block with type id 1, for example, reads "BlockBreakEvent.1.xp".
		if(Main.config.getString("BlockBreakEvent."+id+".xp") == null) return;
		int xp = Main.config.getInt("BlockBreakEvent."+id+".xp");
		LevelManager.addXP(p, xp);
		for(String cmd : Main.config.getStringList("BlockBreakEvent."+id+".consolecommands")) {
			// XP and any level-ups are applied before these commands run; %PLAYER% becomes the
			// breaker's name, %XP% the awarded amount, and & becomes the § formatting prefix.
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("%PLAYER%", p.getName()).replace("%XP%", xp + "").replace("&", "§"));
		}
		for(String cmd : Main.config.getStringList("BlockBreakEvent."+id+".playercommands")) {
			Bukkit.dispatchCommand(p, cmd.replace("%PLAYER%", p.getName()).replace("%XP%", xp + "").replace("&", "§"));
		}
		for(String msg : Main.config.getStringList("BlockBreakEvent."+id+".sendmessage")) {
			p.sendMessage(msg.replace("%PLAYER%", p.getName()).replace("%XP%", xp + "").replace("&", "§"));
		}
		if(Main.config.getBoolean("BlockBreakEvent."+id+".send-title")) {
			// The title line is the fixed "§3" and the configured title is shown as the subtitle,
			// with only & replaced.
			p.sendTitle("§3", Main.config.getString("BlockBreakEvent."+id+".title").replace("&", "§"));
		}
	}
	@EventHandler
	public void onPlace(BlockPlaceEvent e) {
		Player p = e.getPlayer();
		int id = e.getBlock().getTypeId();
		// Same flow as onBreak, but read from the BlockPlaceEvent section for the placed block's
		// type id.
		if(Main.config.getString("BlockPlaceEvent."+id+".xp") == null) return;
		int xp = Main.config.getInt("BlockPlaceEvent."+id+".xp");
		LevelManager.addXP(p, xp);
		for(String cmd : Main.config.getStringList("BlockPlaceEvent."+id+".consolecommands")) {
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("%PLAYER%", p.getName()).replace("%XP%", xp + "").replace("&", "§"));
		}
		for(String cmd : Main.config.getStringList("BlockPlaceEvent."+id+".playercommands")) {
			Bukkit.dispatchCommand(p, cmd.replace("%PLAYER%", p.getName()).replace("%XP%", xp + "").replace("&", "§"));
		}
		for(String msg : Main.config.getStringList("BlockPlaceEvent."+id+".sendmessage")) {
			p.sendMessage(msg.replace("%PLAYER%", p.getName()).replace("%XP%", xp + "").replace("&", "§"));
		}
		if(Main.config.getBoolean("BlockPlaceEvent."+id+".send-title")) {
			p.sendTitle("§3", Main.config.getString("BlockPlaceEvent."+id+".title").replace("&", "§"));
		}
	}
	@EventHandler
	public void onDeath(PlayerDeathEvent e) {
		Player target = e.getEntity();
		Player killer = e.getEntity().getKiller();
		// Only deaths caused by a player count, and only when PlayerKillEvent.xp is set; the XP
		// goes to the killer, not the victim.
		if(killer == null || Main.config.getString("PlayerKillEvent.xp") == null) return;
		int xp = Main.config.getInt("PlayerKillEvent.xp");
		LevelManager.addXP(killer, xp);
		for(String cmd : Main.config.getStringList("PlayerKillEvent.consolecommands")) {
			// %TARGET% adds the dead player's name to the same placeholders used for blocks.
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("%PLAYER%", killer.getName()).replace("%XP%", xp + "").replace("%TARGET%", target.getName()).replace("&", "§"));
		}
		for(String cmd : Main.config.getStringList("PlayerKillEvent.playercommands")) {
			Bukkit.dispatchCommand(killer, cmd.replace("%PLAYER%", killer.getName()).replace("%XP%", xp + "").replace("%TARGET%", target.getName()).replace("&", "§"));
		}
		for(String msg : Main.config.getStringList("PlayerKillEvent.sendmessage")) {
			killer.sendMessage(msg.replace("%PLAYER%", killer.getName()).replace("%XP%", xp + "").replace("%TARGET%", target.getName()).replace("&", "§"));
		}
		if(Main.config.getBoolean("PlayerKillEvent.send-title")) {
			killer.sendTitle("§3", Main.config.getString("PlayerKillEvent.title").replace("&", "§"));
		}
	}
}
