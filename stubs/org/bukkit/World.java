// Stand-in for the Bukkit API (see README): only what the plug-in and the stand-in server use.
package org.bukkit;

public class World {
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		System.out.println("[world] " + sound + " at " + location);
	}
}
