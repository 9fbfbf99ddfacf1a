/*
 * Starts the plug-in: saveDefaultConfig makes sure config.yml exists in the data folder before it
 * is read into the shared static config. The MySQL section of that file opens the connection and
 * the LevelSystem table is created if absent. Only then are the event listener and the /level
 * executor registered.
 */
package me.neznamy.levelsystem;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{
	public static YamlConfiguration config;
	public static File f;
	public static MySQL mysql;
	private static Main instance;
	
	public static Main getInstance() {
		return instance;
	}
	public void onEnable() {
		// Set before the listener and executor are created, so code they run can reach the plug-in
		// through getInstance.
		instance = this;
		saveDefaultConfig();
		f = new File(getDataFolder(), "config.yml");
		config = YamlConfiguration.loadConfiguration(f);
		mysql = new MySQL(config.getString("MySQL.host"), config.getString("MySQL.port"), config.getString("MySQL.database"), config.getString("MySQL.user"), config.getString("MySQL.password"));
		mysql.execute(mysql.prepareStatement("create table if not exists LevelSystem (Player varchar(16), XP bigint, MaxXP bigint, Level bigint)"));
		Bukkit.getPluginManager().registerEvents(new Eventy(), this);
		getCommand("level").setExecutor(new LevelCommand());
	}
	// The config /level reload replaces, so level-up actions follow the reloaded file too.
	public YamlConfiguration getConfig() {
		return config;
	}
}
