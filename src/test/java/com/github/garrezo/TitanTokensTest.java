/*
 * Runs the TitanTokens plug-in end to end inside the org.bukkit Server and checks what it does.
 * Each test can write a config.yml into plugins/TitanTokens under a fresh temporary folder, then
 * starts the server, which creates and enables the plug-in, and types console lines through run.
 * Results are read back from the players' public fields (messages, inventory slots, faced block,
 * open inventory), from the items on the ground, from the plug-in's in-memory balances and from
 * tokens.yml reloaded from disk. start, or a test's own new Server, must come before run, balance,
 * last or slot, because they all dereference server. openShop is the fixed sequence of lines that
 * leaves Alice right-clicking a set-up shop sign.
 */
package com.github.garrezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Each test starts the stand-in server on a temporary folder and types console lines into it. */
public class TitanTokensTest {
	/**
	 * JUnit gives each test a new empty folder and deletes it afterwards, so config.yml and
	 * tokens.yml never carry over from one test to the next.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private Server server;

	/** Starts the server, with these lines as the data folder's config.yml when given. */
	private void start(String... config) throws Exception {
		// The file is written only when lines are given, so a bare start() leaves the plug-in to
		// create its own config. When lines are given they make up the whole file, for example
		// just "tokenDropChance: 100".
		if (config.length > 0) Files.write(data("config.yml").toPath(), Arrays.asList(config));
		server = new Server(dir.getRoot());
		server.start();
	}

	/** Alice, an op with the given balance, places and writes the TokenStore-Setup Sign and right-clicks it. */
	private void openShop(int tokens, String... config) throws Exception {
		start(config);
		run("join Alice", "op Alice", "/addtokens Alice " + tokens, "Alice /giveShop", "hold Alice 0", "place Alice", "sign Alice hi", "right Alice");
	}

	private File data(String name) {
		// The path must match the data folder that Server.start builds from plugins/ and the
		// plugin.yml name. Creating the parent folders lets a test write files before the plug-in
		// has ever run.
		File file = new File(dir.getRoot(), "plugins/TitanTokens/" + name);
		file.getParentFile().mkdirs();
		return file;
	}

	private String run(String... lines) {
		StringBuilder out = new StringBuilder();
		// Concatenates what the server prints for each line. Most lines print nothing, so only
		// show output and error lines end up in the result.
		for (String line : lines) out.append(server.line(line));
		return out.toString();
	}

	private int balance(String name) {
		// Reads the balance the plug-in holds in memory, not tokens.yml. That is why the saving
		// test uses tokens() to see what reached the disk.
		return ((TitanMain) TitanMain.plugin).getTokenBalance(server.player(name));
	}

	private String last(String name) {
		List<String> messages = server.player(name).messages;
		// Throws IndexOutOfBoundsException if the player has not received any message yet.
		return messages.get(messages.size() - 1);
	}

	private ItemStack slot(String name, int slot) {
		// Gives null for an empty slot. A player's inventory has slots 0 to 35.
		return server.player(name).getInventory().getItem(slot);
	}

	private FileConfiguration tokens() {
		// Reloads the file on every call, so it shows only what the plug-in has saved so far. A
		// missing file gives an empty configuration.
		return YamlConfiguration.loadConfiguration(data("tokens.yml"));
	}

	@Test
	public void enableCopiesTheDefaultConfigAndLoadsBalancesOfPlayersOnline() throws Exception {
		// Alice joins before start, while no plug-in exists yet to hear the join. Her 7 tokens can
		// therefore only come from enabling, which must load the balances of players already
		// online.
		Files.write(data("tokens.yml").toPath(), Arrays.asList("tokens:", "  Alice: 7"));
		server = new Server(dir.getRoot());
		server.line("join Alice");
		server.start();
		assertEquals(7, balance("Alice"));
		FileConfiguration config = YamlConfiguration.loadConfiguration(data("config.yml"));
		assertEquals("TokenShop", config.getString("shopName"));
		assertEquals(50, config.getInt("items.Chestplate of Secrets.Cost"));
	}

