// Stand-in for the server's API: an entity shoots a bow or crossbow.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Bukkit's event, this one gives no force and no way to swap the projectile.
 */
public class EntityShootBowEvent extends Event {

    private final LivingEntity shooter;
    private final ItemStack bow;
    private final Entity projectile;

    public EntityShootBowEvent(LivingEntity shooter, ItemStack bow, Entity projectile) {
        this.shooter = shooter;
        this.bow = bow;
        this.projectile = projectile;
    }

    public LivingEntity getEntity() { return shooter; }
    public ItemStack getBow() { return bow; }
    public Entity getProjectile() { return projectile; }
}
