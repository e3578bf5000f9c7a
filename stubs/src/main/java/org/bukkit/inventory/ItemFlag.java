// Stand-in for the server's API: the item flags the plugin sets.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_UNBREAKABLE
}
