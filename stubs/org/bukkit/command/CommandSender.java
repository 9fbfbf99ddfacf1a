// Stand-in for the Bukkit API.
package org.bukkit.command;

import java.util.HashSet;

public class CommandSender {
	private String name;
	public HashSet<String> permissions = new HashSet<String>();
	public CommandSender(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	/**
	 * Printed to standard output, unlike Bukkit, which delivers it to the sender.
	 */
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}
	public boolean hasPermission(String permission) {
		return permissions.contains(permission) || name.equals("CONSOLE");
	}
}
