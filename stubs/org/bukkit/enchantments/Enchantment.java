// Stand-in for the Bukkit API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.enchantments;

public enum Enchantment {
	PROTECTION_ENVIRONMENTAL, DURABILITY;

	public static Enchantment getByName(String name) {
		for (Enchantment e : values()) if (e.name().equals(name)) return e;
		return null;
	}
}
