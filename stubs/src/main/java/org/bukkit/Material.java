// Stand-in for the server's API: the materials the plugin, its yml files and the console name.
package org.bukkit;

public enum Material {
    AIR(true), STONE(true), BEDROCK(true), OBSIDIAN(true), DIAMOND_BLOCK(true), BLUE_ICE(true),
    END_ROD(true), IRON_ORE(true), DEEPSLATE_IRON_ORE(true), GOLD_ORE(true), DEEPSLATE_GOLD_ORE(true),
    COPPER_ORE(true), DEEPSLATE_COPPER_ORE(true), COAL_ORE(true),
    GRAY_STAINED_GLASS_PANE(true), LIME_STAINED_GLASS_PANE(true), ORANGE_STAINED_GLASS_PANE(true),
    YELLOW_STAINED_GLASS_PANE(true),
    IRON_INGOT, GOLD_INGOT, COPPER_INGOT, NETHERITE_INGOT, DIAMOND, STICK, NETHER_STAR, FEATHER, PHANTOM_MEMBRANE,
    CLOCK, BOW, CROSSBOW, TRIDENT, MACE, SHIELD, FISHING_ROD,
    IRON_AXE, DIAMOND_SWORD, NETHERITE_SWORD, NETHERITE_AXE, NETHERITE_PICKAXE, NETHERITE_SHOVEL, NETHERITE_HOE,
    NETHERITE_HELMET, NETHERITE_CHESTPLATE, NETHERITE_LEGGINGS, NETHERITE_BOOTS,
    DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS,
    GOLDEN_HELMET, GOLDEN_CHESTPLATE, GOLDEN_LEGGINGS, GOLDEN_BOOTS,
    IRON_HELMET, IRON_CHESTPLATE, IRON_LEGGINGS, IRON_BOOTS;

    private final boolean block;

    Material() {
        this(false);
    }

    Material(boolean block) {
        this.block = block;
    }

    /** Exact name, as the server looks it up; null for an unknown name. */
    public static Material getMaterial(String name) {
        for (Material m : values()) {
            if (m.name().equals(name)) return m;
        }
        return null;
    }

    public boolean isBlock() {
        return block;
    }

    /** Tools, weapons and armour do not stack. */
    public int getMaxStackSize() {
        return name().matches(".*(SWORD|AXE|SHOVEL|HOE|HELMET|CHESTPLATE|LEGGINGS|BOOTS|BOW)|TRIDENT|MACE|SHIELD|FISHING_ROD")
                ? 1 : 64;
    }
}
