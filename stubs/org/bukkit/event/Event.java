// Stand-in for the Bukkit API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.event;

import org.bukkit.entity.Player;

/** Every event here has the player who caused it (null for none) and can be cancelled. */
public class Event {
	private final Player player;
	private boolean cancelled;

	public Event(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
