/*
 * Stops custom items from being placed as blocks: whenever ItemManager resolves the stack in hand
 * to a key, the placement is cancelled and the player gets the cannot-place message.
 */
package org.dalnevan.sgoditems.listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.dalnevan.sgoditems.SGodItems;
import org.dalnevan.sgoditems.items.ItemManager;
import org.dalnevan.sgoditems.messages.MessagesManager;

public class RestrictionListener implements Listener {

    private final SGodItems plugin;

    public RestrictionListener(SGodItems plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        ItemStack item = event.getItemInHand();
        String key = ItemManager.getItemKey(item);
        
        // Ordinary blocks resolve to no key and place normally.
        if (key != null) {
            event.setCancelled(true);
            event.getPlayer().sendMessage(MessagesManager.getComponent("cannot-place"));
        }
    }
}
