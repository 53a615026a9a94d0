// Stand-in for the Bukkit API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.plugin;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
	File getDataFolder();

	FileConfiguration getConfig();
}
