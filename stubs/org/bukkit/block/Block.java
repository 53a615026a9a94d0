// Stand-in for the Bukkit API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.metadata.Metadatable;

public class Block extends Metadatable {
	private final Material type;
	private final String[] signLines;

	public Block(Material type) {
		this.type = type;
		signLines = type == Material.SIGN ? new String[] {"", "", "", ""} : null;
	}

	public Material getType() {
		return type;
	}

	/** A new Sign copy of a sign block's lines, null for any other block. */
	public Object getState() {
		return signLines == null ? null : new Sign(signLines);
	}
}
