// Stand-in for the server's API: a projectile moves by its velocity each tick and fires ProjectileHitEvent
// at the first living entity or non-air block it reaches, then lands: most are gone.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

public class Projectile extends Entity {

    private ProjectileSource shooter;
    private int age;

    public ProjectileSource getShooter() { return shooter; }
    public void setShooter(ProjectileSource shooter) { this.shooter = shooter; }

    /** After the hit: gone, unless it is one that stays where it lands. */
    protected void land() {
        remove();
    }

    @Override
    public void tick() {
        super.tick();
        if (++age > 200) {
            remove();
            return;
        }
        Vector step = getVelocity().multiply(0.1);
        for (int i = 0; i < 10; i++) {
            location.add(step);
            Entity hitEntity = null;
            for (Entity e : getWorld().getEntities()) {
                Location l = e.getLocation();
                if (e instanceof LivingEntity && e != shooter && Math.abs(l.getX() - location.getX()) < 0.6
                        && Math.abs(l.getZ() - location.getZ()) < 0.6 && location.getY() >= l.getY()
                        && location.getY() <= l.getY() + 1.9) hitEntity = e;
            }
            Block block = getWorld().getBlockAt(location);
            if (hitEntity != null || block.getType() != Material.AIR) {
                Bukkit.getServer().print(getName() + " hits " + (hitEntity != null ? hitEntity.getName() : block));
                Bukkit.getPluginManager().callEvent(new ProjectileHitEvent(this, hitEntity, hitEntity != null ? null : block));
                land();
                return;
            }
        }
    }
}
