// Stand-in for the Bukkit API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.metadata;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;

/** Metadata of a player or a block: one value a key, as there is one plug-in. */
public class Metadatable {
	private final Map<String, FixedMetadataValue> metadata = new HashMap<String, FixedMetadataValue>();

	public void setMetadata(String key, FixedMetadataValue value) {
		metadata.put(key, value);
	}

	public List<FixedMetadataValue> getMetadata(String key) {
		FixedMetadataValue value = metadata.get(key);
		return value == null ? Collections.<FixedMetadataValue>emptyList() : Collections.singletonList(value);
	}

	public boolean hasMetadata(String key) {
		return metadata.containsKey(key);
	}

	public void removeMetadata(String key, Plugin plugin) {
		if (hasMetadata(key) && metadata.get(key).plugin == plugin) metadata.remove(key);
	}
}
