// Stand-in for the Bukkit API (see README): only what the plug-in and the stand-in server use.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	static Server server;

	public static Collection<Player> getOnlinePlayers() {
		return server.players.values();
	}

	public static PluginManager getPluginManager() {
		return server.pluginManager;
	}

	public static Inventory createInventory(Player owner, int size, String title) {
		return new Inventory(owner, size, title);
	}
}
