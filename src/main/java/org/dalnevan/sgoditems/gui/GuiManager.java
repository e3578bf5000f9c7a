/*
 * Builds and drives the plugin's chest menus: a main menu and an admin menu that list every item
 * from ItemManager, and a 45-slot recipe view drawn from recipes.yml. Every inventory it opens
 * joins the menus set, and onInventoryClick acts only on those, telling the three views apart by
 * plain-text title. A main-menu click opens a recipe view, an admin click gives the item, and a
 * click on a recipe's result runs handleCraft, which checks and takes ingredients, then plays a
 * timed animation before paying the reward. activeCrafters blocks a crafting player's clicks until
 * that reward is paid.
 */
package org.dalnevan.sgoditems.gui;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;
import org.dalnevan.sgoditems.SGodItems;
import org.dalnevan.sgoditems.items.ItemManager;

public class GuiManager implements Listener {

    private final SGodItems plugin;
    private final NamespacedKey guiKey;
    /**
     * Weak keys let entries drop out once nothing else references the inventory, so closed menus
     * need no manual removal from the set.
     */
    private final Set<Inventory> menus = Collections.newSetFromMap(new WeakHashMap<>());

    public GuiManager(SGodItems plugin) {
        this.plugin = plugin;
        this.guiKey = new NamespacedKey(plugin, "gui_type");
    }

    public void openAdminMenu(Player player) {
        int size = 27; // 3 rows
        // Created without a holder; the click handler recognizes this view only through its
        // membership in menus plus its title.
        Inventory inv = Bukkit.createInventory(null, size, Component.text("God Items Admin"));

        for (String key : ItemManager.items.keySet()) {
            ItemStack item = ItemManager.getItem(key);
            if (item != null) {
                inv.addItem(item);
            }
        }

        // Registering the inventory is what lets onInventoryClick handle it; a matching title
        // alone is not enough.
        menus.add(inv);
        player.openInventory(inv);
    }

    public void openMainMenu(Player player) {
        int size = 27; // 3 rows
        Inventory inv = Bukkit.createInventory(null, size, Component.text("God Items Menu"));

        // Populate with God Items
        for (String key : ItemManager.items.keySet()) {
            ItemStack item = ItemManager.getItem(key);
            if (item != null) {
                inv.addItem(item);
            }
        }

        menus.add(inv);
        player.openInventory(inv);
    }

