// Stand-in for the Bukkit API.
package org.bukkit.block;

public class Block {
	private int typeId;
	public Block(int typeId) {
		this.typeId = typeId;
	}
	public int getTypeId() {
		return typeId;
	}
}
