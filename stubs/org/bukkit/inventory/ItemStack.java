// Stand-in for the Bukkit API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private int amount;
	private final short data;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	/** data is the variant, such as a wool colour. */
	public ItemStack(Material type, int amount, short data) {
		this.type = type;
		this.amount = amount;
		this.data = data;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	/** A copy of the meta, an empty one when there is none. */
	public ItemMeta getItemMeta() {
		return meta == null ? new ItemMeta() : meta.clone();
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta == null ? null : meta.clone();
	}

	/** Same type, data and meta, whatever the amount. */
	public boolean isSimilar(ItemStack other) {
		return other != null && type == other.type && data == other.data && String.valueOf(meta).equals(String.valueOf(other.meta));
	}

	@Override
	public ItemStack clone() {
		ItemStack copy = new ItemStack(type, amount, data);
		copy.setItemMeta(meta);
		return copy;
	}

	@Override
	public String toString() {
		return type + (data == 0 ? "" : ":" + data) + " x" + amount + (meta == null ? "" : meta);
	}
}