	@Test
	public void joinLoadsQuitSavesAndDisableSavesEveryOnlineBalance() throws Exception {
		start();
		assertTrue(data("tokens.yml").exists());
		run("join Alice", "join Bob", "/addtokens Alice 5", "/addtokens Bob 3", "quit Alice");
		// Alice's quit saves her 5 tokens. Bob is still online, so nothing has saved his 3 yet.
		assertEquals(5, tokens().getInt("tokens.Alice"));
		assertFalse(tokens().contains("tokens.Bob"));
		// Alice rejoins and must get 5 back from tokens.yml. Carol has no entry, so she starts at
		// 0.
		run("join Alice", "join Carol");
		assertEquals(5, balance("Alice"));
		assertEquals(0, balance("Carol"));
		// Bob goes from 3 to 4. stop then calls onDisable, which must save each online player,
		// Carol's 0 included.
		run("/addtokens Bob 1", "stop");
		assertEquals(4, tokens().getInt("tokens.Bob"));
		assertTrue(tokens().contains("tokens.Carol"));
	}

	@Test
	public void mobsWithExperienceDropATokenAtTheConfiguredChance() throws Exception {
		start("tokenDropChance: 100");
		// The number after kill is the dying mob's experience. 0 must drop nothing even at a 100
		// chance, while 5 drops one token, which the server lays on the ground after the event.
		run("kill 0");
		assertTrue(server.ground.isEmpty());
		run("kill 5");
		ItemStack token = server.ground.get(0).getItemStack();
		assertEquals(Material.BED_BLOCK, token.getType());
		assertEquals(ChatColor.GOLD + "Token", token.getItemMeta().getDisplayName());
	}

	@Test
	public void noTokenDropsAtChanceZero() throws Exception {
		start("tokenDropChance: 0");
		run("kill 5");
		assertTrue(server.ground.isEmpty());
	}

	@Test
	public void pickingUpTokensCreditsTheStackAndOtherBedsArePickedUpNormally() throws Exception {
		start();
		// /givetokens 3 puts a stack of 3 tokens in Alice's slot 0, and drop lays it on the ground
		// ahead of the bed.
		run("join Alice", "op Alice", "Alice /givetokens 3", "hold Alice 0", "drop Alice");
		ItemStack bed = new ItemStack(Material.BED_BLOCK, 2);
		ItemMeta meta = bed.getItemMeta();
		meta.setDisplayName("Bed");
		bed.setItemMeta(meta);
		// The Item constructor appends itself to ground, so pickup meets the token stack first and
		// the bed second. The bed has the token's material but a different display name.
		new Item(bed, server.ground);
		run("join Bob", "pickup Bob");
		// The whole stack of 3 is credited and never enters the inventory. So the bed takes slot 0
		// as the very object created above, and slot 1 stays empty.
		assertEquals(3, balance("Bob"));
		assertEquals(ChatColor.DARK_PURPLE + "You have found a Token, you now have 3 Tokens!", last("Bob"));
		assertTrue(server.ground.isEmpty());
		assertSame(bed, slot("Bob", 0));
		assertNull(slot("Bob", 1));
	}

	@Test
	public void givetokensNeedsPermissionAndTokensCannotBePlaced() throws Exception {
		start();
		run("join Alice", "Alice /givetokens");
		// Without op, /givetokens is refused and slot 0 stays empty.
		assertEquals(ChatColor.RED + "You do not have the Permission to do that", last("Alice"));
		assertNull(slot("Alice", 0));
		// After op, /givetokens with no amount gives 1 token (slot 0) and /givetokens 4 gives 4
		// (slot 1). Placing a token must be cancelled: facing stays null and the 4 are kept.
		run("op Alice", "Alice /givetokens", "Alice /givetokens 4", "hold Alice 1", "place Alice");
		assertEquals(1, slot("Alice", 0).getAmount());
		assertEquals(4, slot("Alice", 1).getAmount());
		assertNull(server.player("Alice").facing);
	}

