// Stand-in for the server's API: the particles the plugin spawns.
package org.bukkit;

public enum Particle {
    CAMPFIRE_COSY_SMOKE, CLOUD, DOLPHIN, ELECTRIC_SPARK, END_ROD, EXPLOSION, FLAME, GLOW, HEART, PORTAL,
    SNOWFLAKE, SOUL_FIRE_FLAME, SPLASH
}
