// Stand-in for the server's API: one world, its blocks in a map (unset is air) and its entities;
// lightning, explosions, drops and particles are printed with their place.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

public class World {

    private final Server server;
    private final Map<List<Integer>, Material> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(Server server) {
        this.server = server;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Block getBlockAt(Location loc) {
        return getBlockAt(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
    }

    public Material getType(int x, int y, int z) {
        return blocks.getOrDefault(List.of(x, y, z), Material.AIR);
    }

    public void setType(int x, int y, int z, Material type) {
        if (type == Material.AIR) blocks.remove(List.of(x, y, z));
        else blocks.put(List.of(x, y, z), type);
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    /** Adds the entity under its name at the place. */
    public <T extends Entity> T spawn(T entity, String name, Location loc) {
        entity.spawn(name, loc);
        entities.add(entity);
        return entity;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    /** Entities whose feet are within the box around the place. */
    public List<Entity> getNearbyEntities(Location loc, double x, double y, double z) {
        List<Entity> near = new ArrayList<>();
        for (Entity e : entities) {
            Location l = e.getLocation();
            if (Math.abs(l.getX() - loc.getX()) <= x && Math.abs(l.getY() - loc.getY()) <= y
                    && Math.abs(l.getZ() - loc.getZ()) <= z) near.add(e);
        }
        return near;
    }

    public void strikeLightning(Location loc) {
        server.print("lightning strikes at " + loc);
    }

    public boolean createExplosion(Location loc, float power, boolean setFire, boolean breakBlocks) {
        // Only prints; unlike Bukkit, no block is broken or set on fire and no entity is harmed.
        server.print("explosion of power " + power + " at " + loc);
        return true;
    }

    public void dropItemNaturally(Location loc, ItemStack item) {
        // No item entity joins the world here, whereas Bukkit spawns and returns one.
        server.print("drop " + item + " at " + loc);
    }

    public void spawnParticle(Particle particle, Location loc, int count) {
        server.print("particle " + particle + " x" + count + " at " + loc);
    }

    public void spawnParticle(Particle particle, Location loc, int count, double dx, double dy, double dz) {
        // The offsets, and in the next overload the extra value, are ignored in this stub.
        spawnParticle(particle, loc, count);
    }

    public void spawnParticle(Particle particle, Location loc, int count, double dx, double dy, double dz, double extra) {
        spawnParticle(particle, loc, count);
    }
}
