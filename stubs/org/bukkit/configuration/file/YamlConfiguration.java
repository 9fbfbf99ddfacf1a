// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
	private Object root;
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try(Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
			config.root = new Yaml().load(reader);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return config;
	}
	private Object get(String path) {
		Object value = root;
		for(String key : path.split("\\.")) {
			Object next = null;
			if(value instanceof Map) {
				for(Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
					if(String.valueOf(e.getKey()).equals(key)) next = e.getValue();
				}
			}
			value = next;
		}
		return value;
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
		if(value instanceof List) {
			// Every item is kept as its String.valueOf, unlike Bukkit, which skips items that are
			// not strings or primitive wrappers.
			for(Object o : (List<?>) value) {
				list.add(String.valueOf(o));
			}
		}
		return list;
	}
}
