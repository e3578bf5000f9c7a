// Stand-in for the server's API: the game modes the plugin and the console use.
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE
}
