// Stand-in for the server's API: 36 storage slots (0-8 the hotbar), then boots, leggings, chestplate
// and helmet in 36-39, and the held hotbar slot.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {

    private int heldSlot;

    public PlayerInventory() {
        super(40, Component.text("Inventory"));
    }

    @Override
    protected int storageSize() {
        return 36;
    }

    public ItemStack getBoots() { return getItem(36); }
    public ItemStack getLeggings() { return getItem(37); }
    public ItemStack getChestplate() { return getItem(38); }
    public ItemStack getHelmet() { return getItem(39); }
    public int getHeldItemSlot() { return heldSlot; }
    public void setHeldItemSlot(int slot) { heldSlot = slot; }

    /** Air when the hand is empty, never null. */
    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(heldSlot);
        return item != null ? item : new ItemStack(Material.AIR);
    }
}
