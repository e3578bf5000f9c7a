// Stand-in for the server's API: a thrown trident, carrying the item it was thrown as.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class Trident extends Projectile {

    private ItemStack item;

    public void setItemStack(ItemStack item) {
        this.item = item.clone();
    }

    @Override
    public String toString() {
        return super.toString() + ", item " + item;
    }
}
