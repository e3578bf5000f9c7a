/*
 * Builds the plugin's catalogue of custom items and answers lookups about them. init empties the
 * four shared static maps, creates the tag key, then calls createItem once per built-in
 * definition. createItem merges each definition with overrides from the plugin config under
 * items.<key>, builds the ItemStack, and files it with its ability, cooldown and set, all under
 * the same string key. A stack found later is traced back to that key through the string kept in
 * its persistent data, and the static getters turn the key into ability, cooldown or set. init
 * must run before getItemKey is called, since it sets the tag key, and before anything reads the
 * maps.
 */
package org.dalnevan.sgoditems.items;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

public class ItemManager {
    
    /**
     * Template stacks by item key. Only enabled items get an entry, so a disabled item's key maps
     * to nothing and getItem returns null for it.
     */
    public static final Map<String, ItemStack> items = new HashMap<>();
    /**
     * Ability per item key. A key with no entry resolves to AbilityType.NONE through getAbility.
     */
    public static final Map<String, AbilityType> itemAbilities = new HashMap<>();
    /**
     * Holds only cooldowns above zero, after config overrides are applied. Every other key reads
     * back as 0 through getCooldown.
     */
    public static final Map<String, Integer> itemCooldowns = new HashMap<>();
    /**
     * Set name per item key, stored in lowercase. Only items created with a set argument have an
     * entry, such as the "tank", "speed", "angel" and "miner" armour.
     */
    public static final Map<String, String> itemSets = new HashMap<>();
    /**
     * Key of the persistent-data entry that marks a stack as one of these items. It stays null
     * until init runs, and getItemKey depends on it.
     */
    private static NamespacedKey keyId;

