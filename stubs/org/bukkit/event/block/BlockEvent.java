// Stand-in for the Bukkit API.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

/**
 * Holds the player, unlike Bukkit, whose BlockEvent has none; there BlockBreakEvent and
 * BlockPlaceEvent give getPlayer themselves.
 */
public class BlockEvent extends PlayerEvent {
	private Block block;
	public BlockEvent(Block block, Player player) {
		super(player);
		this.block = block;
	}
	public Block getBlock() {
		return block;
	}
}
