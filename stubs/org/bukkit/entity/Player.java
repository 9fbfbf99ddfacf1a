// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	public Player killer;
	public Player(String name) {
		super(name);
	}
	public Player getKiller() {
		return killer;
	}
	/**
	 * Printed to standard output, unlike Bukkit, which shows the title on the player's screen.
	 */
	public void sendTitle(String title, String subtitle) {
		System.out.println("[" + getName() + " title] " + title + " " + subtitle);
	}
}
