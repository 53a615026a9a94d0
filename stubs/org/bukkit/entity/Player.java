// Stand-in for the Bukkit API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player extends CommandSender {
	private final Inventory inventory;
	private final World world = new World();
	/** What the stand-in server tracks: held slot, open inventory, faced block. */
	public int heldSlot;
	public Inventory openInventory;
	public Block facing;

	public Player(String name) {
		super(name);
		inventory = new Inventory(this, 36, name + "'s inventory");
	}

	public Inventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItem(heldSlot);
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
	}

	public void closeInventory() {
		openInventory = null;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location(getName());
	}
}
