// Stand-in for the Bukkit API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Dotted paths over the nested maps that snakeyaml reads and writes, with defaults below them. */
@SuppressWarnings("unchecked")
public class FileConfiguration {
	private Map<String, Object> root = new LinkedHashMap<String, Object>();
	private FileConfiguration defaults;
	private boolean copyDefaults;

	public FileConfiguration options() {
		return this;
	}

	/** Whether save writes the defaults' keys too. */
	public FileConfiguration copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	public Object get(String path) {
		Object node = root;
		for (String key : path.split("\\.")) node = node instanceof Map ? ((Map<String, Object>) node).get(key) : null;
		return node == null && defaults != null ? defaults.get(path) : node;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		// Every element is turned into text, nulls and nested lists included. Bukkit's
		// getStringList keeps only strings and primitive wrappers.
		if (value instanceof List) for (Object o : (List<Object>) value) list.add(String.valueOf(o));
		return list;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public void createSection(String path) {
		set(path, new LinkedHashMap<String, Object>());
	}

	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> node = root;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(node.get(keys[i]) instanceof Map)) node.put(keys[i], new LinkedHashMap<String, Object>());
			node = (Map<String, Object>) node.get(keys[i]);
		}
		if (value == null) node.remove(keys[keys.length - 1]);
		else node.put(keys[keys.length - 1], value);
	}

	public void load(File file) throws IOException {
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			load(reader);
		}
	}

	public void load(Reader reader) {
		Object loaded = new Yaml().load(reader);
		// Non-empty YAML whose top level is not a map quietly becomes an empty configuration.
		// Bukkit throws InvalidConfigurationException for it instead.
		root = loaded instanceof Map ? (Map<String, Object>) loaded : new LinkedHashMap<String, Object>();
	}

	/** Writes the values, with the defaults' missing keys copied in first when copyDefaults is set. */
	public void save(File file) throws IOException {
		if (copyDefaults && defaults != null) copyMissing(defaults.root, root);
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(root, writer);
		}
	}

	private static void copyMissing(Map<String, Object> from, Map<String, Object> into) {
		for (Map.Entry<String, Object> e : from.entrySet()) {
			Object own = into.get(e.getKey());
			if (own == null) into.put(e.getKey(), e.getValue());
			else if (own instanceof Map && e.getValue() instanceof Map) copyMissing((Map<String, Object>) e.getValue(), (Map<String, Object>) own);
		}
	}
}