	@Test
	public void tokensShowsOwnOrAnotherBalance() throws Exception {
		start();
		// The lookup ignores case, since "bob" finds Bob's 9, but the message echoes the name as
		// typed. The full-list comparison also means Alice receives no other message, not even on
		// join.
		run("join Alice", "join Bob", "/addtokens Bob 9", "Alice /tokens", "Alice /tokens bob", "Alice /tokens Nobody");
		List<String> messages = server.player("Alice").messages;
		assertEquals(Arrays.asList(ChatColor.GRAY + "Your current Balance is " + ChatColor.GOLD + "0 Tokens",
				ChatColor.GRAY + "bob's current Balance is " + ChatColor.GOLD + "9 Tokens",
				ChatColor.RED + "Target Player was not found."), messages);
	}

	@Test
	public void addtokensFromConsoleOrPermittedPlayersOnly() throws Exception {
		start();
		// The console adds 10, then Bob, now an op, adds -3 to "alice" in lower case. Negative
		// amounts are accepted here, leaving 7.
		run("join Alice", "join Bob", "op Bob", "/addtokens Alice 10", "Bob /addtokens alice -3");
		assertEquals(7, balance("Alice"));
		assertEquals(ChatColor.GREEN + "The Tokens have been sent successfully", last("Bob"));
		// A missing permission, a missing amount and a non-numeric amount each give only a
		// message. That is why the balance is still 7 at the end.
		run("Alice /addtokens Alice 5");
		assertEquals(ChatColor.RED + "You do not have the Permission to do that", last("Alice"));
		run("Bob /addtokens Alice");
		assertEquals(ChatColor.RED + "Usage: /addtokens <Player> <Tokenamount>", last("Bob"));
		run("Bob /addtokens Alice x");
		assertEquals(ChatColor.RED + "The Amount of Tokens to send has to be a number.", last("Bob"));
		assertEquals(7, balance("Alice"));
	}

	@Test
	public void sendtokensMovesTokensWithinTheBalance() throws Exception {
		start();
		// Moves 4 of Alice's 10 tokens, leaving her 6 and giving Bob 4.
		run("join Alice", "join Bob", "/addtokens Alice 10", "Alice /sendtokens Bob 4");
		assertEquals(6, balance("Alice"));
		assertEquals(4, balance("Bob"));
		// -1 is refused as negative, 7 is more than her 6, and x is not a number. None of these
		// changes either balance.
		run("Alice /sendtokens Bob -1", "Alice /sendtokens Bob 7", "Alice /sendtokens Bob x");
		List<String> messages = server.player("Alice").messages;
		assertEquals(Arrays.asList(ChatColor.RED + "The Amount of Tokens to send cannot be negative.",
				ChatColor.RED + "You do not have that amount of Tokens!",
				ChatColor.RED + "The Amount of Tokens to send has to be a number."), messages.subList(messages.size() - 3, messages.size()));
		assertEquals(6, balance("Alice"));
		assertEquals(4, balance("Bob"));
	}

