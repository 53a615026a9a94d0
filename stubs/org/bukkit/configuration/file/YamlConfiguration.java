// Stand-in for the Bukkit API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

public class YamlConfiguration extends FileConfiguration {
	/** The file's values, empty when it is missing or can't be read. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file);
		} catch (IOException e) {
		}
		return config;
	}
}
