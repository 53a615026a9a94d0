// Stand-in for the Bukkit API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue {
	final Plugin plugin;
	private final Object value;

	public FixedMetadataValue(Plugin plugin, Object value) {
		this.plugin = plugin;
		this.value = value;
	}

	public int asInt() {
		return ((Number) value).intValue();
	}
}
