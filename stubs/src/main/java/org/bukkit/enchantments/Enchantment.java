// Stand-in for the server's API: the enchantments the plugin puts on its items, keyed minecraft:<name>.
package org.bukkit.enchantments;

import java.util.Locale;

import org.bukkit.NamespacedKey;

public enum Enchantment {
    AQUA_AFFINITY, BANE_OF_ARTHROPODS, BLAST_PROTECTION, BREACH, DENSITY, DEPTH_STRIDER, EFFICIENCY, FEATHER_FALLING,
    FIRE_ASPECT, FIRE_PROTECTION, FLAME, FORTUNE, FROST_WALKER, IMPALING, INFINITY, KNOCKBACK, LOOTING, LOYALTY,
    MENDING, PIERCING, POWER, PROJECTILE_PROTECTION, PROTECTION, QUICK_CHARGE, RESPIRATION, SHARPNESS, SILK_TOUCH,
    SMITE, SOUL_SPEED, SWIFT_SNEAK, THORNS, UNBREAKING, WIND_BURST;

    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
    }
}
