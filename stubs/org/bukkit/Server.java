// Stand-in for a Minecraft server running Bukkit (see README): it loads the plug-in that plugin.yml
// on the class path names, turns console lines into players' actions and commands, and fires the
// plug-in's events. It does the host's part and no more.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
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
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	final Map<String, Player> players = new LinkedHashMap<String, Player>();
	final PluginManager pluginManager = new PluginManager();
	/** The stacks lying on the ground. */
	public final List<Item> ground = new ArrayList<Item>();
	private final CommandSender console = new CommandSender("console");
	private final Scheduler scheduler = new Scheduler();
	private final File folder;
	private Map<String, Map<String, Object>> commands;
	private JavaPlugin plugin;

	/** A server whose plugins/ folder lies in the given working folder. */
	public Server(File folder) {
		this.folder = folder;
		console.op = true;
		// Each new Server replaces the one Bukkit hands out. Real Bukkit's setServer throws once a
		// server is already set.
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				System.out.print(server.line(line));
			} catch (RuntimeException e) {
				System.out.println("[server] " + e);
			}
		}
		server.line("stop");
	}

	/** Reads plugin.yml, creates its main class, gives it its data folder and enables it. */
	@SuppressWarnings("unchecked")
	public void start() throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public Scheduler getScheduler() {
		return scheduler;
	}

	public Player player(String name) {
		return players.get(name);
	}

	/** Carries out one console line (see README) and gives back what the server prints for it. */
	public String line(String text) {
		String[] w = text.trim().split(" +");
		if (w[0].startsWith("/")) return command(console, w);
		boolean typed = w.length > 1 && w[1].startsWith("/");
		Player p = players.get(typed ? w[0] : w.length > 1 ? w[1] : "");
		if (w[0].equals("join")) {
			players.put(w[1], p = new Player(w[1]));
			fire(new PlayerJoinEvent(p));
		} else if (w[0].equals("kill")) {
			List<ItemStack> drops = new ArrayList<ItemStack>();
			fire(new EntityDeathEvent(Integer.parseInt(w[1]), drops));
			for (ItemStack drop : drops) new Item(drop, ground);
		} else if (w[0].equals("stop")) {
			plugin.onDisable();
		} else if (p == null) {
			return "[server] no such player or line: " + text + "\n";
		} else if (typed) {
			return command(p, Arrays.copyOfRange(w, 1, w.length));
		} else if (w[0].equals("quit")) {
			fire(new PlayerQuitEvent(p));
			players.remove(w[1]);
		} else if (w[0].equals("op")) {
			p.op = true;
		} else if (w[0].equals("give")) {
			p.getInventory().addItem(new ItemStack(Material.valueOf(w[2].toUpperCase()), w.length > 3 ? Integer.parseInt(w[3]) : 1));
		} else if (w[0].equals("hold")) {
			p.heldSlot = Integer.parseInt(w[2]);
		} else if (w[0].equals("drop") && p.getItemInHand() != null) {
			new Item(p.getItemInHand(), ground);
			p.getInventory().setItem(p.heldSlot, null);
		} else if (w[0].equals("pickup")) {
			for (Item item : new ArrayList<Item>(ground)) {
				// Pickup stops as soon as no slot is empty, so it never tops up a partly filled
				// stack. A real server can still merge items into such a stack.
				if (p.getInventory().firstEmpty() < 0) break;
				if (fire(new PlayerPickupItemEvent(p, item)).isCancelled()) continue;
				item.remove();
				p.getInventory().addItem(item.getItemStack());
			}
		} else if (w[0].equals("place") && p.getItemInHand() != null) {
			ItemStack hand = p.getItemInHand();
			Block block = new Block(hand.getType());
			if (fire(new BlockPlaceEvent(p, block, hand)).isCancelled()) return "";
			p.facing = block;
			hand.setAmount(hand.getAmount() - 1);
			if (hand.getAmount() == 0) p.getInventory().setItem(p.heldSlot, null);
		} else if (w[0].equals("sign") && p.facing != null && p.facing.getState() instanceof Sign) {
			String[] parts = text.trim().split(" +", 3);
			String[] given = parts.length > 2 ? parts[2].split("\\|", -1) : new String[0];
			String[] lines = {"", "", "", ""};
			System.arraycopy(given, 0, lines, 0, Math.min(4, given.length));
			if (fire(new SignChangeEvent(p, p.facing, lines)).isCancelled()) return "";
			Sign sign = (Sign) p.facing.getState();
			for (int i = 0; i < 4; i++) sign.setLine(i, lines[i]);
			sign.update();
		} else if (w[0].equals("break") && p.facing != null) {
			if (!fire(new BlockBreakEvent(p, p.facing)).isCancelled()) p.facing = null;
		} else if (w[0].equals("left") || w[0].equals("right")) {
			fire(new PlayerInteractEvent(p, Action.valueOf(w[0].toUpperCase() + (p.facing == null ? "_CLICK_AIR" : "_CLICK_BLOCK")), p.facing));
		} else if (w[0].equals("click") && p.openInventory != null) {
			fire(new InventoryClickEvent(p, p.openInventory, Integer.parseInt(w[2]), w.length > 3 && w[3].equals("shift")));
		} else if (w[0].equals("show")) {
			return (p.openInventory == null ? "" : list(p.openInventory)) + list(p.getInventory());
		}
		return "";
	}

	/** Runs a command line, given without its slash, as if the sender had typed it. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String out = command(sender, ("/" + commandLine).trim().split(" +"));
		System.out.print(out);
		return out.isEmpty();
	}

	/** Hands a typed command to the plug-in under its plugin.yml name, matched ignoring case. */
	private String command(CommandSender sender, String[] words) {
		String typed = words[0].substring(1);
		// A permissions plug-in's grant, "pex user NAME add PERMISSION", for an online player.
		if (typed.equals("pex") && words.length == 5 && words[1].equals("user") && words[3].equals("add") && players.containsKey(words[2])) {
			players.get(words[2]).permissions.add(words[4]);
			return "";
		}
		// Only the names under plugin.yml's commands key are matched. Aliases listed there are
		// ignored, unlike Bukkit, which registers them too.
		for (String name : commands.keySet()) {
			if (name.equalsIgnoreCase(typed)) {
				plugin.onCommand(sender, new Command(name), typed, Arrays.copyOfRange(words, 1, words.length));
				return "";
			}
		}
		return "[server] unknown command: " + typed + "\n";
	}

	private <T extends Event> T fire(T event) {
		return pluginManager.callEvent(event);
	}

	private static String list(Inventory inventory) {
		StringBuilder out = new StringBuilder(inventory.getTitle() + "\n");
		ItemStack[] contents = inventory.getContents();
		for (int i = 0; i < contents.length; i++) if (contents[i] != null) out.append("  ").append(i).append(": ").append(contents[i]).append('\n');
		return out.toString();
	}

	/** The stand-in runs no tasks, so there are none to cancel. */
	public static class Scheduler {
		public void cancelAllTasks() {
		}
	}
}
