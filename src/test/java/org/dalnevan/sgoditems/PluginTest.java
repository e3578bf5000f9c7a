package org.dalnevan.sgoditems;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.dalnevan.sgoditems.items.ItemManager;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in server with the plugin, as its console does, and drives it with console lines. */
abstract class PluginTest {

    @TempDir
    File plugins;
    Server server;
    JavaPlugin plugin;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeEach
    void start() throws Exception {
        server = new Server(plugins, new PrintStream(out, true, StandardCharsets.UTF_8));
        plugin = server.enablePlugin();
    }

    /** A new server on the same data folder, as after a restart. */
    void restart() throws Exception {
        server.disablePlugin();
        start();
    }

    /** What was printed since the last run. */
    String printed() {
        return out.toString(StandardCharsets.UTF_8);
    }

    String run(String... lines) {
        out.reset();
        for (String line : lines) server.execute(line);
        return printed();
    }

    void write(String file, String yaml) throws IOException {
        Files.writeString(new File(plugin.getDataFolder(), file).toPath(), yaml);
    }

    Player player(String name) {
        return server.getPlayer(name);
    }

    LivingEntity entity(String name) {
        for (Entity e : server.getWorld().getEntities()) {
            if (name.equals(e.getName())) return (LivingEntity) e;
        }
        return null;
    }

    static int slotOf(Inventory inventory, String key) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (key.equals(ItemManager.getItemKey(inventory.getItem(slot)))) return slot;
        }
        return fail(key + " is not in the inventory");
    }

    /** Gives the player the god item and selects its slot. */
    void hold(String name, String key) {
        run("/goditems give " + key + " " + name);
        run(name + " hold " + slotOf(player(name).getInventory(), key));
    }
}
