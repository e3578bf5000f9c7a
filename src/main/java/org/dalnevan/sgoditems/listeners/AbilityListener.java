/*
 * Turns clicks, block breaks, falls, bow shots and projectile hits made with the plugin's custom
 * items into abilities. Each handler resolves the held item to a key through ItemManager and the
 * key to an AbilityType, and returns early when either is absent. Click abilities first pass a
 * per-item cooldown kept as a timestamp in the player's persistent data, then run one case of a
 * switch; several launch projectiles tagged with metadata that onProjectileHit reads back on
 * impact. A repeating task fills a per-player location history that the time-warp ability reads,
 * and onPlayerQuit drops that history.
 */
package org.dalnevan.sgoditems.listeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.Trident;
import org.bukkit.entity.WitherSkull;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;
import org.dalnevan.sgoditems.SGodItems;
import org.dalnevan.sgoditems.items.AbilityType;
import org.dalnevan.sgoditems.items.ItemManager;
import org.dalnevan.sgoditems.messages.MessagesManager;

public class AbilityListener implements Listener {

    /**
     * Owning plugin, used to schedule tasks and as the namespace for the persistent keys and the
     * owner of the metadata values set below.
     */
    private final SGodItems plugin;
    
    // Cache for Time Warp
    private final Map<UUID, LinkedList<Location>> timeWarpHistory = new HashMap<>();
    // Set while the vein miner fires the break events of its neighbours
    private boolean veinMining;

    /**
     * The recording task starts when the listener is built and takes its first sample after a
     * 20-tick delay, so time warp finds no history right after startup.
     */
    public AbilityListener(SGodItems plugin) {
        this.plugin = plugin;
        
        // Start location recording task for Time Warp
        new BukkitRunnable() {
            @Override
            public void run() {
                for (Player p : Bukkit.getOnlinePlayers()) {
                    // computeIfAbsent creates the list on a player's first sample, including after
                    // onPlayerQuit removed it.
                    LinkedList<Location> history = timeWarpHistory.computeIfAbsent(p.getUniqueId(), k -> new LinkedList<>());
                    history.addLast(p.getLocation());
                    // Sampled every 20 ticks, the list holds at most five locations; a sixth
                    // addLast drops the oldest, so the head is the position from about five
                    // samples ago.
                    if (history.size() > 5) { // Keep last 5 seconds
                        history.removeFirst();
                    }
                }
            }
        }.runTaskTimer(plugin, 20L, 20L);
    }

