// Stand-in for the Bukkit API: a Minecraft server with one player, who acts from standard input.
// It is also the plugin manager, the scheduler and the world; it loads the plugin through plugin.yml.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.bukkit.command.Command;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	record Task(long due, Runnable run) {}

	final Map<String, Object> description;
	final JavaPlugin plugin;
	final Player player = new Player();
	final List<Listener> listeners = new ArrayList<>();
	final List<Task> tasks = new ArrayList<>();
	long clock;

	public static void main(String[] args) throws ReflectiveOperationException {
		new Server(new File("plugins")).run(new BufferedReader(new InputStreamReader(System.in)).lines());
	}

	//loads the plugin plugin.yml names into its folder under pluginsFolder and enables it
	@SuppressWarnings("unchecked")
	public Server(File pluginsFolder) throws ReflectiveOperationException {
		Bukkit.server = this;
		description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		File dataFolder = new File(pluginsFolder, (String) description.get("name"));
		dataFolder.mkdirs();
		Map<String, Command> commands = new HashMap<>();
		((Map<String, Map<String, String>>) description.get("commands")).forEach((name, command) -> commands.put(name, new Command(command.get("usage"))));
		plugin.init(dataFolder, commands);
		plugin.onEnable();
	}

	//one action of the player a line, then the plugin is disabled
	public void run(Stream<String> lines) {
		lines.forEach(this::act);
		plugin.onDisable();
	}

	void act(String line) {
		String[] words = line.trim().split(" +");
		Inventory open = player.getOpenInventory();
		try {
			switch (words[0]) {
			case "put" -> open.setItem(Integer.parseInt(words[1]), new ItemStack(Material.valueOf(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1));
			case "click" -> {
				Inventory from = words.length > 2 ? player.getInventory() : open;
				int slot = Integer.parseInt(words[1]);
				InventoryClickEvent event = new InventoryClickEvent(open, from, from == open ? slot : open.getSize() + slot);
				callEvent(event);
				if (!event.isCancelled() && from.getItem(slot) != null) {
					if (from == open)
						player.getInventory().addItem(open.getItem(slot));
					else
						open.setItem(open.firstEmpty(), from.getItem(slot));
					from.setItem(slot, null);
				}
			}
			case "close" -> player.closeInventory();
			case "wait" -> {
				for (long end = clock + Long.parseLong(words[1]); clock < end;) {
					clock++;
					for (Task task : new ArrayList<>(tasks)) {
						if (task.due <= clock) {
							tasks.remove(task);
							task.run.run();
						}
					}
				}
			}
			case "show" -> System.out.println((open == null ? "no screen" : open) + "\n" + player.getInventory());
			case "op", "deop" -> player.setOp(words[0].equals("op"));
			default -> {
				Command command = words[0].startsWith("/") ? plugin.getCommand(words[0].substring(1)) : null;
				if (command == null)
					System.out.println("unknown: " + line);
				else
					command.execute(player, words[0].substring(1), Arrays.copyOfRange(words, 1, words.length));
			}
			}
		} catch (RuntimeException e) {
			System.out.println("error: " + e);
		}
	}

	/**
	 * Returns the server itself, unlike Bukkit, where the plugin manager and the scheduler are
	 * separate objects.
	 */
	public Server getPluginManager() {
		return this;
	}

	public Server getScheduler() {
		return this;
	}

	public Plugin getPlugin(String name) {
		return name.equals(description.get("name")) ? plugin : null;
	}

	/**
	 * The plugin argument is ignored, and callEvent calls handlers in list order with no event
	 * priorities, unlike Bukkit.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	public void unregisterAll(Listener listener) {
		listeners.remove(listener);
	}

	//hands the event to each @EventHandler method that takes its type
	public void callEvent(Object event) {
		for (Listener listener : new ArrayList<>(listeners)) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Returns no task id, unlike Bukkit, which returns an int. The delay counts only ticks that
	 * "wait" lines advance, not real time.
	 */
	public void scheduleSyncDelayedTask(Plugin plugin, Runnable task, long ticks) {
		tasks.add(new Task(clock + ticks, task));
	}

	//the world: fireworks are all that is spawned in it
	public <T> T spawn(Location location, Class<T> type) {
		// Always makes a Firework, so asking for any other type throws ClassCastException, unlike
		// Bukkit's World.spawn, which spawns the requested entity.
		return type.cast(new Firework(location));
	}
}
