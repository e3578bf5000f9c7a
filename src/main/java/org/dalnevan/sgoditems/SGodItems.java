/*
 * Starts the plugin by writing the default config, initializing the message, item and recipe
 * managers, and then building one GuiManager. That GuiManager is both registered as an event
 * listener and handed to the /goditems executor, so command-opened menus and click handling share
 * the same set of open menus. Listeners and a repeating armor task are registered only after the
 * managers are initialized.
 */
package org.dalnevan.sgoditems;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;
import org.dalnevan.sgoditems.commands.GodItemsCommand;
import org.dalnevan.sgoditems.gui.GuiManager;
import org.dalnevan.sgoditems.items.ArmorManager;
import org.dalnevan.sgoditems.items.ItemManager;
import org.dalnevan.sgoditems.items.RecipeManager;
import org.dalnevan.sgoditems.listeners.AbilityListener;
import org.dalnevan.sgoditems.listeners.CombatListener;
import org.dalnevan.sgoditems.listeners.RestrictionListener;
import org.dalnevan.sgoditems.messages.MessagesManager;

public class SGodItems extends JavaPlugin {

    @Override
    public void onEnable() {
        // Save Defaults
        saveDefaultConfig();

        // Initialize Managers
        MessagesManager.init(this);
        ItemManager.init(this);
        RecipeManager.init(this);

        // Initialize Core Managers
        GuiManager guiManager = new GuiManager(this);

        // Register Listeners
        getServer().getPluginManager().registerEvents(guiManager, this);
        // The armor task repeats every 20 ticks, starting after a 20-tick delay, which is one
        // second each at the normal 20 ticks per second.
        new ArmorManager(this).runTaskTimer(this, 20L, 20L);
        getServer().getPluginManager().registerEvents(new AbilityListener(this), this);
        getServer().getPluginManager().registerEvents(new CombatListener(this), this);
        getServer().getPluginManager().registerEvents(new RestrictionListener(this), this);

        // Register Command
        PluginCommand command = getCommand("goditems");
        // getCommand returns null when plugin.yml does not declare goditems; the plugin then stays
        // enabled, just without the command.
        if (command != null) {
            GodItemsCommand executor = new GodItemsCommand();
            executor.setGuiManager(guiManager);
            command.setExecutor(executor);
            command.setTabCompleter(executor);
        } else {
            getLogger().severe("goditems command failed to load! Check your plugin.yml.");
        }

        getLogger().info("sGodItems has been enabled!");
    }

    @Override
    public void onDisable() {
        getLogger().info("sGodItems has been disabled!");
    }
}
