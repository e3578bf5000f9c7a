/*
 * Checks how the plugin starts, stops and reloads against its three files in the plugin folder:
 * config.yml, messages.yml and recipes.yml. Each test writes edited file contents, then restarts
 * the plugin or runs /goditems reload. It then reads the items, messages, recipes and log lines
 * that result.
 */
package org.dalnevan.sgoditems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.dalnevan.sgoditems.items.ItemManager;
import org.junit.jupiter.api.Test;

class LifecycleTest extends PluginTest {

    @Test
    void enableCopiesTheFilesAndDisableSaysSo() throws Exception {
        assertTrue(printed().contains("[INFO] [sGodItems] sGodItems has been enabled!"));
        for (String file : new String[] { "config.yml", "messages.yml", "recipes.yml" }) {
            // Each file is checked on its own, with its name as the failure message.
            assertTrue(new File(plugins, "sGodItems/" + file).isFile(), file);
        }
        // With an empty prefix the edited text is the whole reply, so "[CONSOLE] Edited" shows
        // that the restart read the new file.
        write("messages.yml", "prefix: ''\nitem-not-found: 'Edited'\n");
        restart();
        assertTrue(run("join Steve", "/goditems give nothing Steve").contains("[CONSOLE] Edited"));
        server.disablePlugin();
        assertTrue(printed().contains("[INFO] [sGodItems] sGodItems has been disabled!"));
    }

    @Test
    void configOverridesTakeEffectOnEnable() throws Exception {
        // god_pickaxe is turned off, every field of god_sword is replaced, and god_axe names a
        // material that does not exist.
        write("config.yml", String.join("\n", "items:",
                "  god_pickaxe: {enabled: false}",
                "  god_sword: {material: diamond_sword, name: '<blue>Blade', lore: [], enchants: {sharpness: 5}, cooldown: 0}",
                "  god_axe: {material: not_a_material, lore: ['<gray>Edited']}"));
        restart();
        assertNull(ItemManager.getItem("god_pickaxe"));
        // The disabled item is gone, so its recipe, still in recipes.yml, draws an unknown-item
        // warning.
        assertTrue(printed().contains("[WARNING] [sGodItems] Recipe found for unknown item: god_pickaxe"));

        ItemStack sword = ItemManager.getItem("god_sword");
        ItemMeta meta = sword.getItemMeta();
        assertEquals(Material.DIAMOND_SWORD, sword.getType());
        assertEquals("Blade", Server.plain(meta.displayName()));
        // An empty lore list leaves the meta with no lore at all.
        assertNull(meta.lore());
        assertEquals(5, sword.getEnchantmentLevel(Enchantment.SHARPNESS));
        // Sharpness is set to 5 from the file while Smite 10 remains, so the listed enchant does
        // not remove the others.
        assertEquals(10, sword.getEnchantmentLevel(Enchantment.SMITE));
        assertEquals(0, ItemManager.getCooldown("god_sword"));

        ItemStack axe = ItemManager.getItem("god_axe");
        // The unknown material falls back to a netherite axe, and the lore from the same entry is
        // still applied.
        assertEquals(Material.NETHERITE_AXE, axe.getType());
        assertEquals("Edited", Server.plain(axe.getItemMeta().lore().get(0)));

        run("join Steve op");
        hold("Steve", "god_sword");
        // A cooldown of 0 lets two clicks in a row both go through.
        assertFalse(run("Steve right", "Steve right").contains("cooldown"));
    }

    @Test
    void reloadReadsTheThreeFilesAgain() throws Exception {
        write("config.yml", "items:\n  zeus_bolt: {enabled: false}\n  god_sword: {cooldown: 1}\n");
        // The § codes in the prefix and messages render as formatting, and {item} in give-success
        // is filled with the item key.
        write("messages.yml", "prefix: '§7[GI] '\nreload-success: '§aReloaded'\ngive-success: 'Got {item}'\n");
        write("recipes.yml", "recipes:\n  god_sword:\n    shape: ['AA']\n    ingredients: {A: STICK}\n");
        assertTrue(run("join Steve op", "Steve /goditems reload").contains("[Steve] [GI] Reloaded"));
        assertNull(ItemManager.getItem("zeus_bolt"));
        assertEquals(1, ItemManager.getCooldown("god_sword"));
        assertTrue(run("Steve /goditems give god_sword").contains("[Steve] Got god_sword"));
        // The recipe list shows the new AA shape with sticks for A, producing the netherite God
        // Sword.
        assertTrue(run("recipes").contains("sgoditems:god_sword_recipe -> NETHERITE_SWORD x1 \"God Sword\" [AA] {A=STICK}"));
    }

    @Test
    void recipesAreRegisteredAndBadOnesLogged() throws Exception {
        NamespacedKey key = new NamespacedKey(plugin, "hermes_feather_recipe");
        // The default recipes are registered at enable, each keyed by the item key plus _recipe.
        // The hermes_feather result carries its item key.
        assertEquals("hermes_feather", ItemManager.getItemKey(server.getRecipe(key).getResult()));
        write("recipes.yml", String.join("\n", "recipes:",
                "  not_an_item: {shape: ['A'], ingredients: {A: STICK}}",
                "  god_sword: {shape: ['AB'], ingredients: {A: STICK, B: nope}}",
                "  god_pickaxe: {shape: ['A'], ingredients: {A: STICK, C: STICK}}",
                "  god_axe: {shape: ['A'], ingredients: {A: STICK}}"));
        String log = run("/goditems reload");
        assertTrue(log.contains("[WARNING] [sGodItems] Recipe found for unknown item: not_an_item"));
        assertTrue(log.contains("[WARNING] [sGodItems] Invalid material in recipe for god_sword: nope"));
        assertTrue(log.contains("[WARNING] [sGodItems] Invalid ingredient in recipe for god_pickaxe: Symbol does not appear in the shape: C"));
        assertTrue(log.contains("[INFO] [sGodItems] Registered recipe for: god_axe"));
        // The valid god_axe entry is registered under its key.
        assertNotNull(server.getRecipe(new NamespacedKey(plugin, "god_axe_recipe")));
    }
}
