// Stand-in for the server's API: a projectile that stays where it lands, carrying the item it was thrown as;
// a player who comes near picks that item up unless its pickup status forbids it.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class AbstractArrow extends Projectile {

    public enum PickupStatus { DISALLOWED, ALLOWED }

    private PickupStatus pickupStatus = PickupStatus.ALLOWED;
    private ItemStack item;
    private boolean landed;

    public void setItemStack(ItemStack item) {
        this.item = item.clone();
    }

    public void setPickupStatus(PickupStatus pickupStatus) {
        this.pickupStatus = pickupStatus;
    }

    @Override
    protected void land() {
        landed = true;
        setVelocity(new Vector());
    }

    @Override
    public void tick() {
        if (!landed) {
            super.tick();
            return;
        }
        for (Entity e : getWorld().getNearbyEntities(location, 1, 2, 1)) {
            if (e instanceof Player player && pickupStatus == PickupStatus.ALLOWED && item != null) {
                player.getInventory().addItem(item);
                Bukkit.getServer().print(player.getName() + " picks up " + item);
                remove();
                return;
            }
        }
    }

    @Override
    public String toString() {
        return super.toString() + ", item " + item + (landed ? ", landed, pickup " + pickupStatus : "");
    }
}
