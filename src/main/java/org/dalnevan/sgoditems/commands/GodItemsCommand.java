/*
 * Handles /goditems and its tab completion. onCommand dispatches on the first argument,
 * case-insensitively, to menu, bypass, reload, give or help, and checks sgoditems.use or
 * sgoditems.admin before acting; with no arguments, a permitted player gets the main menu. The GUI
 * comes from a GuiManager injected through setGuiManager, which must be set before any menu path
 * can open anything. Item keys and stacks are read from ItemManager's shared items map, for
 * giving, listing and completing.
 */
package org.dalnevan.sgoditems.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.dalnevan.sgoditems.gui.GuiManager;
import org.dalnevan.sgoditems.items.ItemManager;
import org.dalnevan.sgoditems.items.RecipeManager;
import org.dalnevan.sgoditems.messages.MessagesManager;

public class GodItemsCommand implements TabExecutor {

    /**
     * Null until setGuiManager is called; while it is null, the menu subcommand opens nothing and
     * the no-argument form falls back to the usage line.
     */
    private GuiManager guiManager;

    public void setGuiManager(GuiManager guiManager) {
        this.guiManager = guiManager;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
            @NotNull String[] args) {
        // With no arguments, a player holding sgoditems.use opens the main menu and a player
        // without it gets no-permission; console, or any sender when no GuiManager is set, gets
        // the give usage line.
        if (args.length < 1) {
            if (sender instanceof Player) {
                if (!sender.hasPermission("sgoditems.use")) {
                    sender.sendMessage(MessagesManager.getComponent("no-permission"));
                    return true;
                }
                if (guiManager != null) {
                    guiManager.openMainMenu((Player) sender);
                    return true;
                }
            }
            sender.sendMessage(MessagesManager.getRaw("prefix") + "Usage: /goditems give <item|all> [player]");
            return true;
        }

        if (args[0].equalsIgnoreCase("menu")) {
            if (!sender.hasPermission("sgoditems.use")) {
                sender.sendMessage(MessagesManager.getComponent("no-permission"));
                return true;
            }
            if (sender instanceof Player) {
                if (guiManager != null) {
                    // Admins get the admin menu, where a click hands out the item; everyone else
                    // gets the main menu, where a click opens that item's recipe view.
                    if (sender.hasPermission("sgoditems.admin")) {
                        guiManager.openAdminMenu((Player) sender);
                    } else {
                        guiManager.openMainMenu((Player) sender);
                    }
                }
            } else {
                sender.sendMessage("Console cannot use GUI.");
            }
            return true;
        }

        if (args[0].equalsIgnoreCase("bypass")) {
            if (!sender.hasPermission("sgoditems.admin")) {
                sender.sendMessage(MessagesManager.getComponent("no-permission"));
                return true;
            }
            if (args.length < 2) {
                sender.sendMessage(MessagesManager.getRaw("prefix") + "Usage: /goditems bypass <player>");
                return true;
            }
            Player target = Bukkit.getPlayer(args[1]);
            if (target == null) {
                sender.sendMessage(MessagesManager.getComponent("player-not-found", "{player}", args[1]));
                return true;
            }

            // The flag is stored in the target's persistent data under this plugin's namespace, so
            // it stays with the player across logouts.
            Plugin plugin = Bukkit.getPluginManager().getPlugin("sGodItems");
            NamespacedKey bypassKey = new NamespacedKey(plugin, "bypass_cooldowns");

            // Toggle: a present flag is removed and an absent one is set to byte 1; only its
            // presence matters here, and the stored value is never read.
            if (target.getPersistentDataContainer().has(bypassKey, PersistentDataType.BYTE)) {
                target.getPersistentDataContainer().remove(bypassKey);
                sender.sendMessage(MessagesManager.getRaw("prefix") + "§aDisabled cooldown bypass for "
                        + target.getName());
            } else {
                target.getPersistentDataContainer().set(bypassKey, PersistentDataType.BYTE,
                        (byte) 1);
                sender.sendMessage(
                        MessagesManager.getRaw("prefix") + "§aEnabled cooldown bypass for " + target.getName());
            }
            return true;
        }

        if (args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("sgoditems.admin")) {
                sender.sendMessage(MessagesManager.getComponent("no-permission"));
                return true;
            }

            // The config is reloaded before the item and recipe managers are re-initialized, so
            // their init calls run against the refreshed config; a failed plugin lookup reports
            // reload-fail instead.
            Plugin plugin = Bukkit.getPluginManager().getPlugin("sGodItems");
            if (plugin != null) {
                plugin.reloadConfig();
                MessagesManager.reload();
                ItemManager.init((JavaPlugin) plugin);
                RecipeManager.init((JavaPlugin) plugin);
                sender.sendMessage(MessagesManager.getComponent("reload-success"));
            } else {
                sender.sendMessage(MessagesManager.getComponent("reload-fail"));
            }
            return true;
        }

