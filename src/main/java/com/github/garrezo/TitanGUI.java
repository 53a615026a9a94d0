/*
 * Builds two 54-slot chest views of a token shop from the plugin configuration: a buying view for
 * the entries under itemlist, and a selling view for those under sellinglist. Both views put an
 * info item in slot 0 that shows the token balance, read from the player's TitanTokens metadata.
 * Slot 53 holds a piston-extension switch item that names the other view. refreshInventory
 * rewrites only the slot-0 info item of the selling view. Settings are read through the static
 * TitanMain.plugin.
 */
package com.github.garrezo;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class TitanGUI {
	/**
	 * p must already carry TitanTokens metadata, because its first value supplies the balance
	 * line.
	 */
	public Inventory setUpInventory(Player p){
		Plugin plugin = TitanMain.plugin;
		ChatColor cc = ChatColor.WHITE;
		// If shopNameColor is unknown or missing, valueOf throws and the catch leaves the title
		// white.
		try {
			cc = ChatColor.valueOf(plugin.getConfig().getString("shopNameColor"));
		} catch (Exception e) {}
		String name = cc + plugin.getConfig().getString("shopName");
		Inventory inv = Bukkit.createInventory(p, 54, name);
		ItemStack info = new ItemStack(Material.PISTON_EXTENSION, 1);
		ItemMeta info_meta = info.getItemMeta();
		List<String> info_l = new ArrayList<String>();
		info_l.add(ChatColor.WHITE+"Leftclick to buy items");
		info_l.add(ChatColor.WHITE+"Earn Tokens by slaying Mobs");
		info_l.add(ChatColor.GRAY+"Balance: " + p.getMetadata("TitanTokens").get(0).asInt() + " Tokens");
		info_meta.setDisplayName(ChatColor.AQUA+plugin.getConfig().getString("shopName"));
		info_meta.setLore(info_l);
		info.setItemMeta(info_meta);
		inv.setItem(0, info);
		// The info item is set before this loop, so an entry whose Slot is 0 overwrites it.
		for(String itemname : plugin.getConfig().getStringList("itemlist")) {
				List<String> ench = plugin.getConfig().getStringList("items." + itemname + ".Enchantments");
				List<String> strengths = plugin.getConfig().getStringList("items."+itemname+".EnchantmentStrengths"); 
				ChatColor c1 = ChatColor.valueOf(plugin.getConfig().getString("items."+itemname+".ColorName"));
				ChatColor c2 = ChatColor.valueOf(plugin.getConfig().getString("items."+itemname+".ColorDescription"));
				Material m = Material.getMaterial(plugin.getConfig().getString("items."+itemname+".Material"));
				int amount = plugin.getConfig().getInt("items."+itemname+".Amount");
				byte data = (byte) plugin.getConfig().getInt("items."+itemname+".Data");
				ItemStack item = new ItemStack(m,amount,data);
				ItemMeta im = item.getItemMeta();
				
				// Each enchantment takes the strength at the same list position, so [DAMAGE_ALL,
				// DURABILITY] with ["5", "3"] gives levels 5 and 3. The true flag lets a level go
				// past the normal maximum.
				for(String e : ench) {
					Enchantment enchant = Enchantment.getByName(e);
					int s = ench.indexOf(e);
					im.addEnchant(enchant, Integer.parseInt(strengths.get(s)), true);
				}
				
				im.setDisplayName(c1 + itemname);
				List<String> lores = new ArrayList<String>();
				// The description is split on semicolons, so "Sharp;Rare" becomes two lore lines
				// in the description colour, followed by the Amount and Cost lines.
				String[] desc = plugin.getConfig().getString("items."+itemname+".Description").split(";");
				for(String s : desc){
					lores.add(c2+s);
				}
				lores.add(ChatColor.GRAY+"Amount: " + amount);
				lores.add(ChatColor.GRAY+"Cost: " + plugin.getConfig().getInt("items."+itemname+".Cost") + " Tokens");
				im.setLore(lores);
				item.setItemMeta(im);
				inv.setItem(plugin.getConfig().getInt("items."+itemname+".Slot"), item);
				
				// The switch item is written on every pass of the loop, so it replaces any entry
				// at slot 53. If itemlist is empty, the buying view gets no switch item.
				ItemStack switch_to_sell = new ItemStack(Material.PISTON_EXTENSION, 1);
				ItemMeta is_meta = switch_to_sell.getItemMeta();
				List<String> is_l = new ArrayList<String>();
				is_l.add(ChatColor.WHITE+"Click to change to ");
				is_l.add(ChatColor.WHITE+"the Inventory for selling items");
				is_meta.setDisplayName(ChatColor.AQUA+plugin.getConfig().getString("shopName") + " - Selling");
				is_meta.setLore(is_l);
				switch_to_sell.setItemMeta(is_meta);
				inv.setItem(53, switch_to_sell);
		}
		
		return inv;
	}
	
	/**
	 * Rewrites slot 0 with the selling-view text and the current balance. The holder of inv must
	 * be a Player with TitanTokens metadata, as the cast and get(0) require.
	 */
	public void refreshInventory(Inventory inv){
		Plugin plugin = TitanMain.plugin;
		ItemStack info = new ItemStack(Material.PISTON_EXTENSION, 1);
		ItemMeta info_meta = info.getItemMeta();
		List<String> info_l = new ArrayList<String>();
		info_l.add(ChatColor.WHITE+"Leftclick your items to sell them.");
		info_l.add(ChatColor.WHITE+"Hold Shift while selling to sell in Bulk");
		info_l.add(ChatColor.GRAY+"Balance: " + ((Player) inv.getHolder()).getMetadata("TitanTokens").get(0).asInt() + " Tokens");
		info_meta.setDisplayName(ChatColor.AQUA+plugin.getConfig().getString("shopName")+" - Selling");
		info_meta.setLore(info_l);
		info.setItemMeta(info_meta);
		inv.setItem(0, info);
	}
	
	public Inventory setUpSaleInventory(Player p){
		Plugin plugin = TitanMain.plugin;
		ChatColor cc = ChatColor.WHITE;
		try {cc = ChatColor.valueOf(plugin.getConfig().getString("shopNameColor"));} catch (Exception e) {}
		// The title is the same as the buying view's, with " - Selling" added.
		String name = cc + plugin.getConfig().getString("shopName") + " - Selling";
		Inventory inv = Bukkit.createInventory(p, 54, name);
		ItemStack info = new ItemStack(Material.PISTON_EXTENSION, 1);
		ItemMeta info_meta = info.getItemMeta();
		List<String> info_l = new ArrayList<String>();
		info_l.add(ChatColor.WHITE+"Leftclick your items to sell them.");
		info_l.add(ChatColor.WHITE+"Hold Shift while selling to sell in Bulk");
		info_l.add(ChatColor.GRAY+"Balance: " + p.getMetadata("TitanTokens").get(0).asInt() + " Tokens");
		info_meta.setDisplayName(ChatColor.AQUA+plugin.getConfig().getString("shopName") + " - Selling");
		info_meta.setLore(info_l);
		info.setItemMeta(info_meta);
		inv.setItem(0, info);
		// Each selling entry shows one unit of its Material and Data with only a Value lore line,
		// and keeps its default display name.
		for(String itemname : plugin.getConfig().getStringList("sellinglist")) {
				Material m = Material.getMaterial(plugin.getConfig().getString("selling."+itemname+".Material"));
				byte data = (byte) plugin.getConfig().getInt("selling."+itemname+".Data");
				ItemStack item = new ItemStack(m, 1, data);
				ItemMeta im = item.getItemMeta();
				List<String> lores = new ArrayList<String>();
				lores.add(ChatColor.GRAY + "Value: " + plugin.getConfig().getInt("selling."+itemname+".Value")+" Tokens");
				im.setLore(lores);
				item.setItemMeta(im);
				inv.setItem(plugin.getConfig().getInt("selling."+itemname+".Slot"), item);
		}
		
		// The switch item is added after the loop, so it is present even when sellinglist is
		// empty, and it replaces any entry at slot 53.
		ItemStack switch_to_buy = new ItemStack(Material.PISTON_EXTENSION, 1);
		ItemMeta ib_meta = switch_to_buy.getItemMeta();
		List<String> ib_l = new ArrayList<String>();
		ib_l.add(ChatColor.WHITE+"Click to change to ");
		ib_l.add(ChatColor.WHITE+"the Inventory for buying items");
		ib_meta.setDisplayName(ChatColor.AQUA+plugin.getConfig().getString("shopName") + " - Buying");
		ib_meta.setLore(ib_l);
		switch_to_buy.setItemMeta(ib_meta);
		inv.setItem(53, switch_to_buy);
		
		return inv;
	}
}
