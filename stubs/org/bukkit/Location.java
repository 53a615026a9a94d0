// Stand-in for the Bukkit API (see README): only what the plug-in and the stand-in server use.
package org.bukkit;

public class Location {
	private final String where;

	public Location(String where) {
		this.where = where;
	}

	@Override
	public String toString() {
		return where;
	}
}
