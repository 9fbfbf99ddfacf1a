// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class PlayerDeathEvent {
	private Player entity;
	public PlayerDeathEvent(Player entity) {
		this.entity = entity;
	}
	public Player getEntity() {
		return entity;
	}
}