        if (args[0].equalsIgnoreCase("give")) {
            if (!sender.hasPermission("sgoditems.admin")) {
                sender.sendMessage(MessagesManager.getComponent("no-permission"));
                return true;
            }

            if (args.length < 2) {
                sender.sendMessage(MessagesManager.getRaw("prefix") + "Usage: /goditems give <item|all> [player]");
                return true;
            }

            // The target is the player named by a third argument, if it is given and online;
            // otherwise a player sender gives to themselves, while console must name someone.
            Player target = null;
            if (args.length >= 3) {
                target = Bukkit.getPlayer(args[2]);
                if (target == null) {
                    sender.sendMessage(MessagesManager.getComponent("player-not-found", "{player}", args[2]));
                    return true;
                }
            } else {
                if (sender instanceof Player) {
                    target = (Player) sender;
                } else {
                    sender.sendMessage(MessagesManager.getRaw("prefix")
                            + "Console must specify a player: /goditems give <item|all> <player>");
                    return true;
                }
            }

            // Lowercased before lookup, so a key is matched only in its lower-case form, and ALL
            // also selects every item.
            String itemKey = args[1].toLowerCase();

            if (itemKey.equals("all")) {
                // What does not fit drops at the target's feet, here and below.
                for (ItemStack item : ItemManager.items.values()) {
                    // addItem returns the stacks it could not place, keyed by argument index, and
                    // each of those is dropped; with a full inventory, every item lands on the
                    // ground.
                    for (ItemStack left : target.getInventory().addItem(item).values())
                        target.getWorld().dropItemNaturally(target.getLocation(), left);
                }
                target.sendMessage(MessagesManager.getComponent("give-all-success"));
                // The sender gets a separate confirmation only when giving to someone else, so a
                // self-give produces a single message.
                if (!target.equals(sender)) {
                    sender.sendMessage(MessagesManager.getComponent("give-all-other", "{player}", target.getName()));
                }
            } else {
                ItemStack item = ItemManager.getItem(itemKey);
                if (item != null) {
                    for (ItemStack left : target.getInventory().addItem(item).values())
                        target.getWorld().dropItemNaturally(target.getLocation(), left);
                    target.sendMessage(MessagesManager.getComponent("give-success", "{item}", itemKey));
                    if (!target.equals(sender)) {
                        sender.sendMessage(
                                MessagesManager.getComponent("give-other", "{item}", itemKey, "{player}",
                                        target.getName()));
                    }
                } else {
                    sender.sendMessage(MessagesManager.getComponent("item-not-found"));
                }
            }
        } else if (args[0].equalsIgnoreCase("help")) {
            sender.sendMessage("§e§l--- sGodItems Help ---");
            sender.sendMessage("§6/goditems give <item|all> [player] §f- Gives God Item(s).");
            sender.sendMessage("§6/goditems bypass <player> §f- Toggles permanent cooldown bypass.");
            sender.sendMessage("§6/goditems menu §f- Opens the God Items GUI.");
            sender.sendMessage("§6/goditems reload §f- Reloads configuration.");
            sender.sendMessage("§6/goditems help §f- Shows this help message.");
            // Lists the current keys of the shared item map, joined with commas.
            sender.sendMessage("§eAvailable Items: §f" + String.join(", ", ItemManager.items.keySet()));
        }

        // Unknown subcommands reach here without any message; returning true keeps Bukkit from
        // printing the plugin.yml usage text.
        return true;
    }

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command,
            @NotNull String label, @NotNull String[] args) {
        List<String> completions = new ArrayList<>();

        // For the first argument, every subcommand is offered regardless of what has already been
        // typed.
        if (args.length == 1) {
            completions.add("give");
            completions.add("bypass");
            completions.add("menu");
            completions.add("reload");
            completions.add("help");
        } else if (args.length == 2 && args[0].equalsIgnoreCase("give")) {
            // For give, "all" plus every item key is offered, also without filtering by the typed
            // prefix.
            completions.add("all");
            completions.addAll(ItemManager.items.keySet());
        } else if (args.length == 3 && args[0].equalsIgnoreCase("give")) {
            List<String> playerCompletions = new ArrayList<>();
            for (Player p : Bukkit.getOnlinePlayers()) {
                // Names are kept by case-insensitive prefix match, e.g. a typed "st" keeps a
                // player named Steve.
                if (p.getName().toLowerCase().startsWith(args[2].toLowerCase())) {
                    playerCompletions.add(p.getName());
                }
            }
            return playerCompletions;
        } else if (args.length == 2 && args[0].equalsIgnoreCase("bypass")) {
            List<String> playerCompletions = new ArrayList<>();
            for (Player p : Bukkit.getOnlinePlayers()) {
                if (p.getName().toLowerCase().startsWith(args[1].toLowerCase())) {
                    playerCompletions.add(p.getName());
                }
            }
            return playerCompletions;
        }

        // Any other argument position returns an empty list, which offers nothing instead of
        // Bukkit's default list of player names.
        return completions;
    }
}
