// Stand-in for the Bukkit API: a section of a YAML configuration, reached by dotted paths.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.inventory.ItemStack;

public class ConfigurationSection {
	protected final Map<String, Object> map;

	protected ConfigurationSection(Map<String, Object> map) {
		this.map = map;
	}

	//the map that holds the last key of the path, made on the way when make is set
	@SuppressWarnings("unchecked")
	Map<String, Object> holder(String path, boolean make) {
		Map<String, Object> section = map;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1 && section != null; i++) {
			if (make && !(section.get(keys[i]) instanceof Map))
				section.put(keys[i], new LinkedHashMap<String, Object>());
			section = section.get(keys[i]) instanceof Map ? (Map<String, Object>) section.get(keys[i]) : null;
		}
		return section;
	}

	static String lastKey(String path) {
		return path.substring(path.lastIndexOf('.') + 1);
	}

	public Object get(String path) {
		Map<String, Object> section = holder(path, false);
		return section == null ? null : section.get(lastKey(path));
	}

	//null removes the key; an item stack is kept as its material and amount
	public void set(String path, Object value) {
		Map<String, Object> section = holder(path, value != null);
		if (value == null) {
			if (section != null)
				section.remove(lastKey(path));
		} else if (value instanceof ItemStack item) {
			// Only the type and amount are kept; Bukkit also saves the item meta.
			section.put(lastKey(path), new TreeMap<>(Map.of("==", "org.bukkit.inventory.ItemStack", "type", item.getType().name(), "amount", item.getAmount())));
		} else {
			section.put(lastKey(path), value);
		}
	}

	public ConfigurationSection createSection(String path) {
		Map<String, Object> section = new LinkedHashMap<>();
		set(path, section);
		return new ConfigurationSection(section);
	}
}
