// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;

public class JavaPlugin {
	// Set by the host.
	public File dataFolder;
	public File getDataFolder() {
		return dataFolder;
	}
	public void onEnable() {
	}
	public PluginCommand getCommand(String name) {
		return Bukkit.getPluginCommand(name);
	}
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if(file.exists()) return;
		dataFolder.mkdirs();
		// A missing resource is only printed here, unlike Bukkit, which throws
		// IllegalArgumentException.
		try(InputStream in = getClass().getResourceAsStream("/config.yml")) {
			Files.copy(in, file.toPath());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
