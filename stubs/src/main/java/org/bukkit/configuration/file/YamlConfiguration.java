// Stand-in for the server's API: a YAML file read with SnakeYAML; a missing or broken file reads as empty.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

    private YamlConfiguration(Map<?, ?> map) {
        super(map);
    }

    public static YamlConfiguration loadConfiguration(File file) {
        Object root = null;
        if (file.exists()) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                root = new Yaml().load(reader);
            } catch (IOException | YAMLException e) {
                Bukkit.getServer().print("Cannot load " + file + ": " + e.getMessage());
            }
        }
        // A root that is not a map reads as empty without a message; Bukkit logs it as invalid.
        return new YamlConfiguration(root instanceof Map<?, ?> map ? map : Map.of());
    }
}
