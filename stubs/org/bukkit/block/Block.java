// Stand-in for the Bukkit API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.metadata.Metadatable;

public class Block extends Metadatable {
	private final Material type;
	private final Sign sign;

	public Block(Material type) {
		this.type = type;
		sign = type == Material.SIGN ? new Sign() : null;
	}

	public Material getType() {
		return type;
	}

	/** The live Sign of a sign block, null for any other block. */
	public Object getState() {
		return sign;
	}
}
