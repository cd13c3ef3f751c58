// Stand-in for the Bukkit API: a configuration read from and saved to a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
	FileConfiguration(Map<String, Object> map) {
		super(map);
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		return get(path) instanceof Number number ? number.intValue() : 0;
	}

	public double getDouble(String path) {
		return get(path) instanceof Number number ? number.doubleValue() : 0;
	}

	public List<?> getList(String path) {
		return get(path) instanceof List<?> list ? list : null;
	}

	public List<String> getStringList(String path) {
		List<String> strings = new ArrayList<>();
		// Every entry is kept as text, a null as "null"; Bukkit keeps only strings and primitive
		// wrappers.
		if (getList(path) != null)
			for (Object value : getList(path))
				strings.add(String.valueOf(value));
		return strings;
	}

	//a colour as Bukkit writes one: a map with ==: Color, RED, GREEN and BLUE
	public Color getColor(String path) {
		return get(path) instanceof Map<?, ?> color ? new Color((Integer) color.get("RED"), (Integer) color.get("GREEN"), (Integer) color.get("BLUE")) : null;
	}

	public ItemStack getItemStack(String path) {
		return get(path) instanceof Map<?, ?> item ? new ItemStack(Material.valueOf((String) item.get("type")), (Integer) item.get("amount")) : null;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	//the keys of the top level, in a set of their own (deep keys are not served)
	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<>(map.keySet());
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (Writer writer = new FileWriter(file, StandardCharsets.UTF_8)) {
			new Yaml(options).dump(map, writer);
		}
	}

	//the file saved by saveDefaultConfig is its own defaults here, so there is nothing to copy
	public FileConfiguration options() {
		return this;
	}

	public FileConfiguration copyDefaults(boolean copy) {
		return this;
	}
}