    /**
     * The maps are cleared first. A repeat call after a config change therefore drops entries for
     * items that are now disabled, instead of leaving the old ones in place.
     */
    public static void init(JavaPlugin plugin) {
        items.clear();
        itemAbilities.clear();
        itemCooldowns.clear();
        itemSets.clear();

        // Namespaced by the plugin, so the tag cannot collide with a same-named key from another
        // plugin. Both createItem and getItemKey use this one instance.
        keyId = new NamespacedKey(plugin, "sgoditem_id");

        // God Sword
        createItem(plugin, "god_sword", Material.NETHERITE_SWORD, "<red><bold>God Sword", 
                List.of("<gray>A sword of legends.", "<yellow>Right-click for lightning!"), 
                AbilityType.LIGHTNING_STRIKE, 1001, 15,
                Map.of(Enchantment.MENDING, 1, Enchantment.UNBREAKING, 10, Enchantment.SHARPNESS, 10, 
                       Enchantment.SMITE, 10, Enchantment.BANE_OF_ARTHROPODS, 10, Enchantment.KNOCKBACK, 2, Enchantment.FIRE_ASPECT, 2, Enchantment.LOOTING, 3), null);

        // Zeus Bolt
        createItem(plugin, "zeus_bolt", Material.IRON_AXE, "<gold><bold>Zeus's Bolt", 
                List.of("<yellow>Right-click to strike lightning!"), 
                AbilityType.LIGHTNING_STRIKE, 1002, 10,
                Map.of(Enchantment.MENDING, 1, Enchantment.UNBREAKING, 10), null);

        // God Axe
        createItem(plugin, "god_axe", Material.NETHERITE_AXE, "<dark_purple><bold>God Axe", 
                List.of("<gray>Cleaves through enemies."), 
                AbilityType.CLEAVE, 1004, 10,
                Map.of(Enchantment.MENDING, 1, Enchantment.UNBREAKING, 10, Enchantment.SHARPNESS, 10,
                       Enchantment.SMITE, 10, Enchantment.BANE_OF_ARTHROPODS, 10, Enchantment.EFFICIENCY, 10,
                       Enchantment.FORTUNE, 5, Enchantment.SILK_TOUCH, 1), null);

        // God Mace
        createItem(plugin, "god_mace", Material.MACE, "<dark_purple><bold>God Mace", 
                List.of("<gray>Smash the ground!"), 
                AbilityType.SHOCKWAVE, 1016, 15,
                Map.of(Enchantment.DENSITY, 5, Enchantment.BREACH, 4, Enchantment.WIND_BURST, 3, Enchantment.UNBREAKING, 10, Enchantment.MENDING, 1), null);

        // Explosive Bow
        createItem(plugin, "god_bow", Material.BOW, "<red>Explosive Bow", 
                List.of("<gray>Shoots explosive arrows!", "<red>Ability: Explosive Shot"), 
                AbilityType.EXPLOSIVE_SHOT, 1017, 0, 
                Map.of(Enchantment.POWER, 5, Enchantment.INFINITY, 1), null);

        // Vampire Blade
        createItem(plugin, "vampire_blade", Material.NETHERITE_SWORD, "<dark_red>Vampire Blade", 
                List.of("<gray>Heals you on hit!", "<dark_red>Passive: Life Steal"), 
                AbilityType.VAMPIRIC_LEECH, 1019, 0, 
                Map.of(Enchantment.SHARPNESS, 6), null);

        // Grappling Hook
        createItem(plugin, "grappling_hook", Material.FISHING_ROD, "<green>Grappling Hook", 
                List.of("<gray>Pull yourself to target!", "<green>Ability: Grapple"), 
                AbilityType.GRAPPLE, 1018, 2, 
                Map.of(Enchantment.UNBREAKING, 3), null);

        // Mjolnir
        createItem(plugin, "mjolnir", Material.IRON_AXE, "<gold><bold>Mjolnir", 
                List.of("<gray>The hammer of Thor.", "<yellow>Right-click to throw!", "<yellow>Strikes lightning on impact."), 
                AbilityType.MJOLNIR_THROW, 1020, 10,
                enchants(Enchantment.SHARPNESS, 10, Enchantment.SMITE, 10, Enchantment.UNBREAKING, 10, Enchantment.MENDING, 1), null);

        // Poseidon's Trident
        createItem(plugin, "poseidons_trident", Material.TRIDENT, "<aqua><bold>Poseidon's Trident", 
                List.of("<gray>Ruler of the seas.", "<aqua>Right-click to summon a tidal wave!"), 
                AbilityType.TIDAL_WAVE, 1021, 15,
                enchants(Enchantment.IMPALING, 10, Enchantment.LOYALTY, 3, Enchantment.UNBREAKING, 10, Enchantment.MENDING, 1), null);

        // Ares' Spear
        createItem(plugin, "ares_spear", Material.TRIDENT, "<dark_red><bold>Ares' Spear", 
                List.of("<gray>The weapon of war.", "<dark_red>Passive: Bloodlust on kill"), 
                AbilityType.BLOODLUST, 1022, 0,
                enchants(Enchantment.SHARPNESS, 10, Enchantment.UNBREAKING, 10, Enchantment.MENDING, 1), null);

        // Hephaestus' Hammer
        createItem(plugin, "hephaestus_hammer", Material.MACE, "<gold><bold>Hephaestus' Hammer", 
                List.of("<gray>The forge master's tool.", "<gold>Passive: Auto-Smelts ores"), 
                AbilityType.AUTO_SMELT, 1023, 0,
                enchants(Enchantment.EFFICIENCY, 10, Enchantment.FORTUNE, 5, Enchantment.UNBREAKING, 10, Enchantment.MENDING, 1), null);

        // Athena's Aegis
        createItem(plugin, "athenas_aegis", Material.SHIELD, "<gold><bold>Athena's Aegis", 
                List.of("<gray>The shield of wisdom.", "<yellow>Passive: Reflects damage while blocking"), 
                AbilityType.DAMAGE_REFLECTION, 1024, 0,
                enchants(Enchantment.UNBREAKING, 10, Enchantment.MENDING, 1), null);

        // Hades' Scythe
        createItem(plugin, "hades_scythe", Material.NETHERITE_HOE, "<dark_purple><bold>Hades' Scythe", 
                List.of("<gray>The weapon of the underworld.", "<dark_purple>Passive: Reap souls on kill for Absorption"), 
                AbilityType.SOUL_REAPER, 1037, 0,
                enchants(Enchantment.SHARPNESS, 10, Enchantment.UNBREAKING, 10, Enchantment.MENDING, 1), null);

        // Apollo's Bow
        createItem(plugin, "apollos_bow", Material.BOW, "<gold><bold>Apollo's Bow", 
                List.of("<gray>The bow of the sun.", "<yellow>Left-Click: Rapidly volley 5 flaming arrows"), 
                AbilityType.VOLLEY, 1038, 10,
                enchants(Enchantment.POWER, 10, Enchantment.FLAME, 1, Enchantment.INFINITY, 1, Enchantment.UNBREAKING, 10), null);

        // Chronos' Clock
        createItem(plugin, "chronos_clock", Material.CLOCK, "<aqua><bold>Chronos' Clock", 
                List.of("<gray>Mastery over time.", "<aqua>Right-Click: Rewind time 5 seconds"), 
                AbilityType.TIME_WARP, 1039, 30,
                null, null);

        // Artemis' Crossbow
        createItem(plugin, "artemis_crossbow", Material.CROSSBOW, "<green><bold>Artemis' Crossbow", 
                List.of("<gray>The mark of the hunt.", "<green>Passive: Marks enemies to take extra damage"), 
                AbilityType.HUNTERS_MARK, 1040, 0,
                enchants(Enchantment.PIERCING, 4, Enchantment.QUICK_CHARGE, 3, Enchantment.UNBREAKING, 10, Enchantment.MENDING, 1), null);

        // God Pickaxe
        createItem(plugin, "god_pickaxe", Material.NETHERITE_PICKAXE, "<gold><bold>God Pickaxe", 
                List.of("<gray>Breaks 3x3 areas."), 
                AbilityType.VEIN_MINER, 1003, 60,
                Map.of(Enchantment.MENDING, 1, Enchantment.UNBREAKING, 10, Enchantment.EFFICIENCY, 10, 
                       Enchantment.FORTUNE, 5, Enchantment.SILK_TOUCH, 1), null);

        // God Shovel
        createItem(plugin, "god_shovel", Material.NETHERITE_SHOVEL, "<aqua><bold>God Shovel", 
                List.of("<gray>Digs with unmatched speed."), 
                AbilityType.DIGGER, 1005, 30,
                Map.of(Enchantment.EFFICIENCY, 10, Enchantment.FORTUNE, 5, Enchantment.SILK_TOUCH, 1,
                       Enchantment.UNBREAKING, 10, Enchantment.MENDING, 1), null);

        // God Hoe (AKA Scythe)
        createItem(plugin, "god_hoe", Material.NETHERITE_HOE, "<green><bold>God Hoe", 
                List.of("<gray>Shoots deadly projectiles."), 
                AbilityType.SCYTHE, 1006, 5,
                Map.of(Enchantment.MENDING, 1, Enchantment.UNBREAKING, 10, Enchantment.SHARPNESS, 10,
                       Enchantment.EFFICIENCY, 10, Enchantment.FORTUNE, 5, Enchantment.SILK_TOUCH, 1), null);

        // Hermes' Feather
        createItem(plugin, "hermes_feather", Material.FEATHER, "<aqua><bold>Hermes' Feather", 
                List.of("<blue>Right-click to dash!"), 
                AbilityType.DASH, 1007, 3,
                Map.of(Enchantment.MENDING, 1, Enchantment.UNBREAKING, 10), null);

        // Ice Staff
        createItem(plugin, "ice_staff", Material.BLUE_ICE, "<aqua><bold>Ice Staff", 
                List.of("<gray>Freezes enemies in place."), 
                AbilityType.FREEZE, 1008, 20,
                null, null);

        // Ender Wand
        createItem(plugin, "ender_wand", Material.END_ROD, "<dark_purple><bold>Ender Wand", 
                List.of("<gray>Teleport to where you look."), 
                AbilityType.TELEPORT, 1009, 5,
                null, null);

        // Shadow Veil
        createItem(plugin, "shadow_veil", Material.PHANTOM_MEMBRANE, "<dark_gray><bold>Shadow Veil", 
                List.of("<gray>Become invisible."), 
                AbilityType.INVISIBILITY, 1010, 60,
                null, null);

        // Repulsion Shield
        createItem(plugin, "repulsion_shield", Material.SHIELD, "<blue><bold>Repulsion Shield", 
                List.of("<gray>Push enemies away."), 
                AbilityType.FORCE_FIELD, 1011, 30,
                null, null);

        // --- ARMOR ---

        // God Helmet - Tank Set
        createItem(plugin, "god_helmet", Material.NETHERITE_HELMET, "<dark_red><bold>God Helmet", null, 
                AbilityType.IMPLANTS, 1012, 0,
                enchants(Enchantment.MENDING, 1, Enchantment.UNBREAKING, 10, Enchantment.PROTECTION, 10,
                         Enchantment.FIRE_PROTECTION, 10, Enchantment.BLAST_PROTECTION, 10, Enchantment.PROJECTILE_PROTECTION, 10,
                         Enchantment.RESPIRATION, 3, Enchantment.AQUA_AFFINITY, 1, Enchantment.THORNS, 3), "tank");

        // God Chestplate - Tank Set
        createItem(plugin, "god_chestplate", Material.NETHERITE_CHESTPLATE, "<dark_red><bold>God Chestplate", null, 
                AbilityType.TANK, 1013, 0,
                enchants(Enchantment.MENDING, 1, Enchantment.UNBREAKING, 10, Enchantment.PROTECTION, 10,
                         Enchantment.FIRE_PROTECTION, 10, Enchantment.BLAST_PROTECTION, 10, Enchantment.PROJECTILE_PROTECTION, 10,
                         Enchantment.THORNS, 3), "tank");

        // God Leggings - Tank Set
        createItem(plugin, "god_leggings", Material.NETHERITE_LEGGINGS, "<dark_red><bold>God Leggings", null, 
                AbilityType.SPEEDSTER, 1014, 0,
                enchants(Enchantment.MENDING, 1, Enchantment.UNBREAKING, 10, Enchantment.PROTECTION, 10,
                         Enchantment.FIRE_PROTECTION, 10, Enchantment.BLAST_PROTECTION, 10, Enchantment.PROJECTILE_PROTECTION, 10,
                         Enchantment.SWIFT_SNEAK, 3, Enchantment.THORNS, 3), "tank");

        // God Boots - Tank Set
        createItem(plugin, "god_boots", Material.NETHERITE_BOOTS, "<dark_red><bold>God Boots", null, 
                AbilityType.JUMP, 1015, 0,
                enchants(Enchantment.MENDING, 1, Enchantment.UNBREAKING, 10, Enchantment.PROTECTION, 10,
                         Enchantment.FIRE_PROTECTION, 10, Enchantment.BLAST_PROTECTION, 10, Enchantment.PROJECTILE_PROTECTION, 10,
                         Enchantment.FEATHER_FALLING, 10, Enchantment.DEPTH_STRIDER, 3, Enchantment.FROST_WALKER, 2,
                         Enchantment.SOUL_SPEED, 3, Enchantment.THORNS, 3), "tank");

        // --- TIER SET BONUSES ---

        // Speedster Set (Diamond)
        createItem(plugin, "speedster_helmet", Material.DIAMOND_HELMET, "<aqua><bold>Speedster Helmet", null, 
                AbilityType.NONE, 1025, 0,
                enchants(Enchantment.MENDING, 1, Enchantment.UNBREAKING, 10, Enchantment.PROTECTION, 10), "speed");

        // The four Speedster pieces each get their own key and model-data number but share the set
        // name "speed". Callers of getItemSet can group them by that name rather than by item key.
        createItem(plugin, "speedster_chestplate", Material.DIAMOND_CHESTPLATE, "<aqua><bold>Speedster Chestplate", null, 
                AbilityType.NONE, 1026, 0,
                enchants(Enchantment.MENDING, 1, Enchantment.UNBREAKING, 10, Enchantment.PROTECTION, 10), "speed");

        createItem(plugin, "speedster_leggings", Material.DIAMOND_LEGGINGS, "<aqua><bold>Speedster Leggings", null, 
                AbilityType.NONE, 1027, 0,
                enchants(Enchantment.MENDING, 1, Enchantment.UNBREAKING, 10, Enchantment.PROTECTION, 10), "speed");

        // The Protection 10 and Unbreaking 10 here go beyond the vanilla maximum levels. They take
        // effect because createItem adds enchantments with the level restriction ignored.
        createItem(plugin, "speedster_boots", Material.DIAMOND_BOOTS, "<aqua><bold>Speedster Boots", null, 
                AbilityType.NONE, 1028, 0,
                enchants(Enchantment.MENDING, 1, Enchantment.UNBREAKING, 10, Enchantment.PROTECTION, 10), "speed");

        // Angel Set (Golden)
        createItem(plugin, "angel_helmet", Material.GOLDEN_HELMET, "<yellow><bold>Angel Helmet", null, 
                AbilityType.NONE, 1029, 0,
                enchants(Enchantment.MENDING, 1, Enchantment.UNBREAKING, 10, Enchantment.PROTECTION, 10), "angel");

        // AbilityType.NONE is not null, so it is still stored in itemAbilities. getAbility returns
        // the same NONE for these pieces as it does for an unknown key.
        createItem(plugin, "angel_chestplate", Material.GOLDEN_CHESTPLATE, "<yellow><bold>Angel Chestplate", null, 
                AbilityType.NONE, 1030, 0,
                enchants(Enchantment.MENDING, 1, Enchantment.UNBREAKING, 10, Enchantment.PROTECTION, 10), "angel");

        createItem(plugin, "angel_leggings", Material.GOLDEN_LEGGINGS, "<yellow><bold>Angel Leggings", null, 
                AbilityType.NONE, 1031, 0,
                enchants(Enchantment.MENDING, 1, Enchantment.UNBREAKING, 10, Enchantment.PROTECTION, 10), "angel");

        // Armour pieces pass null lore, so they show no lore lines unless the config supplies one,
        // e.g. under items.angel_boots.lore.
        createItem(plugin, "angel_boots", Material.GOLDEN_BOOTS, "<yellow><bold>Angel Boots", null, 
                AbilityType.NONE, 1032, 0,
                enchants(Enchantment.MENDING, 1, Enchantment.UNBREAKING, 10, Enchantment.PROTECTION, 10), "angel");

        // Miner Set (Iron)
        createItem(plugin, "miner_helmet", Material.IRON_HELMET, "<gray><bold>Miner Helmet", null, 
                AbilityType.NONE, 1033, 0,
                enchants(Enchantment.MENDING, 1, Enchantment.UNBREAKING, 10, Enchantment.PROTECTION, 10), "miner");

        // A default cooldown of 0 means no itemCooldowns entry. The piece only gets one if the
        // config sets items.miner_chestplate.cooldown above zero.
        createItem(plugin, "miner_chestplate", Material.IRON_CHESTPLATE, "<gray><bold>Miner Chestplate", null, 
                AbilityType.NONE, 1034, 0,
                enchants(Enchantment.MENDING, 1, Enchantment.UNBREAKING, 10, Enchantment.PROTECTION, 10), "miner");

        createItem(plugin, "miner_leggings", Material.IRON_LEGGINGS, "<gray><bold>Miner Leggings", null, 
                AbilityType.NONE, 1035, 0,
                enchants(Enchantment.MENDING, 1, Enchantment.UNBREAKING, 10, Enchantment.PROTECTION, 10), "miner");

        createItem(plugin, "miner_boots", Material.IRON_BOOTS, "<gray><bold>Miner Boots", null, 
                AbilityType.NONE, 1036, 0,
                enchants(Enchantment.MENDING, 1, Enchantment.UNBREAKING, 10, Enchantment.PROTECTION, 10), "miner");

    }

