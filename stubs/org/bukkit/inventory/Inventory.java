// Stand-in for the Bukkit API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class Inventory {
	private final Player holder;
	private final String title;
	private final ItemStack[] items;

	public Inventory(Player holder, int size, String title) {
		this.holder = holder;
		this.title = title;
		items = new ItemStack[size];
	}

	public Player getHolder() {
		return holder;
	}

	public String getTitle() {
		return title;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	/** The first empty slot, -1 when full. */
	public int firstEmpty() {
		for (int i = 0; i < items.length; i++) if (items[i] == null) return i;
		return -1;
	}

	/** Puts the stack into the first empty slot; nothing happens when full. */
	public void addItem(ItemStack item) {
		int slot = firstEmpty();
		if (slot >= 0) items[slot] = item;
	}

	/** The live stacks, slot by slot. */
	public ItemStack[] getContents() {
		return items.clone();
	}

	/** Empties every slot whose stack is similar to the item and of the same amount. */
	public void remove(ItemStack item) {
		for (int i = 0; i < items.length; i++) if (item.isSimilar(items[i]) && items[i].getAmount() == item.getAmount()) items[i] = null;
	}

	/** Takes the item's amount from the similar stacks, slot by slot. */
	public void removeItem(ItemStack item) {
		int left = item.getAmount();
		for (int i = 0; i < items.length && left > 0; i++) {
			if (!item.isSimilar(items[i])) continue;
			int amount = items[i].getAmount();
			if (amount <= left) items[i] = null;
			else items[i].setAmount(amount - left);
			left -= amount;
		}
	}
}
