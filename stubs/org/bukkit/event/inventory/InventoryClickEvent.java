// Stand-in for the Bukkit API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** A left click, plain or with shift, on a slot of the inventory the player has open. */
public class InventoryClickEvent extends Event {
	private final Inventory inventory;
	private final int slot;
	private final boolean shift;

	public InventoryClickEvent(Player player, Inventory inventory, int slot, boolean shift) {
		super(player);
		this.inventory = inventory;
		this.slot = slot;
		this.shift = shift;
	}

	public Player getWhoClicked() {
		return getPlayer();
	}

	public Inventory getInventory() {
		return inventory;
	}

	public int getSlot() {
		return slot;
	}

	public ItemStack getCurrentItem() {
		return inventory.getItem(slot);
	}

	public boolean isShiftClick() {
		return shift;
	}

	public boolean isLeftClick() {
		return true;
	}
}
