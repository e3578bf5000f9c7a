// Stand-in for the server's API: the server console as a command sender; it has every permission.
package org.bukkit.command;

import net.kyori.adventure.text.Component;

import org.bukkit.Server;

public class ConsoleCommandSender implements CommandSender {

    private final Server server;

    public ConsoleCommandSender(Server server) {
        this.server = server;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[CONSOLE] " + Server.legacyToPlain(message));
    }

    @Override
    public void sendMessage(Component message) {
        server.print("[CONSOLE] " + Server.plain(message));
    }
}
