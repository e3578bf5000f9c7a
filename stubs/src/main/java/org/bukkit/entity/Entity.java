// Stand-in for the server's API: an entity in the world with a place, velocity, metadata and fire/freeze ticks.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.util.Vector;

public class Entity {

    private final UUID uuid = UUID.randomUUID();
    private final Map<String, MetadataValue> metadata = new HashMap<>();
    private String name;
    protected Location location;
    private Vector velocity = new Vector();
    private int fireTicks, freezeTicks;

    /** Called by World.spawn: names the entity and puts it at the place. */
    public void spawn(String name, Location loc) {
        this.name = name;
        this.location = loc.clone();
    }

    public UUID getUniqueId() { return uuid; }
    public String getName() { return name; }
    public World getWorld() { return location.getWorld(); }

    /** A copy: changing it does not move the entity. */
    public Location getLocation() {
        return location.clone();
    }

    /**
     * Always true and always moves the entity; Bukkit's teleport returns false for a dead entity.
     */
    public boolean teleport(Location loc) {
        location = loc.clone();
        return true;
    }

    public Vector getVelocity() { return velocity.clone(); }
    public void setVelocity(Vector velocity) { this.velocity = velocity.clone(); }
    public void setFireTicks(int ticks) { fireTicks = ticks; }
    public int getFreezeTicks() { return freezeTicks; }
    public void setFreezeTicks(int ticks) { freezeTicks = ticks; }

    /** Yaw 0 faces south, 90 west, 180 north, 270 east. */
    public BlockFace getFacing() {
        BlockFace[] byYaw = { BlockFace.SOUTH, BlockFace.WEST, BlockFace.NORTH, BlockFace.EAST };
        return byYaw[Math.round(location.getYaw() / 90f) & 3];
    }

    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> near = new ArrayList<>(getWorld().getNearbyEntities(location, x, y, z));
        near.remove(this);
        return near;
    }

    /**
     * One value per key: a later value replaces the earlier one, where Bukkit keeps one value per
     * owning plugin.
     */
    public void setMetadata(String key, MetadataValue value) { metadata.put(key, value); }
    public boolean hasMetadata(String key) { return metadata.containsKey(key); }

    public List<MetadataValue> getMetadata(String key) {
        return metadata.containsKey(key) ? List.of(metadata.get(key)) : List.of();
    }

    public void remove() {
        getWorld().removeEntity(this);
    }

    /** One server tick. */
    public void tick() {
        fireTicks = Math.max(0, fireTicks - 1);
        freezeTicks = Math.max(0, freezeTicks - 1);
    }

    @Override
    public String toString() {
        return name + " at " + location + ", velocity " + velocity
                + (fireTicks > 0 ? ", on fire " + fireTicks : "") + (freezeTicks > 0 ? ", frozen " + freezeTicks : "");
    }
}