    /**
     * Builds a mutable HashMap from alternating Enchantment and Integer arguments. Map.of only has
     * overloads up to ten pairs and throws on a repeated key, while this helper takes any count;
     * God Boots passes eleven pairs. A repeated enchantment keeps the last level given.
     */
    private static Map<Enchantment, Integer> enchants(Object... args) {
        Map<Enchantment, Integer> map = new HashMap<>();
        // Steps by two, so args[i] is always the enchantment slot and args[i+1] its level.
        for (int i = 0; i < args.length; i += 2) {
            // A pair of the wrong types is skipped without error, e.g. (SHARPNESS, "5") adds
            // nothing. A trailing argument with no partner fails the bounds test and is dropped.
            if (i + 1 < args.length && args[i] instanceof Enchantment && args[i+1] instanceof Integer) {
                map.put((Enchantment) args[i], (Integer) args[i+1]);
            }
        }
        return map;
    }

    /**
     * Turns one built-in definition into a registered item. Config may override enabled, material,
     * name, lore, the level of each default enchantment, and the cooldown. Ability, model data and
     * set always come from the arguments. Results go only into the static maps; nothing is
     * returned.
     */
    private static void createItem(JavaPlugin plugin, String key, Material defaultMaterial, String defaultDisplayName, List<String> defaultLoreList, AbilityType ability, int customModelData, int defaultCooldown, Map<Enchantment, Integer> enchantments, String set) {
        // Check if item is enabled in config
        if (!plugin.getConfig().getBoolean("items." + key + ".enabled", true)) {
            // A disabled item leaves no entry in any map. getItem then returns null for it, and
            // RecipeManager logs any recipe for it as an unknown item.
            return;
        }

        // Material Override
        String matName = plugin.getConfig().getString("items." + key + ".material");
        // The built-in material stays whenever the config has no material, or names one Material
        // does not know.
        Material material = defaultMaterial;
        if (matName != null) {
            try {
                // Upper-casing lets a config value such as "diamond_sword" match DIAMOND_SWORD. An
                // unknown name throws IllegalArgumentException, which is caught below so the
                // default remains.
                material = Material.valueOf(matName.toUpperCase());
            } catch (IllegalArgumentException e) {
                // Use default if invalid
            }
        }

        ItemStack item = new ItemStack(material);
        // Bukkit hands back a copy of the meta. None of the edits below reach the stack until
        // setItemMeta is called at the end.
        ItemMeta meta = item.getItemMeta();

        // Display Name Override
        String displayName = plugin.getConfig().getString("items." + key + ".name", defaultDisplayName);
        // The config name wins when present, otherwise the built-in one is used. MiniMessage turns
        // tags such as <red><bold> into styled text components.
        if (displayName != null) {
            meta.displayName(MiniMessage.miniMessage().deserialize(displayName));
        }

        // Lore Override
        List<String> loreList = defaultLoreList;
        // Checking contains, rather than reading the list alone, makes any configured lore win
        // even when it is empty. "lore: []" therefore removes the default lore, while an absent
        // path keeps it.
        if (plugin.getConfig().contains("items." + key + ".lore")) {
            loreList = plugin.getConfig().getStringList("items." + key + ".lore");
        }

        // Null lore (the armour pieces) or an empty list leaves the meta's lore unset rather than
        // setting an empty one.
        if (loreList != null && !loreList.isEmpty()) {
            List<Component> lore = new ArrayList<>();
            for (String line : loreList) {
                lore.add(MiniMessage.miniMessage().deserialize(line));
            }
            meta.lore(lore);
        }

        // Enchantment Override
        if (enchantments != null) {
            // Only enchantments in the default map are looked up, so the config can change their
            // levels but cannot add new enchantments. The path uses the enchantment's key, e.g.
            // items.god_sword.enchants.sharpness, and the default level is kept when that path is
            // missing. Passing true ignores level limits, which allows Sharpness 10.
            for (Map.Entry<Enchantment, Integer> entry : enchantments.entrySet()) {
                // We check config "items.<key>.enchants.<enchant_key>". If missing, use default.
                meta.addEnchant(entry.getKey(), plugin.getConfig().getInt("items." + key + ".enchants." + entry.getKey().getKey().getKey(), entry.getValue()), true);
            }
        }

        // Every item is unbreakable. The flag hides the matching tooltip line.
        meta.setUnbreakable(true);
        meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);

