// Stand-in for the server's API: numbered slots, with the title it was made with; it clones what it takes,
// merges similar stacks, and counts and removes across stacks.
package org.bukkit.inventory;

import java.util.HashMap;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;

public class Inventory {

    private final ItemStack[] slots;
    private final Component title;

    public Inventory(int size, Component title) {
        this.slots = new ItemStack[size];
        this.title = title;
    }

    public Component getTitle() { return title; }
    public int getSize() { return slots.length; }
    public ItemStack getItem(int slot) { return slots[slot]; }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    /** The slots addItem fills. */
    protected int storageSize() {
        return slots.length;
    }

    /** Fills similar stacks first, then empty slots; returns what did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int left = items[i].getAmount(), max = items[i].getMaxStackSize();
            for (int s = 0; s < storageSize() && left > 0; s++) {
                if (slots[s] != null && slots[s].isSimilar(items[i])) {
                    int moved = Math.max(0, Math.min(left, max - slots[s].getAmount()));
                    slots[s].setAmount(slots[s].getAmount() + moved);
                    left -= moved;
                }
            }
            for (int s = 0; s < storageSize() && left > 0; s++) {
                if (slots[s] == null) {
                    slots[s] = withAmount(items[i], Math.min(left, max));
                    left -= slots[s].getAmount();
                }
            }
            if (left > 0) leftover.put(i, withAmount(items[i], left));
        }
        return leftover;
    }

    /** Whether the stacks of this material hold at least the amount together. */
    public boolean contains(Material material, int amount) {
        int total = 0;
        for (ItemStack item : slots) {
            if (item != null && item.getType() == material) total += item.getAmount();
        }
        return total >= amount;
    }

    /** Takes each item's amount from the similar stacks; returns what could not be taken. */
    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int left = items[i].getAmount();
            for (int s = 0; s < slots.length && left > 0; s++) {
                if (slots[s] != null && slots[s].isSimilar(items[i])) {
                    int taken = Math.min(left, slots[s].getAmount());
                    slots[s].setAmount(slots[s].getAmount() - taken);
                    if (slots[s].getAmount() == 0) slots[s] = null;
                    left -= taken;
                }
            }
            if (left > 0) leftover.put(i, withAmount(items[i], left));
        }
        return leftover;
    }

    private static ItemStack withAmount(ItemStack item, int amount) {
        ItemStack copy = item.clone();
        copy.setAmount(amount);
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (int s = 0; s < slots.length; s++) {
            if (slots[s] != null) text.append("\n  ").append(s).append(": ").append(slots[s]);
        }
        return text.toString();
    }
}
