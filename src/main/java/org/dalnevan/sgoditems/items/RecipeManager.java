/*
 * Registers shaped crafting recipes whose results are catalogue items. The recipes come from
 * recipes.yml in the plugin's data folder, and the bundled copy is written there first if the file
 * is missing. Each child of the recipes section is named after an ItemManager key, and the recipe
 * result is that item's stored template. ItemManager.init must therefore run before init here, or
 * every recipe is logged as being for an unknown item.
 */
package org.dalnevan.sgoditems.items;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.java.JavaPlugin;

public class RecipeManager {

    public static void init(JavaPlugin plugin) {
        File file = new File(plugin.getDataFolder(), "recipes.yml");
        if (!file.exists()) {
            plugin.saveResource("recipes.yml", false);
        }
        
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        ConfigurationSection section = config.getConfigurationSection("recipes");
        // A file without a recipes section registers nothing and logs nothing.
        if (section == null) return;

        for (String key : section.getKeys(false)) {
            registerRecipe(plugin, key, section.getConfigurationSection(key));
        }
    }

    private static void registerRecipe(JavaPlugin plugin, String key, ConfigurationSection section) {
        ItemStack resultItem = ItemManager.getItem(key);
        if (resultItem == null) {
            plugin.getLogger().warning("Recipe found for unknown item: " + key);
            return;
        }

        // The recipe key is "<item>_recipe" in the plugin's namespace. The old recipe is removed
        // first, so a re-run registers afresh under the same key.
        NamespacedKey recipeKey = new NamespacedKey(plugin, key + "_recipe");
        // Remove existing recipe to allow updates
        Bukkit.removeRecipe(recipeKey);

        ShapedRecipe recipe = new ShapedRecipe(recipeKey, resultItem);
        List<String> shapeList = section.getStringList("shape");
        // Removal has already happened, so an empty or missing shape drops any earlier recipe for
        // this item and adds none.
        if (shapeList.isEmpty()) return; // Invalid shape
        
        // Each string is one row of the grid. Each character in a row must be bound to a material
        // through the ingredients section below.
        recipe.shape(shapeList.toArray(new String[0]));

        ConfigurationSection ingredients = section.getConfigurationSection("ingredients");
        if (ingredients != null) {
            for (String charKey : ingredients.getKeys(false)) {
                String matName = ingredients.getString(charKey);
                Material material = Material.getMaterial(matName);
                if (material != null) {
                    // A symbol that the shape does not use is refused, and logged like a bad material.
                    try {
                        // Only the first character of the ingredient key is used, so a key written
                        // as "DX" binds 'D'.
                        recipe.setIngredient(charKey.charAt(0), material);
                    } catch (IllegalArgumentException e) {
                        plugin.getLogger().warning("Invalid ingredient in recipe for " + key + ": " + e.getMessage());
                    }
                } else {
                    plugin.getLogger().warning("Invalid material in recipe for " + key + ": " + matName);
                }
            }
        }

        try {
            // Failures are caught and logged, so one bad recipe does not stop the loop in init
            // from registering the rest.
            Bukkit.addRecipe(recipe);
            plugin.getLogger().info("Registered recipe for: " + key);
        } catch (Exception e) {
            plugin.getLogger().warning("Failed to register recipe for " + key + ": " + e.getMessage());
        }
    }
}
