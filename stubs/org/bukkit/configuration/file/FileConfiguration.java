// Stand-in for the Bukkit server API (not the real one): a YAML file read with SnakeYAML, with
// dotted paths. A section is the same class over the nested map.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration implements ConfigurationSection {
	private final Map<?, ?> map;

	private FileConfiguration(Map<?, ?> map) {
		this.map = map == null ? Map.of() : map;
	}

	// A file that is missing or can't be read gives an empty configuration.
	public static FileConfiguration load(File file) {
		try (Reader in = new FileReader(file, StandardCharsets.UTF_8)) {
			return new FileConfiguration(new Yaml().load(in));
		} catch (IOException e) {
			return new FileConfiguration(null);
		}
	}

	private Object get(String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			Object found = null;
			if (value instanceof Map<?, ?> section)
				for (Map.Entry<?, ?> entry : section.entrySet())
					if (String.valueOf(entry.getKey()).equals(key))
						found = entry.getValue();
			value = found;
		}
		return value;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		return get(path) instanceof Map<?, ?> section ? new FileConfiguration(section) : null;
	}

	// Only the top keys of the section (deep = false); YAML number keys come back as text.
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		map.keySet().forEach(key -> keys.add(String.valueOf(key)));
		return keys;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return get(path) instanceof Boolean value && value;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (get(path) instanceof List<?> values)
			values.forEach(value -> list.add(String.valueOf(value)));
		return list;
	}
}
