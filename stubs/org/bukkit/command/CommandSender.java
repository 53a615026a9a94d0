// Stand-in for the Bukkit API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.metadata.Metadatable;

/** A player or the console. Op has every permission, others those granted to them. */
public class CommandSender extends Metadatable {
	/** Every message received, kept for tests. */
	public final List<String> messages = new ArrayList<String>();
	public boolean op;
	public final Set<String> permissions = new HashSet<String>();
	private final String name;

	public CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission);
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}
}
