// Stand-in for the server's API: a loaded plugin.
package org.bukkit.plugin;

public interface Plugin {

    String getName();

    void reloadConfig();
}
