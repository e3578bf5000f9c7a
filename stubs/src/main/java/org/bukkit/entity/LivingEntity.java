// Stand-in for the server's API: an entity with health (max 20), potion effects that count down, a killer,
// and a look direction for targeting and launching projectiles.
package org.bukkit.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public class LivingEntity extends Entity implements ProjectileSource {

    private final AttributeInstance maxHealth = new AttributeInstance(20);
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private double health = 20;
    private Player killer;

    public double getHealth() { return health; }
    /**
     * No range check here; Bukkit throws IllegalArgumentException for health below 0 or above the
     * maximum.
     */
    public void setHealth(double health) { this.health = health; }
    public Player getKiller() { return killer; }

    /**
     * Gives the max-health instance whatever attribute is asked; Bukkit returns that attribute's
     * own instance, or null.
     */
    public AttributeInstance getAttribute(Attribute attribute) {
        return maxHealth;
    }

    public boolean isDead() {
        return health <= 0;
    }

    public void damage(double amount, Entity source) {
        damage(new EntityDamageByEntityEvent(source, this, EntityDamageEvent.DamageCause.ENTITY_ATTACK, amount));
    }

    /** Fires the event and applies its damage unless cancelled; at 0 health fires the death event. */
    public void damage(EntityDamageEvent event) {
        if (isDead()) return;
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            Bukkit.getServer().print(getName() + " takes no " + event.getCause() + " damage (cancelled)");
            return;
        }
        health = Math.max(0, health - event.getDamage());
        if (event instanceof EntityDamageByEntityEvent byEntity && byEntity.getDamager() instanceof Player player) {
            killer = player;
        }
        Bukkit.getServer().print(getName() + " takes " + event.getDamage() + " " + event.getCause() + " damage, health " + health);
        if (isDead()) {
            Bukkit.getServer().print(getName() + " dies");
            Bukkit.getPluginManager().callEvent(new EntityDeathEvent(this));
            if (!(this instanceof Player)) remove();
        }
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public PotionEffect getPotionEffect(PotionEffectType type) {
        return effects.get(type);
    }

    public Location getEyeLocation() {
        return getLocation().add(0, 1.62, 0);
    }

    /** Steps along the look direction to the first block that is not air. */
    public RayTraceResult rayTraceBlocks(double maxDistance) {
        Location at = getEyeLocation();
        Vector step = at.getDirection().multiply(0.05);
        Block previous = getWorld().getBlockAt(at);
        for (double d = 0; d <= maxDistance; d += 0.05, at.add(step)) {
            Block block = getWorld().getBlockAt(at);
            if (block.getType() != Material.AIR) {
                BlockFace face = previous.getX() != block.getX() ? (previous.getX() > block.getX() ? BlockFace.EAST : BlockFace.WEST)
                        : previous.getY() != block.getY() ? (previous.getY() > block.getY() ? BlockFace.UP : BlockFace.DOWN)
                        : previous.getZ() > block.getZ() ? BlockFace.SOUTH : BlockFace.NORTH;
                return new RayTraceResult(block, face);
            }
            previous = block;
        }
        return null;
    }

    /** The first block that is not air within reach, else the air block at full reach. */
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        RayTraceResult hit = rayTraceBlocks(maxDistance);
        return hit != null ? hit.getHitBlock()
                : getWorld().getBlockAt(getEyeLocation().add(getLocation().getDirection().multiply(maxDistance)));
    }

    @Override
    public <T extends Projectile> T launchProjectile(Class<? extends T> type) {
        try {
            T projectile = getWorld().spawn(type.getDeclaredConstructor().newInstance(), type.getSimpleName(), getEyeLocation());
            projectile.setShooter(this);
            projectile.setVelocity(getLocation().getDirection().multiply(1.5));
            return projectile;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public void tick() {
        super.tick();
        effects.replaceAll((type, e) -> new PotionEffect(type, e.getDuration() - 1, e.getAmplifier()));
        effects.values().removeIf(e -> e.getDuration() <= 0);
    }

    @Override
    public String toString() {
        return super.toString() + ", health " + health + (effects.isEmpty() ? "" : ", effects " + effects.values());
    }
}
