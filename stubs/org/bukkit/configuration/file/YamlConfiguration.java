// Stand-in for the Bukkit API: loads a YAML file; a missing or empty one gives an empty configuration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	YamlConfiguration(Map<String, Object> map) {
		super(map);
	}

	public static YamlConfiguration loadConfiguration(File file) {
		Map<String, Object> map = null;
		try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
			// Malformed YAML throws here; Bukkit logs it and returns an empty configuration.
			map = new Yaml().load(reader);
		} catch (IOException e) {}
		return new YamlConfiguration(map == null ? new LinkedHashMap<>() : map);
	}
}
