/*
 * Loads message templates from messages.yml in the plugin data folder and turns them into prefixed
 * strings or Adventure components. All state is static and shared, so init must run first: it
 * stores the plugin, copies the bundled file only if none exists, then loads it. Text holding
 * section-sign colour codes is handled by the legacy serializer, anything else by MiniMessage.
 */
package org.dalnevan.sgoditems.messages;

import java.io.File;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class MessagesManager {

    private static FileConfiguration messagesConfig;
    private static File messagesFile;
    private static JavaPlugin plugin;

    public static void init(JavaPlugin pl) {
        plugin = pl;
        messagesFile = new File(plugin.getDataFolder(), "messages.yml");
        if (!messagesFile.exists()) {
            plugin.saveResource("messages.yml", false);
        }
        reload();
    }


    /**
     * Re-reads the file from disk, replacing the cached configuration; the path fallback needs
     * plugin already set by init.
     */
    public static void reload() {
        if (messagesFile == null) {
            messagesFile = new File(plugin.getDataFolder(), "messages.yml");
        }
        messagesConfig = YamlConfiguration.loadConfiguration(messagesFile);
    }


    /**
     * Returns an empty string before init. With a section sign present the text round-trips
     * through the legacy serializer; otherwise MiniMessage tags are returned unparsed.
     */
    public static String get(String key) {
        if (messagesConfig == null) {
            return "";
        }

        String prefix = messagesConfig.getString("prefix", "<gray>[<gold>sGodItems<gray>] <reset>");
        String message = messagesConfig.getString(key, "<red>Missing message: " + key);

        if (prefix.contains("§") || message.contains("§")) {
            return LegacyComponentSerializer.legacySection().serialize(LegacyComponentSerializer.legacySection().deserialize(prefix + message));
        }

        return prefix + message ;
    }


    public static String getRaw(String key) {
        if (messagesConfig == null) {
            return "";
        }
        return messagesConfig.getString(key, "<red>Missing message: " + key);
    }


    /**
     * Has no null check, so calling it before init fails instead of returning empty output.
     */
    public static Component getComponent(String key) {
        String prefix = messagesConfig.getString("prefix", "<gray>[<gold>sGodItems<gray>] <reset>");
        String raw = messagesConfig.getString(key, "<red>Missing message: " + key);

        String full = prefix + raw;

        if (full.contains("§")) {
            return LegacyComponentSerializer.legacySection().deserialize(full);
        }

        return MiniMessage.miniMessage().deserialize(full);
    }


    /**
     * Adds no prefix. For example ("{player}", "Alex") replaces every "{player}" before parsing;
     * an odd trailing placeholder is replaced by an empty string.
     */
    public static Component getComponent(String key, String... replacements) {
        String raw = getRaw(key);

        // replacements come as placeholder/value pairs
        for (int i = 0; i < replacements.length; i += 2) {
            String placeholder = replacements[i];
            String value = (i + 1 < replacements.length) ? replacements[i + 1] : "";
            raw = raw.replace(placeholder, value);
        }

        if (raw.contains("§")) {
            return LegacyComponentSerializer.legacySection().deserialize(raw);
        }

        return MiniMessage.miniMessage().deserialize(raw);
    }



}