    @EventHandler
    public void onRightClick(PlayerInteractEvent event) {
        Action action = event.getAction();
        // Any other action, such as stepping on a pressure plate, is ignored.
        if (action != Action.RIGHT_CLICK_AIR && action != Action.RIGHT_CLICK_BLOCK && action != Action.LEFT_CLICK_AIR && action != Action.LEFT_CLICK_BLOCK) return;

        ItemStack item = event.getItem();
        // Clicks with an empty hand carry a null item.
        if (item == null) return;

        String key = ItemManager.getItemKey(item);
        if (key == null) return; // Not a custom item

        AbilityType ability = ItemManager.getAbility(key);
        if (ability == AbilityType.NONE) return;

        if (action == Action.LEFT_CLICK_AIR || action == Action.LEFT_CLICK_BLOCK) {
            if (ability != AbilityType.VOLLEY) return; // Only Volley is left click
        }

        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();

        // Cooldown Check
        int cooldownSeconds = ItemManager.getCooldown(key);
        // A cooldown of zero or less skips both the check and the timestamp write, so such items
        // fire on every click.
        if (cooldownSeconds > 0) {
            NamespacedKey bypassKey = new NamespacedKey(plugin, "bypass_cooldowns");
            // Only the presence of the bypass_cooldowns byte matters; players with it neither wait
            // nor get a timestamp stored.
            if (!player.getPersistentDataContainer().has(bypassKey, PersistentDataType.BYTE)) {
                NamespacedKey cdKey = new NamespacedKey(plugin, "cooldown_" + key);
                long currentTime = System.currentTimeMillis();
                // Each item key has its own slot, so using one item does not block another; a
                // missing slot reads as 0, which always passes.
                long lastUse = player.getPersistentDataContainer().getOrDefault(cdKey, PersistentDataType.LONG, 0L);
                long cooldownMillis = cooldownSeconds * 1000L;

                if (currentTime - lastUse < cooldownMillis) {
                    long remainingMillis = cooldownMillis - (currentTime - lastUse);
                    // Rounds up to tenths of a second: 2,340 ms remaining gives ceil(23.4) = 24,
                    // then 2.4.
                    double remainingSeconds = Math.ceil(remainingMillis / 100.0) / 10.0;
                    player.sendActionBar(MessagesManager.getComponent("ability-cooldown", "{time}", String.valueOf(remainingSeconds)));
                    return;
                }
                // The timestamp is written before the ability runs, so the use counts even when
                // the chosen case does nothing, as time warp does with no history.
                player.getPersistentDataContainer().set(cdKey, PersistentDataType.LONG, currentTime);
            }
        }

        Component readyMsg = MessagesManager.getComponent("ability-ready");
        // A null component skips the ready message.
        if (readyMsg != null) player.sendActionBar(readyMsg);

        // Abilities handled by other events fall to default and do nothing here, after any
        // cooldown timestamp was already written.
        switch (ability) {
            case MJOLNIR_THROW:
                Trident trident = player.launchProjectile(Trident.class);
                // Sets the thrown trident's item to this stack so it carries the same item. It cannot
                // be picked up, since the stack also stays in the hand.
                trident.setItemStack(item);
                trident.setPickupStatus(AbstractArrow.PickupStatus.DISALLOWED);
                // The tag makes onProjectileHit strike lightning where this trident lands.
                trident.setMetadata("mjolnir_throw", new FixedMetadataValue(plugin, true));
                
                player.playSound(player.getLocation(), Sound.ITEM_TRIDENT_THROW, 1f, 1f);
                break;
            case LIGHTNING_STRIKE:
                World world = player.getWorld();
                // A null transparency set treats only air as see-through, so the bolt falls on the
                // first solid block along the line of sight within 50 blocks.
                Location targetLoc = player.getTargetBlock(null, 50).getLocation();
                world.strikeLightning(targetLoc);
                break;
            case DASH:
                // The look direction has unit length, so doubled it gives up to 2 speed; its
                // vertical part is replaced by a fixed 0.5, so the dash always lifts off, even
                // when looking down.
                player.setVelocity(player.getLocation().getDirection().multiply(2).setY(0.5));
                player.playSound(player.getLocation(), Sound.ENTITY_BAT_TAKEOFF, 1f, 1f);
                break;
            case CLEAVE:
                // Each living entity within five blocks on every axis takes 10 damage credited to
                // the player.
                for (Entity entity : player.getNearbyEntities(5, 5, 5)) {
                    if (entity instanceof LivingEntity && entity != player) {
                        ((LivingEntity) entity).damage(10, player);
                    }
                }
                player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP, 1f, 1f);
                break;
            case DIGGER:
                player.addPotionEffect(new PotionEffect(PotionEffectType.HASTE, 200, 2)); // 10s, Haste III
                break;
            case SCYTHE:
                // The skull carries no metadata, so onProjectileHit leaves it to its normal
                // behaviour.
                player.launchProjectile(WitherSkull.class);
                break;
            case HEAL:
                // Adds 6 health capped at max health: at 17 of 20, min(23, 20) gives 20.
                player.setHealth(Math.min(player.getHealth() + 6.0, player.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue()));
                player.getWorld().spawnParticle(Particle.HEART, player.getLocation().add(0, 2, 0), 5);
                player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1f, 2f);
                break;
            case SHOCKWAVE:
                // The velocity is replaced, not added to, so horizontal movement stops;
                // onEntityDamage cancels the landing damage while the item stays in the main hand.
                player.setVelocity(new Vector(0, 1.5, 0));
                player.playSound(player.getLocation(), Sound.ENTITY_WIND_CHARGE_WIND_BURST, 1f, 1f);
                player.getWorld().spawnParticle(Particle.EXPLOSION, player.getLocation(), 5);
                break;
            case FREEZE:
                player.playSound(player.getLocation(), Sound.BLOCK_GLASS_BREAK, 1f, 0.5f);
                // The box reaches ten blocks each way horizontally but only five vertically.
                for (Entity entity : player.getNearbyEntities(10, 5, 10)) {
                    if (entity instanceof LivingEntity && entity != player) {
                        LivingEntity living = (LivingEntity) entity;
                        living.setFreezeTicks(200); // 10 seconds
                        // Slowness amplifier 2 is level III, lasting 100 ticks, half as long as
                        // the freeze.
                        living.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 100, 2));
                        living.getWorld().spawnParticle(Particle.SNOWFLAKE, living.getLocation().add(0, 1, 0), 10, 0.5, 0.5, 0.5, 0.1);
                    }
                }
                break;
            case TELEPORT:
                // Block locations are the block's corner, so the player lands on the corner of the
                // block above the target, up to 30 blocks away.
                Location teleportLoc = player.getTargetBlock(null, 30).getLocation();
                // A block location has no facing, so the player's view is copied in to keep them
                // looking the same way after the teleport.
                teleportLoc.setDirection(player.getLocation().getDirection());
                // Raise by one block so they don't teleport inside the block
                teleportLoc.add(0, 1, 0);
                player.teleport(teleportLoc);
                // Sound and particles read the location after the teleport, so they play at the
                // destination.
                player.playSound(player.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1f, 1f);
                player.getWorld().spawnParticle(Particle.PORTAL, player.getLocation(), 20, 0.5, 1.0, 0.5);
                break;
            case INVISIBILITY:
                // The two false flags turn off the ambient flag and the effect's particles, so no
                // swirl gives the player away.
                player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 200, 0, false, false)); // 10s
                player.sendMessage(MessagesManager.getComponent("vanish-message"));
                player.getWorld().spawnParticle(Particle.CAMPFIRE_COSY_SMOKE, player.getLocation(), 10, 0.2, 0.2, 0.2, 0.05);
                break;
            case GRAPPLE:
                Snowball hook = player.launchProjectile(Snowball.class);
                // The tag makes onProjectileHit pull the shooter toward wherever the snowball
                // lands.
                hook.setMetadata("grapple_hook", new FixedMetadataValue(plugin, true));
                // Overrides the launch speed with twice the look direction so the hook flies
                // farther.
                hook.setVelocity(player.getLocation().getDirection().multiply(2.0));
                player.playSound(player.getLocation(), Sound.ENTITY_FISHING_BOBBER_THROW, 1f, 1f);
                break;
            case FORCE_FIELD:
                player.sendMessage(MessagesManager.getComponent("forcefield-message"));
                // The task runs every 5 ticks and the counter steps by 5, checked before each
                // push: runs at 0 through 100 push, 21 in all, and the run at 105 cancels.
                new BukkitRunnable() {
                    int ticks = 0;
                    @Override
                    public void run() {
                        if (ticks > 100) { // 5 seconds
                            this.cancel();
                            return;
                        }
                        player.getWorld().spawnParticle(Particle.ELECTRIC_SPARK, player.getLocation().add(0,1,0), 5, 1, 1, 1, 0);
                        for (Entity entity : player.getNearbyEntities(4, 4, 4)) {
                            if (entity instanceof LivingEntity && entity != player) {
                                // The direction is entity minus player, normalised, so the push is
                                // 1.5 at any distance, with its vertical part then fixed at 0.5.
                                entity.setVelocity(entity.getLocation().toVector().subtract(player.getLocation().toVector()).normalize().multiply(1.5).setY(0.5));
                            }
                        }
                        ticks += 5;
                    }
                }.runTaskTimer(plugin, 0L, 5L);
                break;
            case TIDAL_WAVE:
                Location start = player.getLocation().add(0, 1, 0);
                // Normalising keeps each step below exactly one block long.
                Vector dir = start.getDirection().normalize();
                // Spawn a wave line of particles and damage
                for (int i = 1; i <= 10; i++) {
                    // Points lie 1 to 10 blocks ahead of the raised start; their 1.5-block boxes
                    // overlap, so one entity can be damaged and pushed by several points in a
                    // single use.
                    Location loc = start.clone().add(dir.clone().multiply(i));
                    loc.getWorld().spawnParticle(Particle.SPLASH, loc, 30, 0.5, 0.5, 0.5, 0.1);
                    loc.getWorld().spawnParticle(Particle.DOLPHIN, loc, 10, 0.5, 0.5, 0.5, 0.1);
                    for (Entity e : loc.getWorld().getNearbyEntities(loc, 1.5, 1.5, 1.5)) {
                        if (e instanceof LivingEntity && e != player) {
                            ((LivingEntity)e).damage(8.0, player);
                            // Knockback follows the wave direction, not the line from the player
                            // to the entity.
                            e.setVelocity(dir.clone().multiply(1.5).setY(0.5));
                        }
                    }
                }
                player.playSound(player.getLocation(), Sound.ENTITY_DOLPHIN_SPLASH, 1f, 1f);
                break;
            case TIME_WARP:
                // A player with no samples yet, such as one who joined under a second ago, gets
                // nothing here but has still spent the cooldown.
                LinkedList<Location> history = timeWarpHistory.get(player.getUniqueId());
                if (history != null && !history.isEmpty()) {
                    // Go back by up to 4-5 seconds. Since map records every 1 sec, we just teleport to the oldest record we have (roughly 5s ago)
                    Location past = history.getFirst();
                    // A stored location keeps its world, so a player who changed worlds inside the
                    // window is sent back to the old one.
                    player.teleport(past);
                    player.playSound(past, Sound.BLOCK_BEACON_ACTIVATE, 1f, 2f);
                    past.getWorld().spawnParticle(Particle.PORTAL, past, 50, 0.5, 1.0, 0.5);
                }
                break;
            case VOLLEY:
                // Fires one arrow every 2 ticks, five in all, and the sixth run cancels; each
                // arrow uses the facing at its own launch, so turning mid-volley spreads them.
                new BukkitRunnable() {
                    int count = 0;
                    @Override
                    public void run() {
                        if (count >= 5) {
                            this.cancel();
                            return;
                        }
                        Arrow arrow = player.launchProjectile(Arrow.class);
                        arrow.setVelocity(player.getLocation().getDirection().multiply(2.5));
                        arrow.setFireTicks(200); // Highly flammable
                        player.playSound(player.getLocation(), Sound.ENTITY_ARROW_SHOOT, 1f, 1f);
                        count++;
                    }
                }.runTaskTimer(plugin, 0L, 2L);
                break;
            default:
                break;
        }
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        // A break that another plugin cancelled gets no ability, nor does a neighbour's break fired below.
        if (event.isCancelled() || veinMining) return;
        Player player = event.getPlayer();
        // The main hand decides, so the tool's ability applies only when it is the item in that
        // hand.
        ItemStack item = player.getInventory().getItemInMainHand();
        String key = ItemManager.getItemKey(item);
        if (key == null) return;
        
        // Neighbours broken by the vein miner never reach auto-smelt, since the flag check above
        // returns first.
        if (ItemManager.getAbility(key) == AbilityType.VEIN_MINER) {
            Block center = event.getBlock();
            List<Block> blocksToBreak = new ArrayList<>();
            
            // The ray trace finds which face of the broken block the player is looking at, within
            // 5 blocks.
            RayTraceResult result = player.rayTraceBlocks(5.0);
            BlockFace face = BlockFace.UP;
            if (result != null && result.getHitBlock() != null && result.getHitBlock().equals(center)) {
                face = result.getHitBlockFace();
            } else {
                float pitch = player.getLocation().getPitch();
                // When the ray misses the broken block, pitch picks the face: looking steeply up
                // (below -45) counts as DOWN, steeply down as UP, otherwise the face pointing back
                // toward the player.
                if (pitch < -45) face = BlockFace.DOWN;
                else if (pitch > 45) face = BlockFace.UP;
                else face = player.getFacing().getOppositeFace();
            }
            
            // The axis through the hit face gets a zero range, so the 3x3 square lies flat against
            // that face; UP or DOWN keeps y fixed and spans x and z.
            int xMod = 1, yMod = 1, zMod = 1;
            if (face == BlockFace.UP || face == BlockFace.DOWN) {
                yMod = 0;
            } else if (face == BlockFace.EAST || face == BlockFace.WEST) {
                xMod = 0;
            } else {
                zMod = 0;
            }
            
            // With one axis fixed this yields 9 positions, 8 after skipping the centre.
            for (int x = -xMod; x <= xMod; x++) {
                for (int y = -yMod; y <= yMod; y++) {
                    for (int z = -zMod; z <= zMod; z++) {
                        if (x == 0 && y == 0 && z == 0) continue; // center is already broken
                        blocksToBreak.add(center.getRelative(x, y, z));
                    }
                }
            }
            
            // The flag is raised around the loop so the events fired below do not re-enter this
            // handler and spread the mining further.
            veinMining = true;
            for (Block b : blocksToBreak) {
                // Bedrock, obsidian and air are skipped. Every other neighbour gets its own break
                // event, so protection plugins can cancel it, and is broken with the held tool, so
                // that tool's enchantments apply to the drops.
                if (b.getType() != Material.BEDROCK && b.getType() != Material.AIR && b.getType() != Material.OBSIDIAN) {
                    BlockBreakEvent neighbourBreak = new BlockBreakEvent(b, player);
                    Bukkit.getPluginManager().callEvent(neighbourBreak);
                    if (!neighbourBreak.isCancelled()) b.breakNaturally(item); // Drops loot with player's tool
                }
            }
            veinMining = false;
        }
        else if (ItemManager.getAbility(key) == AbilityType.AUTO_SMELT) {
            Block b = event.getBlock();
            // Only materials whose name ends in _ORE qualify, and of those only iron, gold and
            // copper map to an ingot; other ores keep their normal drops.
            if (b.getType().name().endsWith("_ORE")) {
                Material dropMat = null;
                if (b.getType() == Material.IRON_ORE || b.getType() == Material.DEEPSLATE_IRON_ORE) {
                    dropMat = Material.IRON_INGOT;
                } else if (b.getType() == Material.GOLD_ORE || b.getType() == Material.DEEPSLATE_GOLD_ORE) {
                    dropMat = Material.GOLD_INGOT;
                } else if (b.getType() == Material.COPPER_ORE || b.getType() == Material.DEEPSLATE_COPPER_ORE) {
                    dropMat = Material.COPPER_INGOT;
                }
                
                if (dropMat != null) {
                    // Suppresses only the normal item drops; the block still breaks and this call
                    // leaves the experience drop alone.
                    event.setDropItems(false);
                    int amount = 1;
                    if (item.containsEnchantment(Enchantment.FORTUNE)) {
                        // Fortune level L adds a uniform 0 to L: at Fortune III nextInt(4) gives 0
                        // to 3, so 1 to 4 ingots.
                        amount += new Random().nextInt(item.getEnchantmentLevel(Enchantment.FORTUNE) + 1);
                    }
                    b.getWorld().dropItemNaturally(b.getLocation(), new ItemStack(dropMat, amount));
                    b.getWorld().spawnParticle(Particle.FLAME, b.getLocation().add(0.5,0.5,0.5), 10, 0.2, 0.2, 0.2, 0.05);
                    player.playSound(b.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, 0.5f, 1.0f);
                }
            }
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // A player who leaves starts a new history when they join again.
        timeWarpHistory.remove(event.getPlayer().getUniqueId());
    }

    /**
     * Checks the item in the main hand at landing, so switching items mid-air means the full fall
     * damage is taken.
     */
    @EventHandler
    public void onEntityDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player)) return;
        
        if (event.getCause() == EntityDamageEvent.DamageCause.FALL) {
            Player player = (Player) event.getEntity();
            ItemStack item = player.getInventory().getItemInMainHand();
            String key = ItemManager.getItemKey(item);
            if (key == null) return;
            
            AbilityType ability = ItemManager.getAbility(key);
            // These abilities launch or lift the player, so their landings take no damage.
            if (ability == AbilityType.DASH || ability == AbilityType.JUMP || ability == AbilityType.SHOCKWAVE) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onEntityShootBow(EntityShootBowEvent event) {
        // Only bows drawn by players are tagged.
        if (!(event.getEntity() instanceof Player)) return;
        ItemStack bow = event.getBow();
        if (bow == null) return;
        String key = ItemManager.getItemKey(bow);
        if (key == null) return;
        
        if (ItemManager.getAbility(key) == AbilityType.EXPLOSIVE_SHOT) {
            // Non-arrow projectiles stay untagged and get no effect on impact.
            if (event.getProjectile() instanceof Arrow) {
                event.getProjectile().setMetadata("explosive_shot", new FixedMetadataValue(plugin, true));
            }
        } else if (ItemManager.getAbility(key) == AbilityType.HUNTERS_MARK) {
            if (event.getProjectile() instanceof Arrow) {
                event.getProjectile().setMetadata("hunters_mark_arrow", new FixedMetadataValue(plugin, true));
            }
        }
    }

    /**
     * Tags are checked in a fixed order and only the first one found acts; the shoot and click
     * handlers set one tag per projectile.
     */
    @EventHandler
    public void onProjectileHit(ProjectileHitEvent event) {
        if (event.getEntity().hasMetadata("grapple_hook")) {
            ProjectileSource shooter = event.getEntity().getShooter();
            if (shooter instanceof Player) {
                Player player = (Player) shooter;
                Location hitLoc = event.getEntity().getLocation();
                if (event.getHitBlock() != null) {
                    // Against a block, the pull aims one block above the impact so the player
                    // lands on top rather than into it.
                    hitLoc.add(0, 1, 0);
                }
                
                Location playerLoc = player.getLocation();
                Vector vector = hitLoc.toVector().subtract(playerLoc.toVector());
                // The pull grows with distance: a hook 20 blocks away gives 3 blocks per tick
                // horizontally, while the vertical part is fixed at 0.5.
                player.setVelocity(vector.multiply(0.15).setY(0.5));
                player.playSound(playerLoc, Sound.ENTITY_ENDER_DRAGON_FLAP, 1f, 1f);
            }
        } else if (event.getEntity().hasMetadata("explosive_shot")) {
            // Power 2.5 with no fire and no block damage; the arrow is then removed so it does not
            // stay stuck where it hit.
            event.getEntity().getWorld().createExplosion(event.getEntity().getLocation(), 2.5f, false, false);
            event.getEntity().remove();
        } else if (event.getEntity().hasMetadata("mjolnir_throw")) {
            // The trident itself stays where it fell, still unpickable.
            event.getEntity().getWorld().strikeLightning(event.getEntity().getLocation());
        } else if (event.getEntity().hasMetadata("hunters_mark_arrow")) {
            if (event.getHitEntity() instanceof LivingEntity) {
                LivingEntity hit = (LivingEntity) event.getHitEntity();
                // The value is the time of marking in milliseconds, kept on the hit entity under
                // the hunters_mark key.
                hit.setMetadata("hunters_mark", new FixedMetadataValue(plugin, System.currentTimeMillis()));
                // Glowing for 200 ticks outlines the marked target, even behind walls.
                hit.addPotionEffect(new PotionEffect(PotionEffectType.GLOWING, 200, 0));
                hit.getWorld().spawnParticle(Particle.SOUL_FIRE_FLAME, hit.getLocation().add(0,1,0), 20, 0.5, 0.5, 0.5, 0.1);
            }
        }
    }
}
