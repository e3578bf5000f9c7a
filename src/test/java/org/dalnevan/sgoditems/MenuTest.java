/*
 * Checks the chest menus the plugin opens: the item list, the recipe view for each item, the admin
 * menu, and crafting from the recipe view. openRecipe opens the main menu and clicks the slot that
 * holds the wanted item. view reads the top inventory, which is the menu, not the player's own
 * inventory. Crafting is checked both in creative, where it happens at once, and in survival,
 * where the ingredients are taken and the result arrives after an animation that locks the view.
 */
package org.dalnevan.sgoditems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.dalnevan.sgoditems.items.ItemManager;
import org.junit.jupiter.api.Test;

class MenuTest extends PluginTest {

    private Inventory view(String name) {
        return player(name).getOpenInventory().getTopInventory();
    }

    /** Opens the main menu and clicks the item, which opens its recipe view. */
    private String openRecipe(String name, String key) {
        run(name + " /goditems");
        // slotOf finds where the item sits in the open menu, so the test does not depend on the
        // menu's order.
        return run(name + " click " + slotOf(view(name), key));
    }

    @Test
    void mainMenuClickOpensTheRecipeOrSaysThereIsNone() {
        run("join Alex");
        openRecipe("Alex", "chronos_clock");
        assertEquals("Recipe: chronos clock", Server.plain(player("Alex").getOpenInventory().title()));
        // The recipe view has 45 slots. Slot 25 shows the result, and slot 22, the centre of the
        // grid, holds the clock ingredient.
        assertEquals(45, view("Alex").getSize());
        assertEquals("chronos_clock", ItemManager.getItemKey(view("Alex").getItem(25)));
        assertEquals(Material.CLOCK, view("Alex").getItem(22).getType());

        // god_hoe has no recipe, so the click only replies and the main menu stays open.
        assertTrue(openRecipe("Alex", "god_hoe").contains("[Alex] No recipe found for this item!"));
        assertEquals("God Items Menu", Server.plain(player("Alex").getOpenInventory().title()));
    }

    @Test
    void recipeViewDrawsTheGridResultAndFiller() {
        run("join Alex");
        openRecipe("Alex", "god_helmet");
        Inventory inv = view("Alex");
        for (int slot = 0; slot < 45; slot++) {
            // The helmet shape fills the grid's top row (slots 12 to 14) and its two sides (21 and
            // 23). Slot 25 shows the result, and every other slot, gaps in the grid included, is
            // gray pane.
            Material expected = List.of(12, 13, 14, 21, 23).contains(slot) ? Material.NETHERITE_INGOT
                    : slot == 25 ? Material.NETHERITE_HELMET : Material.GRAY_STAINED_GLASS_PANE;
            assertEquals(expected, inv.getItem(slot).getType(), "slot " + slot);
        }
        List<String> lore = inv.getItem(25).getItemMeta().lore().stream().map(Server::plain).toList();
        assertTrue(lore.containsAll(List.of("§a§lCLICK TO CRAFT", "§7(Requires ingredients)")));
    }

    @Test
    void adminMenuClickGivesACopy() {
        run("join Steve op", "Steve /goditems menu");
        // Slot 4 of the admin menu holds some god item. Which one does not matter, only that the
        // copy matches it.
        String key = ItemManager.getItemKey(view("Steve").getItem(4));
        assertTrue(run("Steve click 4").contains("[Steve] Spawned God Item!"));
        assertEquals(key, ItemManager.getItemKey(player("Steve").getInventory().getItem(0)));
        // The menu keeps its item after the click, so what the player gets is a copy.
        assertEquals(key, ItemManager.getItemKey(view("Steve").getItem(4)));
        // The assertion message calls slot 28 the player's own diamond stack, and clicking it must
        // not raise the count from 5 to 6.
        run("Steve give DIAMOND 5", "Steve click 28");
        assertFalse(player("Steve").getInventory().contains(Material.DIAMOND, 6), "a click on the player's own stack gives nothing");
    }

    @Test
    void creativeCraftsAtOnce() {
        run("join Steve", "Steve gamemode creative");
        openRecipe("Steve", "god_helmet");
        // Steve holds no ingredients, yet in creative the craft completes at once.
        assertTrue(run("Steve click 25").contains("[Steve] Item crafted (Creative Mode)!"));
        slotOf(player("Steve").getInventory(), "god_helmet");
    }

    @Test
    void survivalCraftTakesTheIngredientsAndLocksClicksDuringTheAnimation() {
        // Alex has 5 gold, 4 diamonds and 1 clock. After the click 1 gold is left and no diamond
        // or clock remains, so the craft took 4 gold along with the diamonds and the clock.
        run("join Alex", "Alex give GOLD_INGOT 5", "Alex give DIAMOND 4", "Alex give CLOCK 1");
        openRecipe("Alex", "chronos_clock");
        run("Alex click 25");
        PlayerInventory inv = player("Alex").getInventory();
        assertFalse(inv.contains(Material.DIAMOND, 1) || inv.contains(Material.CLOCK, 1));
        assertTrue(inv.contains(Material.GOLD_INGOT, 1) && !inv.contains(Material.GOLD_INGOT, 2));

        // During the animation, a second click is cancelled without any ingredient check, and grid
        // slot 12 shows orange pane.
        String locked = run("tick 1", "Alex click 25");
        assertTrue(locked.contains("Alex clicked slot 25 (cancelled)") && !locked.contains("missing"));
        assertEquals(Material.ORANGE_STAINED_GLASS_PANE, view("Alex").getItem(12).getType());
        // 35 ticks after the click the clock has still not been given. On the 36th it arrives with
        // the success message, and the grid shows its ingredients again.
        run("tick 34");
        assertFalse(inv.contains(Material.CLOCK, 1));
        assertTrue(run("tick 1").contains("[Alex] Successfully crafted chronos clock!"));
        assertTrue(inv.contains(Material.CLOCK, 1) && !inv.contains(Material.CLOCK, 2));
        assertEquals(Material.GOLD_INGOT, view("Alex").getItem(12).getType());
        // The 1 gold left over is not enough for a second craft.
        assertTrue(run("Alex click 25").contains("missing ingredients"));
    }

    @Test
    void missingIngredientIsNamedAndNothingIsTaken() {
        run("join Alex", "Alex give GOLD_INGOT 4", "Alex give DIAMOND 3", "Alex give CLOCK 1");
        openRecipe("Alex", "chronos_clock");
        // Alex is one diamond short, yet the message names the full count of 4, and none of his
        // items are taken.
        assertTrue(run("Alex click 25").contains("[Alex] You are missing ingredients: DIAMOND x4"));
        PlayerInventory inv = player("Alex").getInventory();
        assertTrue(inv.contains(Material.GOLD_INGOT, 4) && inv.contains(Material.DIAMOND, 3) && inv.contains(Material.CLOCK, 1));
        // No animation starts, so 50 ticks print nothing.
        assertTrue(run("tick 50").isEmpty());
    }
}
