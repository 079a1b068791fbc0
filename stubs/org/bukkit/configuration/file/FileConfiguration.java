/* Stand-in for the Bukkit API: only what the plug-in calls, written from its callers. */
package org.bukkit.configuration.file;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** A YAML file's values by dotted path, e.g. "settings.prefix". */
public class FileConfiguration {
    private final Map<?, ?> root;

    public FileConfiguration(InputStream in) throws IOException {
        try (InputStream yaml = in) {
            Object loaded = new Yaml().load(yaml);
            root = loaded instanceof Map ? (Map<?, ?>) loaded : Collections.emptyMap();
        }
    }

    /** The defaults are the whole file the plug-in ships, read when its data folder has none. */
    public FileConfiguration options() {
        return this;
    }

    public FileConfiguration copyDefaults(boolean copy) {
        return this;
    }

    /** A value's text, numbers too; null when the key is absent. */
    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }
}
