// Stand-in for the Bukkit API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class EntityDeathEvent extends Event {
	private final int droppedExp;
	private final List<ItemStack> drops;

	public EntityDeathEvent(int droppedExp, List<ItemStack> drops) {
		super(null);
		this.droppedExp = droppedExp;
		this.drops = drops;
	}

	public int getDroppedExp() {
		return droppedExp;
	}

	public List<ItemStack> getDrops() {
		return drops;
	}
}
