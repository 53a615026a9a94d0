// Stand-in for the Bukkit API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.metadata.Metadatable;

/** A player or the console. Op has every permission, others none. */
public class CommandSender extends Metadatable {
	/** Every message received, kept for tests. */
	public final List<String> messages = new ArrayList<String>();
	public boolean op;
	private final String name;

	public CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		return op;
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}
}
