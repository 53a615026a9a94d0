/*
 * Keeps a token currency for a Bukkit server, with each online player's balance held in
 * "TitanTokens" metadata and written to tokens.yml when the player quits or the plugin is
 * disabled. A stored balance is read back when a player joins or when the plugin is enabled.
 * Tokens come from named bed items that mobs drop and players pick up, from commands, and from
 * selling items in the TitanGUI shop. Tokens are spent by buying from that shop or by sending them
 * to another player. Every handler reads balances through getTokenBalance, so the metadata must be
 * set on join or enable before anything else runs.
 */
package com.github.garrezo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class TitanMain extends JavaPlugin implements Listener {

	/**
	 * Set in onEnable and used by the handlers as the config source and the metadata owner, so it
	 * stays null until the plugin is enabled.
	 */
	public static Plugin plugin = null;
	TitanGUI gui = new TitanGUI();

	/**
	 * Holds the players whose stored balance has already been loaded. onPlayerJoin reads the file
	 * only for players who are not in this list, and onPlayerLeave removes them so the next join
	 * reads the file again.
	 */
	List<Player> onlinePlayers = new ArrayList<Player>();

	File tokenFile;
	FileConfiguration tokenConfig;
	/**
	 * Holds the colour prefix plus the configured name. Token items are recognised by an exact
	 * display-name match against this value, so changing either config value makes items named
	 * under the old value stop matching.
	 */
	String tokenName = null;

	/**
	 *  Here is stored Information that should be loaded when starting the Plugin
	 *  such as the Config, the creation of a new File if non is existing
	 */
	public void onEnable(){
		plugin = this;
		// copyDefaults followed by saveConfig writes any missing default keys into config.yml, so
		// the getString and getInt lookups below find values.
		getConfig().options().copyDefaults(true);
		saveConfig();
		ChatColor c = ChatColor.WHITE;
		// valueOf throws on an unknown name or on null, and the empty catch keeps WHITE. For
		// example, "GOLD" gives ChatColor.GOLD, and a misspelt name gives white.
		try {
			c = ChatColor.valueOf(getConfig().getString("tokenNameColor"));
		} catch (Exception e) {

		}
		tokenName = c + getConfig().getString("tokenName");
		tokenFile = new File(plugin.getDataFolder(), "tokens.yml");
		// loadConfiguration returns an empty configuration when the file is absent, so the lookups
		// below still work on a first run and return 0.
		tokenConfig = YamlConfiguration.loadConfiguration(tokenFile);
		if(!tokenFile.exists()) {
			try {
				tokenFile.createNewFile();
				tokenConfig.load(tokenFile);
			} catch (Exception e) { }
		}
		// Handles players who are already online when the plugin is enabled, such as after a
		// reload. getInt returns 0 for a name that has no stored entry.
		for(Player p: Bukkit.getOnlinePlayers())
		{
			onlinePlayers.add(p);
			p.setMetadata("TitanTokens", new FixedMetadataValue(this, getTokenConfig().getInt("tokens." + p.getName())));
		}
		// Events are registered last, so no handler can run before tokenName and tokenConfig are
		// set.
		Bukkit.getPluginManager().registerEvents(this, this);
	}

	/**
	 *  This is used for deleting all Tasks when disabling the Plugin and making sure all
	 *  Tokens are saved
	 */
	public void onDisable(){
		getServer().getScheduler().cancelAllTasks();
		for(Player p: Bukkit.getOnlinePlayers())
		{
			// The set call that follows overwrites the created section with a plain number. The
			// file is saved after each player.
			if (!getTokenConfig().contains("tokens." + p.getName())) {
				getTokenConfig().createSection("tokens." + p.getName());
				saveTokenFile();
			}
			getTokenConfig().set("tokens." + p.getName(), getTokenBalance(p));
			saveTokenFile();
		}
	}

	/**
	 * 
	 * @return Token File
	 */
	public File getTokenFile(){
		return tokenFile;
	}

	/**
	 * 
	 * @return Token File Configuration
	 */
	public FileConfiguration getTokenConfig(){
		return tokenConfig;
	}

	/**
	 * This Method saves the Token File
	 */
	public void saveTokenFile()
	{
		saveFile(tokenFile, tokenConfig);
	}

	/**
	 * This Method saves any File
	 * @param file The File to be saved
	 * @param config The Configuration of the File
	 */
	public void saveFile(File file, FileConfiguration config)
	{
		// An IOException is swallowed, so a failed save leaves the file as it was and reports
		// nothing.
		try {
			config.save(file);
		} catch (IOException e) {}
	}

	/**
	 * This Method gets a Player by its Name
	 * @param arg The Name of the Player
	 * @return The Player
	 */
	private Player fromArgtoPlayer(String arg){
		// Compares against online players without regard to case and returns the first match, or
		// null when no online player has that name.
		for(Player p: Bukkit.getOnlinePlayers()) if(p.getName().equalsIgnoreCase(arg)) return p;
		return null;
	}

	/**
	 * This Method gets the Token Balance of a Player
	 * @param p Player to get the Balance from
	 * @return The Amount of Tokens
	 */
	public int getTokenBalance(Player p){
		// Reads the first metadata value under the key. This throws if the player has none, which
		// is why join and enable always set the key first.
		return p.getMetadata("TitanTokens").get(0).asInt();
	}

	/**
	 * This EventHandler makes sure players get the TitanTokens MetaData
	 *  and loads their Balance
	 * @param e PlayerJoinEvent
	 */
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e){
		// Sets a zero balance as a fallback so balance reads cannot fail. The next block replaces
		// it with the stored value when the player has not been loaded yet.
		if(!e.getPlayer().hasMetadata("TitanTokens")){
			e.getPlayer().setMetadata("TitanTokens", new FixedMetadataValue(plugin, 0));
		}
		if(!onlinePlayers.contains(e.getPlayer())){
			onlinePlayers.add(e.getPlayer());
			// setMetadata from the same plugin replaces the earlier value, so the stored balance
			// wins over the zero set above.
			e.getPlayer().setMetadata("TitanTokens", new FixedMetadataValue(this, getTokenConfig().getInt("tokens." + e.getPlayer().getName())));
		}
	}

	/**
	 * This Method handles the Players Tokens when they leave the Server
	 * @param e PlayerQuitEvent
	 */
	@EventHandler
	public void onPlayerLeave(PlayerQuitEvent e){
		if (!getTokenConfig().contains("tokens." + e.getPlayer().getName())){
			getTokenConfig().createSection("tokens." + e.getPlayer().getName());
			saveTokenFile();
		}
		// Writes the in-memory balance before the player is removed from the loaded list.
		getTokenConfig().set("tokens." + e.getPlayer().getName(), getTokenBalance(e.getPlayer()));
		saveTokenFile();
		onlinePlayers.remove(e.getPlayer());
	}

	/**
	 * This EventHandler makes sure mobs can drop Tokens with a chance configurable
	 *  in the CONFIG.YML
	 * @param e EntityDeathEvent
	 */
	@EventHandler
	public void onEntityDeath(EntityDeathEvent e){
		// The token stack is built on every death, even when the roll below does not drop it.
		ItemStack token = new ItemStack(Material.BED_BLOCK, 1);
		ItemMeta im = token.getItemMeta();
		im.setDisplayName(tokenName);
		token.setItemMeta(im);
		// Only deaths that drop experience get a roll. nextInt(100) returns a value from 0 to 99,
		// so the config value works as a percentage. With 25, values 0 to 24 drop a token, which
		// is 25 of 100 outcomes. A value of 100 or more always drops one, and 0 or less never
		// does.
		if(e.getDroppedExp() > 0){
			Random rand = new Random();
			int i = rand.nextInt(100);
			if(i >= 0 && i < plugin.getConfig().getInt("tokenDropChance")) e.getDrops().add(token);
		}
	}

	/**
	 * This EventHandler handles the Token Pick-up
	 * @param e PlayerPickupItemEvent
	 */
	@EventHandler
	public void onItemPickup(PlayerPickupItemEvent e){
		// A token is identified by material and by an exact display name only, with lore not
		// checked. This means items made by givetokens, which carry lore, count as tokens too.
		if(e.getItem().getItemStack().getType().equals(Material.BED_BLOCK)){
			if(!e.getItem().getItemStack().hasItemMeta()) return;
			if(!e.getItem().getItemStack().getItemMeta().hasDisplayName()) return;
			if(e.getItem().getItemStack().getItemMeta().getDisplayName().equals(tokenName)){
				// Cancelling the pickup and removing the entity keeps the item out of the
				// inventory. The whole stack is credited, so picking up a stack of 5 adds 5.
				e.setCancelled(true);
				int amount = e.getItem().getItemStack().getAmount();
				e.getItem().remove();
				e.getPlayer().setMetadata("TitanTokens", new FixedMetadataValue(plugin, getTokenBalance(e.getPlayer()) + amount));
				e.getPlayer().getWorld().playSound(e.getPlayer().getLocation(), Sound.LEVEL_UP, 1000.0F, 0.1F);
				e.getPlayer().sendMessage(ChatColor.DARK_PURPLE + "You have found a Token, you now have " + getTokenBalance(e.getPlayer()) + " Tokens!");
			}
		}
	}

	/**
	 * This EventHandler makes sure players cannot place Tokens down
	 *  and also handles the Shop-Setup
	 * @param e BlockPlaceEvent
	 */
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e){
		// Placing a bed item named as a token is cancelled. Bed items with other names place
		// normally.
		if(e.getBlockPlaced().getType().equals(Material.BED_BLOCK)){
			if(e.getItemInHand().getType().equals(Material.BED_BLOCK)){
				if(!e.getItemInHand().hasItemMeta()) return;
				if(!e.getItemInHand().getItemMeta().hasDisplayName()) return;
				if(e.getItemInHand().getItemMeta().getDisplayName().equals(tokenName)){
					e.setCancelled(true);
				}
			}
		}
		// The setup sign is recognised only by its gold display name, which matches the one
		// giveShop creates.
		if(e.getItemInHand().getType().equals(Material.SIGN)){
			if(!e.getItemInHand().hasItemMeta()) return;
			if(!e.getItemInHand().getItemMeta().getDisplayName().equals(ChatColor.GOLD + "TokenStore-Setup Sign")) return;
			if(!(e.getBlock().getState() instanceof Sign)) return;
			Sign sign = (Sign) e.getBlock().getState();
			if(e.getPlayer().hasPermission("Tokens.setupShop"))
			{
				// The shop header is written on placement, and onSignChange writes it again over
				// the text the player types on this marked block.
				sign.setLine(0 , "[" + plugin.getConfig().getString("shopName") + "]");
				sign.update();
				// Marks the block so that onSignChange forces the header and onBlockDestroyed can
				// clear the mark. Fixed metadata lives only in memory, so after a restart a shop
				// sign is recognised only by its first line.
				e.getBlock().setMetadata("tokenShop", new FixedMetadataValue(plugin, true));
			}
			else
			{
				// Without the permission, the sign is not placed at all.
				e.setCancelled(true);
				e.getPlayer().sendMessage(ChatColor.RED + "You don't have the permission for setting up a shop!");
			}
		}
	}

	/**
	 * This EventHandler makes sure players cannot write a Shop Sign they don't have the
	 *  Permission for
	 * @param e SignChangeEvent
	 */
	@EventHandler
	public void onSignChange(SignChangeEvent e){
		// Anyone without the permission who types the shop header gets the edit cancelled and the
		// first line replaced.
		if(e.getLine(0).equals("[" + plugin.getConfig().getString("shopName") + "]") && !e.getPlayer().hasPermission("Tokens.setupShop")){
			e.setCancelled(true);
			e.setLine(0 , "[No Permission!]");
		}
		// Runs after the permission check, so a marked block always ends up with the header
		// whatever its placer typed.
		if(e.getBlock().hasMetadata("tokenShop")) e.setLine(0 , "[" + plugin.getConfig().getString("shopName") + "]");
	}

	/**
	 * This EventHandler tracks the Block Breaking of Blocks with a certain MetaTag
	 * @param e BlockBreakEvent
	 */
	@EventHandler
	public void onBlockDestroyed(BlockBreakEvent e){
		// Clears the mark so that a later block at the same spot is not treated as a shop.
		if(e.getBlock().hasMetadata("tokenShop")){
			e.getBlock().removeMetadata("tokenShop", plugin);
		}
	}

	/**
	 * This EventHandler lets you operate on clicked Inventory events, dependant to which
	 *  part of the Shop was clicked, the corresponding options are displayed
	 * @param e InventoryClickEvent
	 */
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onInventoryClicked(InventoryClickEvent e){
		ChatColor c = ChatColor.WHITE;
		try {
			c = ChatColor.valueOf(plugin.getConfig().getString("shopNameColor"));
		} catch (Exception e1) {

		}
		// These titles are how clicks are routed between the buying and selling inventories. For
		// example, with a shopName of "Store" and the colour AQUA, the titles are aqua "Store" and
		// aqua "Store - Selling".
		String shopName = c + plugin.getConfig().getString("shopName");
		String sellingShopName = c + plugin.getConfig().getString("shopName") + " - Selling";
		if(e.getInventory().getTitle().equals(shopName)){
			// Cancelling every click keeps players from taking items out of the shop inventory.
			e.setCancelled(true);
			// Slots 1 to 52 hold goods, slot 53 switches to the selling view, and slot 0 is
			// ignored.
			if(e.getSlot() != 0 && e.getSlot() < 53){
				try{
					ItemStack item = e.getCurrentItem();
					String permission = null;
					// The config key is the display name with its colours stripped, for example
					// "items.Diamond Sword.Permission".
					if(plugin.getConfig().getString("items." + ChatColor.stripColor(item.getItemMeta().getDisplayName()) + ".Permission") != null) permission = plugin.getConfig().getString("items." + ChatColor.stripColor(item.getItemMeta().getDisplayName()) + ".Permission");
					// getBoolean returns false when the key is missing, so the item is given along
					// with any permission.
					Boolean permissionOnly = plugin.getConfig().getBoolean("items." + ChatColor.stripColor(item.getItemMeta().getDisplayName()) + ".Permission-Only");
					int size = item.getItemMeta().getLore().size();
					// The cost is the second word of the last lore line, so "Cost: 50" gives 50.
					// An empty slot, missing meta or lore, or a word that is not a number throws,
					// and the catch below ends the click silently.
					String[] costline = item.getItemMeta().getLore().get(size - 1).split(" ");
					int cost = Integer.parseInt(costline[1]);
					int tokens = getTokenBalance((Player)e.getWhoClicked());
					// An exact balance is enough. With a balance of 50 and a cost of 50, the
					// purchase goes through and leaves 0.
					if(tokens - cost >= 0){
						// firstEmpty returns -1 when no slot is free. In that case nothing is
						// charged.
						if(((Player)e.getWhoClicked()).getInventory().firstEmpty() != -1){
							((Player)e.getWhoClicked()).setMetadata("TitanTokens", new FixedMetadataValue(plugin, tokens - cost));
							// The inventory is refreshed after the charge, so anything the GUI
							// shows from the balance is up to date.
							gui.refreshInventory(e.getInventory());
							// The copy handed over loses the last two lore lines of the shown
							// item, the cost line and the one above it. remove(Object) deletes the
							// first line equal to each of them.
							ItemStack itemToGive = item.clone();
							ItemMeta im = itemToGive.getItemMeta();
							List<String> il = im.getLore();
							il.remove(item.getItemMeta().getLore().get(size - 1));
							il.remove(item.getItemMeta().getLore().get(size - 2));
							im.setLore(il);
							itemToGive.setItemMeta(im);
							if(permission != null){
								// Runs a console command built from the buyer's name and the
								// configured permission. When Permission-Only is true, the buyer
								// gets only the message and no item.
								getServer().dispatchCommand(getServer().getConsoleSender(), "pex user " + ((Player)e.getWhoClicked()).getName() + " add " + permission);
								if(!permissionOnly){
									((Player)e.getWhoClicked()).getInventory().addItem(itemToGive);
									((Player)e.getWhoClicked()).sendMessage(ChatColor.GREEN + "Succesfully bought item " + e.getCurrentItem().getItemMeta().getDisplayName() + ChatColor.GREEN + " for " + cost + " Tokens.");
								}else ((Player)e.getWhoClicked()).sendMessage(ChatColor.GREEN + "You have received the Permission " + permission);
							}else{
								((Player)e.getWhoClicked()).getInventory().addItem(itemToGive);
								((Player)e.getWhoClicked()).sendMessage(ChatColor.GREEN + "Succesfully bought item " + e.getCurrentItem().getItemMeta().getDisplayName() + ChatColor.GREEN + " for " + cost + " Tokens.");
							}

						} else ((Player)e.getWhoClicked()).sendMessage(ChatColor.RED + "Your Inventory is full!");
					} else ((Player)e.getWhoClicked()).sendMessage(ChatColor.RED + "You don't have enough Tokens, you need " + cost + " Tokens to buy this.");
				}catch(Exception e1){
				}
			} else if(e.getSlot() == 53){
				// Slot 53 swaps the buying view for the selling view built for this player.
				e.getWhoClicked().closeInventory();
				e.getWhoClicked().openInventory(gui.setUpSaleInventory((Player)e.getWhoClicked()));
			}
		}
		if(e.getInventory().getTitle().equals(sellingShopName)){
			boolean hasSold = false;
			e.setCancelled(true);
			// Slot 53 swaps back to the buying view. The method then goes on to the current-item
			// checks below.
			if(e.getSlot() == 53){
				e.getWhoClicked().closeInventory();
				e.getWhoClicked().openInventory(gui.setUpInventory((Player)e.getWhoClicked()));
			}
			ItemStack item = e.getCurrentItem();
			if(item != null){
				if(item.hasItemMeta() && item.getItemMeta().hasLore()){
					// A sellable entry carries a gray "Value: N" as its first lore line, and the
					// value is the second word. For example, "Value: 3" gives 3.
					if(item.getItemMeta().getLore().get(0).contains(ChatColor.GRAY + "Value: ")){
						// Walks the clicker's inventory and takes the first stack whose material
						// matches. Names and lore are not compared.
						for(ItemStack stack: e.getWhoClicked().getInventory().getContents()){
							if(!hasSold && stack!= null){
								if(item.getType().equals(stack.getType())){
									String s = item.getItemMeta().getLore().get(0);
									String[] si = s.split(" ");
									int value = Integer.parseInt(si[1]);
									int tokens = getTokenBalance((Player)e.getWhoClicked());
									// A shift-click sells the whole matching stack, so a value of
									// 3 and an amount of 10 adds 30. A left-click sells one item.
									// Other click types fall through to the failure message.
									if(e.isShiftClick()){
										e.getWhoClicked().getInventory().removeItem(stack);
										((Player) e.getWhoClicked()).setMetadata("TitanTokens", new FixedMetadataValue(plugin, tokens + (value * stack.getAmount())));
										((Player) e.getWhoClicked()).sendMessage(ChatColor.GREEN + "The Items have been successfully sold for " + (value * stack.getAmount()) + " Tokens!");
										gui.refreshInventory(e.getInventory());
										hasSold = true;
										// Returning here skips the "could not be sold" message,
										// which is reached only when no stack was sold.
										return;
									}else if(e.isLeftClick()){
										if(stack.getAmount() == 1 ) e.getWhoClicked().getInventory().removeItem(stack);
										else stack.setAmount(stack.getAmount() - 1);
										((Player) e.getWhoClicked()).setMetadata("TitanTokens", new FixedMetadataValue(plugin, tokens + value));
										((Player) e.getWhoClicked()).sendMessage(ChatColor.GREEN + "The Item has been successfully sold for " + value + " Tokens!");
										gui.refreshInventory(e.getInventory());
										hasSold = true;
										return;
									}
								}
							}
						}
						((Player)e.getWhoClicked()).sendMessage(ChatColor.RED + "This Item could not be sold!");
					}
				}
			}
		}
	}

	/**
	 * This EventHandler handles the Shop-Opening, as well as a HIDDEN SECRET PART
	 * @param e PlayerInteractEvent
	 */
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onInteract(PlayerInteractEvent e){
		// Any sign whose first line exactly matches "[shopName]" opens the shop. Because this
		// check does not read the tokenShop mark, it still works after a restart.
		if(e.getAction().equals(Action.RIGHT_CLICK_BLOCK)){
			if(e.getClickedBlock().getState() instanceof Sign){
				if(((Sign) e.getClickedBlock().getState()).getLine(0).equals("[" + plugin.getConfig().getString("shopName") + "]")){
					e.getPlayer().openInventory(gui.setUpInventory(e.getPlayer()));
				}
			}
		}
		// A left-click while holding an item with exactly the red display name "Chestplate of
		// Secrets" sends one of three fixed lines, chosen at random.
		if(e.getAction().equals(Action.LEFT_CLICK_AIR) ||  e.getAction().equals(Action.LEFT_CLICK_BLOCK)){
			if(e.getPlayer().getItemInHand() != null){
				if(e.getPlayer().getItemInHand().hasItemMeta()){
					if(e.getPlayer().getItemInHand().getItemMeta().hasDisplayName()){
						if(e.getPlayer().getItemInHand().getItemMeta().getDisplayName().equals(ChatColor.RED + "Chestplate of Secrets")){
							List<String> secrets = new ArrayList<String>();
							secrets.add(ChatColor.BLACK + "!kcitS derewop saG");
							secrets.add(ChatColor.BLACK + "B i g u d r a e  i  a e o e!");
							secrets.add(ChatColor.BLACK + "" + ChatColor.STRIKETHROUGH + "Make a way for Bottles to be shot");
							// nextInt(max) returns a value from 0 to size minus 1, so each line
							// has an equal chance.
							int max = secrets.size();
							Random rand = new Random();
							e.getPlayer().sendMessage(secrets.get(rand.nextInt(max)));
						}
					}
				}
			}
		}
		// A right-click while holding an item with exactly the gold display name "Golden Apple of
		// Wisdom" works the same way, using its own three lines.
		if(e.getAction().equals(Action.RIGHT_CLICK_AIR) ||  e.getAction().equals(Action.RIGHT_CLICK_BLOCK)){
			if(e.getPlayer().getItemInHand() != null){
				if(e.getPlayer().getItemInHand().hasItemMeta()){
					if(e.getPlayer().getItemInHand().getItemMeta().hasDisplayName()){
						if(e.getPlayer().getItemInHand().getItemMeta().getDisplayName().equals(ChatColor.GOLD + "Golden Apple of Wisdom")){
							List<String> answers = new ArrayList<String>();
							answers.add(ChatColor.AQUA + "Sometimes, going backwards is the only Solution");
							answers.add(ChatColor.AQUA + " e n   n e w t r  s  w s m !");
							answers.add(ChatColor.AQUA + "Checklists always improve one's work, as you can always keep track of what is " + ChatColor.STRIKETHROUGH + "done");
							int max = answers.size();
							Random rand = new Random();
							e.getPlayer().sendMessage(answers.get(rand.nextInt(max)));
						}
					}
				}
			}
		}
	}

	/**
	 * This Method handles Commands and checks their arguments and restrictions.
	 * @param sender The one who executed the Command
	 * @param cmd The Command executed
	 * @param label The alias of the Command used
	 * @param args Arguments of the Command, these can have a number of variables depending
	 *  on the Command
	 * @return false where a refusal or mistake ends the command early, true once it runs through
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if(cmd.getName().equalsIgnoreCase("addtokens")){
			// The console is never refused. A player needs the Tokens.addTokens permission.
			if((sender instanceof Player) && !sender.hasPermission("Tokens.addTokens")){
				sender.sendMessage(ChatColor.RED +"You do not have the Permission to do that");
				return false;
			}
			if (args.length != 2) {
				sender.sendMessage(ChatColor.RED + "Usage: /addtokens <Player> <Tokenamount>");
				return false;
			}
			else {
				if(fromArgtoPlayer(args[0]) != null) {
					Player toSend = fromArgtoPlayer(args[0]);
					int tokenAmount = 0;
					try {
						// The amount is not range-checked, so a negative number lowers the
						// target's balance.
						tokenAmount = Integer.parseInt(args[1]);
					} catch (Exception ex) {
						// Failure messages here go only to players, so a console sender sees
						// nothing when parsing fails.
						if((sender instanceof Player)) sender.sendMessage(ChatColor.RED + "The Amount of Tokens to send has to be a number.");
						return false;
					}
					toSend.setMetadata("TitanTokens", new FixedMetadataValue(plugin, getTokenBalance(toSend) + tokenAmount));
					toSend.sendMessage(ChatColor.GREEN + "You have received " + ChatColor.GOLD + tokenAmount + " Tokens!");
					if((sender instanceof Player)) sender.sendMessage(ChatColor.GREEN + "The Tokens have been sent successfully");
				}
				else {
					if((sender instanceof Player)) sender.sendMessage(ChatColor.RED + "Target Player was not found.");
					return false;
				}
			}
		}
		else if(cmd.getName().equalsIgnoreCase("sendtokens")){
			// Console senders reach nothing in this branch and fall through to return true.
			if((sender instanceof Player)){
				if (args.length != 2) {
					sender.sendMessage(ChatColor.RED + "Usage: /sendtokens <Player> <Tokenamount>");
					return false;
				}
				else {
					if(fromArgtoPlayer(args[0]) != null) {
						Player toSend = fromArgtoPlayer(args[0]);
						int tokenAmount = 0;
						try {
							tokenAmount = Integer.parseInt(args[1]);
						} catch (Exception ex) {
							sender.sendMessage(ChatColor.RED + "The Amount of Tokens to send has to be a number.");
							return false;
						}
						if(tokenAmount < 0){
							sender.sendMessage(ChatColor.RED + "The Amount of Tokens to send cannot be negative.");
							return false;
						}
						// A balance of 10 allows sending 10 and refuses 11. Sending to oneself
						// leaves the balance unchanged: from 10, sending 4 first sets 6, then
						// reads 6 and adds 4, giving 10.
						if(getTokenBalance((Player)sender) < tokenAmount){
							sender.sendMessage(ChatColor.RED + "You do not have that amount of Tokens!");
							return false;
						}
						((Player)sender).setMetadata("TitanTokens", new FixedMetadataValue(plugin, getTokenBalance((Player)sender) - tokenAmount));
						toSend.setMetadata("TitanTokens", new FixedMetadataValue(plugin, getTokenBalance(toSend) + tokenAmount));
						toSend.sendMessage(ChatColor.GREEN + "You have received " + ChatColor.GOLD + tokenAmount + " Tokens!");
						sender.sendMessage(ChatColor.GREEN + "The Tokens have been sent successfully");
					}
					else{
						sender.sendMessage(ChatColor.RED + "Target Player was not found.");
						return false;
					}
				}
			}
		}
		else if(cmd.getName().equalsIgnoreCase("tokens")){
			if((sender instanceof Player)){
				// With no argument the sender sees their own balance. Otherwise the name in
				// args[0] is looked up among online players.
				if(args.length == 0) sender.sendMessage(ChatColor.GRAY + "Your current Balance is " + ChatColor.GOLD + getTokenBalance((Player)sender) + " Tokens");
				else {
					if(fromArgtoPlayer(args[0]) != null) sender.sendMessage(ChatColor.GRAY + args[0] + "'s current Balance is " + ChatColor.GOLD + getTokenBalance(fromArgtoPlayer(args[0])) + " Tokens");
					else {
						sender.sendMessage(ChatColor.RED + "Target Player was not found.");
						return false;
					}
				}
			}
		}
		else if(cmd.getName().equalsIgnoreCase("giveShop")){
			if((sender instanceof Player)){
				// Without the permission nothing is sent, and the command still returns true.
				if(sender.hasPermission("Tokens.setupShop")){
					ItemStack sign = new ItemStack(Material.SIGN);
					ItemMeta im = sign.getItemMeta();
					im.setDisplayName(ChatColor.GOLD + "TokenStore-Setup Sign");
					List<String> lore = new ArrayList<String>();
					lore.add(ChatColor.WHITE + "1. Place this Sign");
					lore.add(ChatColor.WHITE + "2. Write whatever you want on it");
					lore.add(ChatColor.WHITE + "3. Enjoy your new TokenStore!");
					im.setLore(lore);
					sign.setItemMeta(im);
					if(((Player) sender).getInventory().firstEmpty() != -1) ((Player) sender).getInventory().addItem(sign);
					else{
						sender.sendMessage(ChatColor.RED + "Your Inventory is full!");
						return false;
					}
					sender.sendMessage(ChatColor.GREEN + "You have been given a TokenStore-Setup Sign!");
				}
			}
		}
		else if(cmd.getName().equalsIgnoreCase("givetokens")){
			if((sender instanceof Player)){
				if(!sender.hasPermission("Tokens.giveTokens")){
					sender.sendMessage(ChatColor.RED +"You do not have the Permission to do that");
					return false;
				}
				// The free-slot check happens before the stack is built. addItem may then spread
				// the stack over several slots.
				if(((Player) sender).getInventory().firstEmpty() != -1){
					int amount = 1;
					// Only exactly one argument is parsed. Zero arguments, or two or more, keep
					// the default amount of 1.
					if(args.length == 1){
						try {
							amount = Integer.parseInt(args[0]);
						} catch (Exception e) {
							sender.sendMessage(ChatColor.RED + "Invalid Amount.");
							return false;
						}
					}
					ItemStack token = new ItemStack(Material.BED_BLOCK, amount);
					ItemMeta im = token.getItemMeta();
					im.setDisplayName(tokenName);
					List<String> lore = new ArrayList<String>();
					lore.add(ChatColor.WHITE + "" + ChatColor.ITALIC + "Currency of TokenShop");
					im.setLore(lore);
					token.setItemMeta(im);
					((Player) sender).getInventory().addItem(token);
				}
				else{
					sender.sendMessage(ChatColor.RED + "Your Inventory is full!");
				}
			}
		}
		// Reached by every command that finishes, including silent branches such as console use of
		// sendtokens.
		return true;
	}
}
