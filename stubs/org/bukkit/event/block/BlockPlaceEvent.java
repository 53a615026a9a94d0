// Stand-in for the Bukkit API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceEvent extends Event {
	private final Block block;
	private final ItemStack itemInHand;

	public BlockPlaceEvent(Player player, Block block, ItemStack itemInHand) {
		super(player);
		this.block = block;
		this.itemInHand = itemInHand;
	}

	public Block getBlock() {
		return block;
	}

	public Block getBlockPlaced() {
		return block;
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}
}
