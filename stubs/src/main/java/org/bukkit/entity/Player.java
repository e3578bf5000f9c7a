// Stand-in for the server's API: an online player with an inventory, an open view, a game mode,
// persistent data, a raised shield and permissions; what they are sent is printed with their name.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.persistence.PersistentDataContainer;

public class Player extends LivingEntity implements CommandSender {

    private final PlayerInventory inventory = new PlayerInventory();
    private final InventoryView ownView = new InventoryView(this, new Inventory(5, Component.text("Crafting")), inventory);
    private final PersistentDataContainer data = new PersistentDataContainer();
    private final Set<String> denied = new HashSet<>();
    private final boolean op;
    private InventoryView view;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean blocking;

    public Player(boolean op) {
        this.op = op;
    }

    public PlayerInventory getInventory() { return inventory; }
    public PersistentDataContainer getPersistentDataContainer() { return data; }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }
    public boolean isBlocking() { return blocking; }
    public void setBlocking(boolean blocking) { this.blocking = blocking; }
    public boolean isOnline() { return Bukkit.getOnlinePlayers().contains(this); }

    /** Ops have all; others those whose plugin.yml default is true, unless denied to them. */
    @Override
    public boolean hasPermission(String permission) {
        return !denied.contains(permission) && (op || Bukkit.getServer().isDefaultPermission(permission));
    }

    /** What a permissions plugin would do: takes a permission away from this player. */
    public void deny(String permission) {
        denied.add(permission);
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + getName() + "] " + Server.legacyToPlain(message));
    }

    @Override
    public void sendMessage(Component message) {
        Bukkit.getServer().print("[" + getName() + "] " + Server.plain(message));
    }

    public void sendActionBar(Component message) {
        Bukkit.getServer().print("[" + getName() + " action bar] " + Server.plain(message));
    }

    public void playSound(Location loc, Sound sound, float volume, float pitch) {
        Bukkit.getServer().print("[" + getName() + "] hears " + sound + " at " + loc);
    }

    /** Closes the view that is open, then opens the inventory with the title it was made with. */
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        view = new InventoryView(this, inventory, this.inventory);
        return view;
    }

    /** Never null: with no menu open it is the player's own view, titled "Crafting". */
    public InventoryView getOpenInventory() {
        return view != null ? view : ownView;
    }

    public void closeInventory() {
        if (view == null) return;
        InventoryView closing = view;
        view = null;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(closing));
    }
}
