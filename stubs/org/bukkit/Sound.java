// Stand-in for the Bukkit API (see README): only what the plug-in and the stand-in server use.
package org.bukkit;

public enum Sound {
	LEVEL_UP
}
