// Stand-in for the Bukkit API (see README): only what the plug-in and the stand-in server use.
package org.bukkit;

public enum Material {
	BED_BLOCK, SIGN, PISTON_EXTENSION, DIAMOND_CHESTPLATE, GOLDEN_APPLE, ROTTEN_FLESH, BONE, STONE;

	public static Material getMaterial(String name) {
		for (Material m : values()) if (m.name().equals(name)) return m;
		return null;
	}
}
