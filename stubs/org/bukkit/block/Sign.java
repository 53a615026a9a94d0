// Stand-in for the Bukkit API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.block;

/** A copy of a sign block's lines, taken by getState; update() writes it back to the block. */
public class Sign {
	private final String[] block;
	private final String[] lines;

	Sign(String[] block) {
		this.block = block;
		lines = block.clone();
	}

	public String getLine(int index) {
		return lines[index];
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	public boolean update() {
		System.arraycopy(lines, 0, block, 0, lines.length);
		return true;
	}
}