	@Test
	public void onlyPermittedPlayersSetUpAShopSign() throws Exception {
		start();
		run("join Alice", "op Alice", "Alice /giveShop", "Alice /giveShop", "hold Alice 0", "place Alice");
		Block shop = server.player("Alice").facing;
		assertEquals("[TokenShop]", ((Sign) shop.getState()).getLine(0));
		assertTrue(shop.hasMetadata("tokenShop"));
		run("sign Alice hello|world");
		assertEquals("[TokenShop]", ((Sign) shop.getState()).getLine(0));
		assertEquals("world", ((Sign) shop.getState()).getLine(1));
		// A successful break must remove the tag, so the block no longer counts as a shop.
		run("break Alice");
		assertFalse(shop.hasMetadata("tokenShop"));

		// Bob, who is not an op, picks up Alice's second setup sign. Placing it must be cancelled
		// with a message, and he keeps the 1 item.
		run("hold Alice 1", "drop Alice", "join Bob", "pickup Bob", "hold Bob 0", "place Bob");
		assertEquals(ChatColor.RED + "You don't have the permission for setting up a shop!", last("Bob"));
		assertEquals(1, slot("Bob", 0).getAmount());
		run("give Bob SIGN", "hold Bob 1", "place Bob", "sign Bob [TokenShop]|hi", "right Bob");
		assertEquals("", ((Sign) server.player("Bob").facing.getState()).getLine(0));
		assertNull(server.player("Bob").openInventory);
	}

	@Test
	public void rightClickingTheShopSignOpensTheShop() throws Exception {
		openShop(0);
		// show prints the open inventory's title and filled slots, then the player's own
		// inventory. Each slot line is "slot: " followed by the stack as ItemStack.toString prints
		// it.
		String shown = run("show Alice");
		assertTrue(shown.startsWith(ChatColor.DARK_GREEN + "TokenShop\n"));
		// The default config puts the chestplate in slot 10. Its lore is followed by Amount and
		// Cost lines, and its enchantment levels come from the config.
		assertTrue(shown.contains("  10: DIAMOND_CHESTPLATE x1 " + ChatColor.RED + "Chestplate of Secrets [" + ChatColor.GRAY + "It knows things, "
				+ ChatColor.GRAY + "Left-click to listen, " + ChatColor.GRAY + "Amount: 1, " + ChatColor.GRAY + "Cost: 50 Tokens] {PROTECTION_ENVIRONMENTAL=2, DURABILITY=3}\n"));
		assertTrue(shown.contains("  12: GOLDEN_APPLE:1 x1 " + ChatColor.GOLD + "Golden Apple of Wisdom [" + ChatColor.YELLOW + "Right-click for advice, "
				+ ChatColor.GRAY + "Amount: 1, " + ChatColor.GRAY + "Cost: 20 Tokens]\n"));
		// Slot 53 holds the button that switches to the selling page, as the selling test uses it.
		assertTrue(shown.contains("  53: PISTON_EXTENSION x1 " + ChatColor.AQUA + "TokenShop - Selling"));
	}

	@Test
	public void buyingTakesTheCostAndGivesTheItemWithoutPriceLines() throws Exception {
		// From 60 tokens, the 50-token chestplate leaves 10, which is too few for the 20-token
		// apple.
		openShop(60);
		run("click Alice 10");
		assertEquals(10, balance("Alice"));
		// The Amount and Cost lines shown in the shop are dropped from the lore of the item the
		// buyer receives.
		assertEquals(Arrays.asList(ChatColor.GRAY + "It knows things", ChatColor.GRAY + "Left-click to listen"), slot("Alice", 0).getItemMeta().getLore());
		run("click Alice 12");
		assertEquals(ChatColor.RED + "You don't have enough Tokens, you need 20 Tokens to buy this.", last("Alice"));
		// 35 single stones join the chestplate in slot 0, filling all 36 slots, which the "Your
		// Inventory is full!" check requires.
		for (int i = 1; i < 36; i++) run("give Alice STONE");
		run("/addtokens Alice 100", "click Alice 12");
		assertEquals(ChatColor.RED + "Your Inventory is full!", last("Alice"));
		// 10 + 100 = 110 is unchanged afterwards, so a refused purchase takes no tokens.
		assertEquals(110, balance("Alice"));
	}

