// Stand-in for the Bukkit API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public class ItemMeta {
	private String displayName;
	private List<String> lore;
	private Map<Enchantment, Integer> enchants = new LinkedHashMap<Enchantment, Integer>();

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public boolean hasDisplayName() {
		return displayName != null;
	}

	/** A copy of the lore, null when unset. */
	public List<String> getLore() {
		return lore == null ? null : new ArrayList<String>(lore);
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<String>(lore);
	}

	public boolean hasLore() {
		return lore != null;
	}

	/**
	 * This stub ignores ignoreLevelRestriction and always returns true, unlike Bukkit, which
	 * returns whether the meta changed and can refuse a level over the limit.
	 */
	public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
		enchants.put(enchantment, level);
		return true;
	}

	@Override
	public ItemMeta clone() {
		ItemMeta copy = new ItemMeta();
		copy.displayName = displayName;
		copy.setLore(lore);
		copy.enchants = new LinkedHashMap<Enchantment, Integer>(enchants);
		return copy;
	}

	@Override
	public String toString() {
		return (displayName == null ? "" : " " + displayName) + (lore == null ? "" : " " + lore) + (enchants.isEmpty() ? "" : " " + enchants);
	}
}
