/*
 * Grants passive potion effects and particles to every online player each time run is called,
 * based on the custom items in their four armor slots. Each piece's key is looked up through
 * ItemManager. A piece's ability gives its own effects, and a full matching set adds a set bonus.
 * Most effects last only 40 ticks (two seconds), so they stay active only while run is called
 * again before they lapse.
 */
package org.dalnevan.sgoditems.items;

import org.bukkit.Bukkit;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class ArmorManager extends BukkitRunnable {

    private final JavaPlugin plugin;

    public ArmorManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        // Per-piece effects are applied first, then the set bonus, for each player in turn.
        for (Player player : Bukkit.getOnlinePlayers()) {
            checkArmor(player);
            checkSets(player);
        }
    }

    private void checkSets(Player player) {
        ItemStack head = player.getInventory().getHelmet();
        ItemStack chest = player.getInventory().getChestplate();
        ItemStack legs = player.getInventory().getLeggings();
        ItemStack feet = player.getInventory().getBoots();

        // An empty slot means no set can be complete, so the lookups are skipped.
        if (head == null || chest == null || legs == null || feet == null) return;

        String setHead = ItemManager.getItemSet(ItemManager.getItemKey(head));
        String setChest = ItemManager.getItemSet(ItemManager.getItemKey(chest));
        String setLegs = ItemManager.getItemSet(ItemManager.getItemKey(legs));
        String setFeet = ItemManager.getItemSet(ItemManager.getItemKey(feet));

        // setHead is null-checked first; the other three go through setHead.equals, so a null
        // there is simply false. Example: speed, speed, speed, null gives no bonus.
        if (setHead != null && setHead.equals(setChest) && setHead.equals(setLegs) && setHead.equals(setFeet)) {
            applySetBonus(player, setHead);
        }
    }

    private void applySetBonus(Player player, String set) {
        // Set names with no case here fall through and grant nothing.
        switch (set) {
            case "speed": {
                // Amplifier 2 is Speed III. The two false flags make it non-ambient and hide its
                // particles, so the spawned cloud particles are the only visual.
                player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 40, 2, false, false));
                player.getWorld().spawnParticle(Particle.CLOUD, player.getLocation(), 2, 0.3, 0.1, 0.3, 0);
                break;
            }
            case "tank": {
                player.addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE, 40, 1, false, false));
                player.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, 40, 0, false, false));
                player.getWorld().spawnParticle(Particle.FLAME, player.getLocation(), 2, 0.3, 0.1, 0.3, 0);
                break;
            }
            case "angel": {
                player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP_BOOST, 40, 3, false, false));
                player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, 40, 0, false, false));
                player.getWorld().spawnParticle(Particle.END_ROD, player.getLocation().add(0, 2, 0), 2, 0.3, 0.1, 0.3, 0);
                break;
            }
            case "miner": {
                player.addPotionEffect(new PotionEffect(PotionEffectType.HASTE, 40, 1, false, false));
                // At 240 ticks, above the 200 ticks under which night vision makes the screen
                // flicker, unlike the 40-tick effects.
                player.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 240, 0, false, false));
                player.getWorld().spawnParticle(Particle.GLOW, player.getLocation(), 2, 0.3, 0.1, 0.3, 0);
                break;
            }
        }
    }

    private void checkArmor(Player player) {
        ItemStack head = player.getInventory().getHelmet();
        ItemStack chest = player.getInventory().getChestplate();
        ItemStack legs = player.getInventory().getLeggings();
        ItemStack feet = player.getInventory().getBoots();

        applyEffect(player, head);
        applyEffect(player, chest);
        applyEffect(player, legs);
        applyEffect(player, feet);
    }

    private void applyEffect(Player player, ItemStack item) {
        // An empty armor slot yields null here.
        if (item == null) return;

        String key = ItemManager.getItemKey(item);
        // A null key means the item is not a custom item, so it gives no effect.
        if (key == null) return;

        AbilityType ability = ItemManager.getAbility(key);
        if (ability == AbilityType.NONE) return;

        // Abilities without a case below, such as DASH, have no passive armor effect.
        switch (ability) {
            case IMPLANTS: {
                // 220 ticks keeps night vision above the flicker threshold between calls.
                player.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 220, 0, false, false));
                player.addPotionEffect(new PotionEffect(PotionEffectType.WATER_BREATHING, 220, 0, false, false));
                break;
            }
            case TANK: {
                player.addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE, 40, 0, false, false));
                player.addPotionEffect(new PotionEffect(PotionEffectType.STRENGTH, 40, 0, false, false));
                break;
            }
            case SPEEDSTER: {
                player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 40, 1, false, false));
                break;
            }
            case JUMP: {
                player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP_BOOST, 40, 1, false, false));
                break;
            }
        }
    }
}