	@Test
	public void buyingAPermissionItemGrantsItOnTheConsole() throws Exception {
		// Both items get a Permission, and the apple becomes Permission-Only. Alice then loses op,
		// so hasPermission can be true only through permissions actually granted to her.
		openShop(100, "items:", "  Chestplate of Secrets:", "    Permission: armor.use", "  Golden Apple of Wisdom:",
				"    Permission: fly.use", "    Permission-Only: true");
		server.player("Alice").op = false;
		run("click Alice 10", "click Alice 12");
		// The server adds a permission to a player's set only for a console "pex user NAME add
		// PERMISSION" line. So both checks pass only if the plug-in issued such a grant.
		assertTrue(server.player("Alice").hasPermission("armor.use"));
		assertTrue(server.player("Alice").hasPermission("fly.use"));
		assertEquals(ChatColor.GREEN + "You have received the Permission fly.use", last("Alice"));
		assertEquals(Material.DIAMOND_CHESTPLATE, slot("Alice", 0).getType());
		// The Permission-Only apple gives no item, so slot 1 stays empty. 100 - 50 - 20 = 30.
		assertNull(slot("Alice", 1));
		assertEquals(30, balance("Alice"));
	}

	@Test
	public void sellingOneItemOrTheWholeStack() throws Exception {
		// The config adds Bone with Data 2 to the things that can be sold, and the selling page
		// shows it in slot 11 as BONE:2.
		openShop(0, "selling:", "  Bone:", "    Data: 2");
		run("click Alice 53");
		assertEquals(ChatColor.DARK_GREEN + "TokenShop - Selling", server.player("Alice").openInventory.getTitle());
		assertTrue(server.player("Alice").openInventory.getItem(11).toString().startsWith("BONE:2 x1 "));
		// With no bones in the inventory, the sale fails with a message.
		run("click Alice 11");
		assertEquals(ChatColor.RED + "This Item could not be sold!", last("Alice"));
		// The 16 bones go to slot 0. A plain click sells one: the balance rises to 5 and 15 bones
		// remain, so one bone is worth 5 tokens.
		run("give Alice BONE 16", "click Alice 11");
		assertEquals(5, balance("Alice"));
		assertEquals(15, slot("Alice", 0).getAmount());
		// The new 15 bones land in slot 1. A shift click sells the whole stack in slot 0, 15 × 5 =
		// 75, bringing the balance to 80, emptying slot 0 and leaving slot 1 alone.
		run("give Alice BONE 15", "click Alice 11 shift");
		assertEquals(ChatColor.GREEN + "The Items have been successfully sold for 75 Tokens!", last("Alice"));
		assertEquals(80, balance("Alice"));
		assertNull(slot("Alice", 0));
		assertEquals(15, slot("Alice", 1).getAmount());
		// The two rotten flesh fill slot 0 and slot 2. Selling one at slot 10 adds 1 token (81),
		// empties slot 0 and leaves the one in slot 2.
		run("give Alice ROTTEN_FLESH", "give Alice ROTTEN_FLESH", "click Alice 10");
		assertEquals(81, balance("Alice"));
		assertNull(slot("Alice", 0));
		assertEquals(Material.ROTTEN_FLESH, slot("Alice", 2).getType());
		// Slot 53 on the selling page switches back to the shop.
		run("click Alice 53");
		assertEquals(ChatColor.DARK_GREEN + "TokenShop", server.player("Alice").openInventory.getTitle());
	}

	@Test
	public void theSecretItemsSpeakWhenClicked() throws Exception {
		openShop(70);
		// 70 tokens buy exactly 50 + 20, putting the chestplate in slot 0 and the apple in slot 1.
		// Holding each one and clicking must send a message: black-coloured for the chestplate on
		// a left click, aqua for the apple on a right click.
		run("click Alice 10", "click Alice 12", "hold Alice 0", "left Alice");
		assertTrue(last("Alice").startsWith(ChatColor.BLACK.toString()));
		run("hold Alice 1", "right Alice");
		assertTrue(last("Alice").startsWith(ChatColor.AQUA.toString()));
	}
}
