// Stand-in for the server's API: the potion effects the plugin gives.
package org.bukkit.potion;

public enum PotionEffectType {
    ABSORPTION, FIRE_RESISTANCE, GLOWING, HASTE, INVISIBILITY, JUMP_BOOST, NIGHT_VISION, RESISTANCE, SLOW_FALLING,
    SLOWNESS, SPEED, STRENGTH, WATER_BREATHING
}
