// Stand-in for the Bukkit API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.command;

public class Command {
	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
