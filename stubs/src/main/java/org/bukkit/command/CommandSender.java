// Stand-in for the server's API: who runs a command; messages to it are printed.
package org.bukkit.command;

import net.kyori.adventure.text.Component;

public interface CommandSender {

    String getName();

    boolean hasPermission(String permission);

    /** Legacy text with § colour codes. */
    void sendMessage(String message);

    void sendMessage(Component message);
}
