/*
 * Mutable holder of one player's XP, XP needed for the next level, and level, starting at 0, 100
 * and 1; the Player argument is not stored.
 */
package me.neznamy.levelsystem;

import org.bukkit.entity.Player;

public class Profile {
	private long XP;
	private long MaxXP;
	private long Level;
	public Profile(Player p) {
		setXP(0);
		setMaxXP(100);
		setLevel(1);
	}
	public long getXP() {
		return XP;
	}
	
	public void setXP(long XP) {
		this.XP = XP;
	}
	
	public long getMaxXP() {
		return MaxXP;
	}

	public void setMaxXP(long MaxXP) {
		this.MaxXP = MaxXP;
	}

	public long getLevel() {
		return Level;
	}

	public void setLevel(long Level) {
		this.Level = Level;
	}
	
}
