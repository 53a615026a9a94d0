// Stand-in for the Bukkit API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class SignChangeEvent extends Event {
	private final Block block;
	private final String[] lines;

	/** The handlers change the given array, which the server then writes unless cancelled. */
	public SignChangeEvent(Player player, Block block, String[] lines) {
		super(player);
		this.block = block;
		this.lines = lines;
	}

	public Block getBlock() {
		return block;
	}

	public String getLine(int index) {
		return lines[index];
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}
}