        // This tag, not the name or material, identifies the item later. Renaming the item in
        // config does not change what getItemKey returns.
        meta.getPersistentDataContainer().set(keyId, PersistentDataType.STRING, key);
        // Across the definitions, the model-data values cover 1001 to 1040 with none repeated.
        // Each item can therefore be told apart by this number as well as by its key.
        meta.setCustomModelData(customModelData);

        // Writes the edited copy back. Skipping this would leave the stack with none of the name,
        // lore, enchantments or tag.
        item.setItemMeta(meta);
        // The stored stack is the finished template. Storing it before setItemMeta would file an
        // item without its meta.
        items.put(key, item);
        if (ability != null) {
            itemAbilities.put(key, ability);
        }

        // Cooldown Override
        int cooldown = plugin.getConfig().getInt("items." + key + ".cooldown", defaultCooldown);
        // Only positive cooldowns are stored. Example: apollos_bow with its default 10 gets an
        // entry; god_bow with 0 gets none; setting items.zeus_bolt.cooldown to 0 removes its
        // cooldown, so getCooldown returns 0.
        if (cooldown > 0) {
            itemCooldowns.put(key, cooldown);
        }

        if (set != null) {
            // Lower-casing means callers compare set names in lowercase, whatever case the caller
            // of createItem used.
            itemSets.put(key, set.toLowerCase());
        }
    }

    /**
     * Returns the stored template itself, not a clone. It returns null for disabled or unknown
     * keys.
     */
    public static ItemStack getItem(String key) {
        return items.get(key);
    }

    public static String getItemKey(ItemStack item) {
        // A null stack, or one without meta, yields null. A stack with meta but no tag also yields
        // null, because the container's get returns null for a missing entry.
        if (item == null || !item.hasItemMeta()) return null;
        return item.getItemMeta().getPersistentDataContainer().get(keyId, PersistentDataType.STRING);
    }

    public static AbilityType getAbility(String key) {
        // Unknown and disabled keys both fall back to AbilityType.NONE rather than null.
        return itemAbilities.getOrDefault(key, AbilityType.NONE);
    }

    public static int getCooldown(String key) {
        // 0 means no cooldown, whether the key is unknown or its cooldown was not positive.
        return itemCooldowns.getOrDefault(key, 0);
    }
    
    public static String getItemSet(String key) {
        // Returns null for items that belong to no set.
        return itemSets.get(key);
    }
}