    /**
     * Builds a 45-slot view with the recipe shape mapped onto a 3x3 block of slots, the result
     * with click-to-craft lore at slot 25, and gray panes filling every other slot. recipes.yml is
     * read from disk again on each call.
     */
    public void openRecipeGui(Player player, String itemKey) {
        ItemStack resultItem = ItemManager.getItem(itemKey);
        if (resultItem == null)
            return;

        Inventory inv = Bukkit.createInventory(null, 45,
                Component.text("Recipe: " + itemKey.replace("_", " ")));

        File file = new File(plugin.getDataFolder(), "recipes.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        ConfigurationSection recipeSection = config.getConfigurationSection("recipes." + itemKey);

        // The inventory created above is simply abandoned when the item has no recipe entry; the
        // player only gets a message.
        if (recipeSection == null) {
            player.sendMessage("§cNo recipe found for this item!");
            return;
        }

        List<String> shape = recipeSection.getStringList("shape");
        ConfigurationSection ingredients = recipeSection.getConfigurationSection("ingredients");

        Map<Character, Material> ingredientMap = new HashMap<>();
        if (ingredients != null) {
            // The first character of each ingredient key is its symbol in the shape; names
            // Material.getMaterial does not recognize are skipped, so their slots end up holding
            // filler.
            for (String charKey : ingredients.getKeys(false)) {
                Material mat = Material.getMaterial(ingredients.getString(charKey));
                if (mat != null) {
                    ingredientMap.put(charKey.charAt(0), mat);
                }
            }
        }

        // Layout the crafting grid:
        // Row 1: 12, 13, 14
        // Row 2: 21, 22, 23
        // Row 3: 30, 31, 32
        int[] slots = { 12, 13, 14, 21, 22, 23, 30, 31, 32 };

        // Only the first three characters of each row are drawn, and rows past the third fall
        // beyond the nine slots. For example, row 1, column 2 gives index 1*3+2 = 5, which is slot
        // 23; spaces and unmapped symbols leave the slot empty for the filler.
        for (int row = 0; row < shape.size(); row++) {
            String rowStr = shape.get(row);
            for (int col = 0; col < rowStr.length() && col < 3; col++) {
                char c = rowStr.charAt(col);
                if (c != ' ' && ingredientMap.containsKey(c)) {
                    int slotIndex = row * 3 + col;
                    if (slotIndex < slots.length) {
                        inv.setItem(slots[slotIndex], new ItemStack(ingredientMap.get(c)));
                    }
                }
            }
        }

        // Set Result Visual - use actual God Item for mechanics
        ItemStack resultDisplay = resultItem.clone();
        // The clone is edited so the stack returned by ItemManager keeps its own lore and data.
        ItemMeta meta = resultDisplay.getItemMeta();
        List<Component> lore = meta.lore();
        if (lore == null)
            lore = new ArrayList<>();

        lore.add(Component.text(""));
        lore.add(Component.text("§a§lCLICK TO CRAFT"));

        if (player.getGameMode() != GameMode.CREATIVE) {
            lore.add(Component.text("§7(Requires ingredients)"));
        } else {
            lore.add(Component.text("§b(Creative: Free)"));
        }

        meta.lore(lore);
        // These two tags mark the display as the craft button and name its item; onInventoryClick
        // reads both back to start handleCraft.
        meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "is_result"),
                PersistentDataType.BYTE, (byte) 1);
        meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "target_item"),
                PersistentDataType.STRING, itemKey);
        resultDisplay.setItemMeta(meta);

        inv.setItem(25, resultDisplay);

        // Fill rest with gray glass
        ItemStack filler = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta fillerMeta = filler.getItemMeta();
        fillerMeta.displayName(Component.text(" "));
        filler.setItemMeta(fillerMeta);

        // Runs after the grid and the result are placed, so only slots still empty get the filler.
        for (int i = 0; i < inv.getSize(); i++) {
            if (inv.getItem(i) == null) {
                inv.setItem(i, filler);
            }
        }

        menus.add(inv);
        player.openInventory(inv);
    }

    /**
     * Holds the reward of each player whose craft animation is running, by UUID. Entries leave when
     * the craft completes or the player leaves, who then gets the reward at once.
     */
    private final Map<UUID, ItemStack> activeCrafters = new HashMap<>();

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player))
            return;
        Player player = (Player) event.getWhoClicked();

        // Checked before the menu test, so a crafting player cannot click in any inventory, their
        // own included, until the lock is released.
        if (activeCrafters.containsKey(player.getUniqueId())) {
            event.setCancelled(true);
            return;
        }

        // Clicks in inventories this class did not open pass through untouched, even if they carry
        // one of these titles.
        if (!menus.contains(event.getView().getTopInventory()))
            return;

        // Titles are compared as plain text, so formatting on the title component does not affect
        // matching.
        String title = PlainTextComponentSerializer.plainText().serialize(event.getView().title());

        if (title.equals("God Items Menu")) {
            event.setCancelled(true);
            ItemStack clicked = event.getCurrentItem();
            if (clicked == null || clicked.getType() == Material.AIR)
                return;

            // Any clicked stack that ItemManager maps to a key opens its recipe, whichever half of
            // the view it sits in; a null key does nothing.
            String key = ItemManager.getItemKey(clicked);
            if (key != null) {
                openRecipeGui(player, key);
            }
        } else if (title.equals("God Items Admin")) {
            event.setCancelled(true); // Allow clicking, but do NOT take item

            // Only the menu's own items are given, not stacks in the player's inventory below it.
            ItemStack clicked = event.getCurrentItem();
            if (clicked == null || clicked.getType() == Material.AIR
                    || event.getClickedInventory() != event.getView().getTopInventory())
                return;

            // Give the item to the player; what does not fit drops at their feet
            for (ItemStack left : player.getInventory().addItem(clicked).values())
                player.getWorld().dropItemNaturally(player.getLocation(), left);
            player.playSound(player.getLocation(), Sound.ENTITY_ITEM_PICKUP, 1f, 1f);
            player.sendMessage("§aSpawned God Item!");
        } else if (title.startsWith("Recipe: ")) {
            event.setCancelled(true);

            ItemStack clicked = event.getCurrentItem();
            if (clicked == null || clicked.getType() == Material.AIR)
                return;

            // Only the result display carries is_result, so ingredient and filler clicks are
            // cancelled and otherwise ignored.
            if (clicked.getItemMeta().getPersistentDataContainer().has(new NamespacedKey(plugin, "is_result"),
                    PersistentDataType.BYTE)) {
                String targetKey = clicked.getItemMeta().getPersistentDataContainer().get(
                        new NamespacedKey(plugin, "target_item"),
                        PersistentDataType.STRING);

                // The clicked inventory is the recipe view whose grid the animation repaints, and
                // the title is passed on to detect when the player leaves that view.
                handleCraft(player, targetKey, event.getClickedInventory(), title);
            }
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (activeCrafters.containsKey(event.getPlayer().getUniqueId())) {
            // Crafters stay locked until their crafting task finishes.
        }
    }

    /** Runs before the server saves the leaving player, so the reward of a running craft is kept. */
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        ItemStack reward = activeCrafters.remove(player.getUniqueId());
        if (reward != null) {
            for (ItemStack left : player.getInventory().addItem(reward).values())
                player.getWorld().dropItemNaturally(player.getLocation(), left);
        }
    }

    /**
     * Creative players get the reward at once, with no ingredients taken. Everyone else needs
     * every material counted from the recipe shape: for example, rows "DDD", " S ", " S " with D
     * and S mapped to two materials require 3 of the first and 2 of the second. The ingredients
     * are then removed, the player is locked in activeCrafters, and a task repaints the grid every
     * 5 ticks until it pays out.
     */
    private void handleCraft(Player player, String itemKey, Inventory inv, String title) {
        ItemStack reward = ItemManager.getItem(itemKey);
        if (reward == null)
            return;

        // Creative Mode: Instant Craft
        if (player.getGameMode() == GameMode.CREATIVE) {
            for (ItemStack left : player.getInventory().addItem(reward).values())
                player.getWorld().dropItemNaturally(player.getLocation(), left);
            player.playSound(player.getLocation(), Sound.BLOCK_AMETHYST_BLOCK_CHIME, 1f, 1f);
            player.sendMessage("§aItem crafted (Creative Mode)!");
            return;
        }

        // Reload recipe to check ingredients
        File file = new File(plugin.getDataFolder(), "recipes.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        ConfigurationSection recipeSection = config.getConfigurationSection("recipes." + itemKey);

        if (recipeSection == null)
            return;

        Map<Material, Integer> required = new HashMap<>();
        List<String> shape = recipeSection.getStringList("shape");
        ConfigurationSection ingredients = recipeSection.getConfigurationSection("ingredients");

        for (String row : shape) {
            for (char c : row.toCharArray()) {
                if (c != ' ') {
                    String matName = ingredients != null ? ingredients.getString(String.valueOf(c)) : null;
                    if (matName != null) {
                        Material mat = Material.getMaterial(matName);
                        if (mat != null) {
                            required.put(mat, required.getOrDefault(mat, 0) + 1);
                        }
                    }
                }
            }
        }

        // Check Player Inventory (Strict Check)
        PlayerInventory pInv = player.getInventory();
        for (Map.Entry<Material, Integer> entry : required.entrySet()) {
            // contains(Material, amount) sums matching stacks across the inventory; the first
            // material that falls short ends the check, so only one shortfall is reported.
            if (!pInv.contains(entry.getKey(), entry.getValue())) {
                player.sendMessage("§cYou are missing ingredients: " + entry.getKey() + " x" + entry.getValue());
                player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
                return;
            }
        }

        // LOCK INTERACTION
        activeCrafters.put(player.getUniqueId(), reward);

        // Remove Items (Only if check passed)
        for (Map.Entry<Material, Integer> entry : required.entrySet()) {
            // removeItem can take the amount from several stacks, and the check above ensures
            // enough are present before anything is removed.
            ItemStack remove = new ItemStack(entry.getKey(), entry.getValue());
            pInv.removeItem(remove);
        }

        // Animation Start (Crafting Animation)
        // Change glass color every 5 ticks, 8 steps in total
        int[] slots = { 12, 13, 14, 21, 22, 23, 30, 31, 32 };
        // A one-element array lets the anonymous task keep incrementing a counter captured from
        // this method.
        final int[] ticks = { 0 };

        new BukkitRunnable() {
            @Override
            public void run() {
                // If the player logs off, onPlayerQuit has already granted the reward and released
                // the lock, and the task stops, even if they are back by now.
                if (!player.isOnline() || !activeCrafters.containsKey(player.getUniqueId())) {
                    activeCrafters.remove(player.getUniqueId());
                    cancel();
                    return;
                }

                // Finish early if the player closed the recipe view
                if (!player.getOpenInventory().title().equals(Component.text(title))) {
                    // The reward is paid at once without waiting for the remaining steps, and the
                    // recipe view is not reopened in this case.
                    completeCraft(player, reward, itemKey);
                    cancel();
                    return;
                }

                ticks[0]++;

                // Alternate glass colors
                Material glassMat = Material.LIME_STAINED_GLASS_PANE;
                // Colors cycle by remainder of 3: step 1 orange, step 2 lime, step 3 yellow, step
                // 4 orange again, and so on.
                if (ticks[0] % 3 == 0)
                    glassMat = Material.YELLOW_STAINED_GLASS_PANE;
                else if (ticks[0] % 3 == 1)
                    glassMat = Material.ORANGE_STAINED_GLASS_PANE;

                ItemStack pane = new ItemStack(glassMat);
                ItemMeta meta = pane.getItemMeta();
                meta.displayName(Component.text("§e§lCrafting..."));
                pane.setItemMeta(meta);

                for (int slot : slots) {
                    // Only the nine grid slots are repainted; the result button and the filler
                    // panes stay as they were.
                    inv.setItem(slot, pane);
                }

                player.playSound(player.getLocation(), Sound.BLOCK_ANVIL_USE, 0.5f, 1.5f);

                // The first run is immediate and later runs follow every 5 ticks, so step 8 comes
                // 35 ticks after the first step.
                if (ticks[0] >= 8) { // 8 steps of 5 ticks each
                    completeCraft(player, reward, itemKey);
                    // A fresh recipe view replaces the animated one, and since completeCraft has
                    // already released the lock, the new view accepts clicks for another craft.
                    openRecipeGui(player, itemKey);
                    cancel();
                }
            }

            private void completeCraft(Player player, ItemStack reward, String itemKey) {
                // The lock is released before the reward, so the reopened view accepts clicks
                // again. What does not fit drops at the player's feet.
                activeCrafters.remove(player.getUniqueId());
                for (ItemStack left : player.getInventory().addItem(reward).values())
                    player.getWorld().dropItemNaturally(player.getLocation(), left);
                player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1f, 1f);
                player.sendMessage("§aSuccessfully crafted " + itemKey.replace("_", " ") + "!");
            }
        }.runTaskTimer(plugin, 0L, 5L);
    }
}
