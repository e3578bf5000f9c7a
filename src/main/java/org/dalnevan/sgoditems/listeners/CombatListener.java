package org.dalnevan.sgoditems.listeners;

import org.bukkit.attribute.Attribute;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.dalnevan.sgoditems.SGodItems;
import org.dalnevan.sgoditems.items.AbilityType;
import org.dalnevan.sgoditems.items.ItemManager;

/**
 * The combat passives: abilities that act when their holder hits, is hit or kills, rather than on a
 * click.
 */
public class CombatListener implements Listener {

    private final SGodItems plugin;

    public CombatListener(SGodItems plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        // An entity marked by an artemis_crossbow bolt in the last 10 seconds takes 50% more
        // damage. The mark's value is the hit time in milliseconds, set in AbilityListener.
        if (event.getEntity().hasMetadata("hunters_mark")
                && System.currentTimeMillis() - event.getEntity().getMetadata("hunters_mark").get(0).asLong() <= 10000) {
            event.setDamage(event.getDamage() * 1.5);
        }

        if (event.getDamager() instanceof Player && event.getEntity() instanceof LivingEntity) {
            Player player = (Player) event.getDamager();
            String key = ItemManager.getItemKey(player.getInventory().getItemInMainHand());
            if (key != null && ItemManager.getAbility(key) == AbilityType.VAMPIRIC_LEECH) {
                // Heals a quarter of the damage dealt, capped at the max health attribute as HEAL
                // does.
                player.setHealth(Math.min(player.getHealth() + event.getDamage() * 0.25,
                        player.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue()));
            }
        }

        if (event.getEntity() instanceof Player && event.getDamager() instanceof LivingEntity) {
            Player player = (Player) event.getEntity();
            String key = ItemManager.getItemKey(player.getInventory().getItemInMainHand());
            if (player.isBlocking() && key != null && ItemManager.getAbility(key) == AbilityType.DAMAGE_REFLECTION) {
                // Sends half of the damage back to the attacker, credited to the blocking player.
                ((LivingEntity) event.getDamager()).damage(event.getDamage() * 0.5, player);
            }
        }
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        Player killer = event.getEntity().getKiller();
        if (killer == null) return;

        String key = ItemManager.getItemKey(killer.getInventory().getItemInMainHand());
        if (key == null) return;

        switch (ItemManager.getAbility(key)) {
            case BLOODLUST:
                // Strength I and Speed II for 100 ticks (5 s).
                killer.addPotionEffect(new PotionEffect(PotionEffectType.STRENGTH, 100, 0));
                killer.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 100, 1));
                break;
            case SOUL_REAPER:
                // Absorption II (4 extra hearts) for 200 ticks (10 s).
                killer.addPotionEffect(new PotionEffect(PotionEffectType.ABSORPTION, 200, 1));
                break;
            default:
                break;
        }
    }
}
