// Stand-in for the Bukkit API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class BlockBreakEvent extends Event {
	private final Block block;

	public BlockBreakEvent(Player player, Block block) {
		super(player);
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}
}
