/*
 * Checks the armour effects and the combat passives of CombatListener through scripted attacks on
 * one zombie, Z1, standing three blocks from Steve. wear gives each piece with the give command
 * and equips it from the slot it landed in. The armour tests then count ticks until the effects
 * appear. The combat tests compare health and potion effects before and after each hit or kill.
 */
package org.dalnevan.sgoditems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ArmorCombatTest extends PluginTest {

    private Player steve;
    private LivingEntity zombie;

    @BeforeEach
    void join() {
        run("join Steve op", "spawn zombie Z1 3 64 0");
        steve = player("Steve");
        zombie = entity("Z1");
    }

    private void wear(String... keys) {
        for (String key : keys) {
            run("/goditems give " + key + " Steve");
            // The piece is equipped from the inventory slot where slotOf finds it.
            run("Steve equip " + slotOf(steve.getInventory(), key));
        }
    }

    private int amplifier(PotionEffectType type) {
        return steve.getPotionEffect(type).getAmplifier();
    }

    @Test
    void armourPiecesAndAFullSetGiveTheirEffectsEverySecond() {
        wear("god_helmet", "god_chestplate", "god_leggings", "god_boots");
        // Nothing shows after 19 ticks, and all the effects are present at 20.
        run("tick 19");
        assertNull(steve.getPotionEffect(PotionEffectType.SPEED));
        run("tick 1");
        for (PotionEffectType type : new PotionEffectType[] { PotionEffectType.NIGHT_VISION,
                PotionEffectType.WATER_BREATHING, PotionEffectType.STRENGTH, PotionEffectType.FIRE_RESISTANCE }) {
            assertEquals(0, amplifier(type), type.name());
        }
        assertEquals(1, amplifier(PotionEffectType.SPEED));
        assertEquals(1, amplifier(PotionEffectType.JUMP_BOOST));
        // The amplifier 1 Resistance is the bonus of the full tank set.
        assertEquals(1, amplifier(PotionEffectType.RESISTANCE), "the tank set's bonus");
    }

    @Test
    void setBonusNeedsFourPiecesOfOneSet() {
        // Three speedster pieces with angel boots give neither speed nor jump boost.
        wear("speedster_helmet", "speedster_chestplate", "speedster_leggings", "angel_boots");
        run("tick 20");
        assertNull(steve.getPotionEffect(PotionEffectType.SPEED));
        assertNull(steve.getPotionEffect(PotionEffectType.JUMP_BOOST));
        wear("speedster_boots");
        assertTrue(run("tick 20").contains("particle CLOUD"));
        // With the fourth speedster piece in place, the bonus shows as Speed III and cloud
        // particles.
        assertEquals(2, amplifier(PotionEffectType.SPEED));
        wear("miner_helmet", "miner_chestplate", "miner_leggings", "miner_boots");
        run("tick 20");
        assertEquals(1, amplifier(PotionEffectType.HASTE));
    }

    @Test
    void vampireBladeHealsAPartOfTheDamageUpToMaxHealth() {
        hold("Steve", "vampire_blade");
        steve.setHealth(10);
        // Steve, at 10 health, heals a quarter of the 8 he deals and reaches 12. The zombie drops
        // from 20 to 12.
        run("Steve attack Z1 8");
        assertEquals(12, steve.getHealth());
        assertEquals(12, zombie.getHealth());
        steve.setHealth(19.5);
        run("Steve attack Z1 8");
        // 19.5 plus 2 would be 21.5, so healing stops at the max health of 20.
        assertEquals(20, steve.getHealth());
    }

    @Test
    void killsRewardBloodlustAndSoulReaper() {
        hold("Steve", "ares_spear");
        // A hit of 19 leaves Z1 at 1 health and gives no Strength. Only the kill by the next hit
        // does.
        run("Steve attack Z1 19");
        assertNull(steve.getPotionEffect(PotionEffectType.STRENGTH));
        assertTrue(run("Steve attack Z1 5").contains("Z1 dies"));
        assertEquals(0, amplifier(PotionEffectType.STRENGTH));
        assertEquals(1, amplifier(PotionEffectType.SPEED));
        hold("Steve", "hades_scythe");
        run("spawn zombie Z2 3 64 0", "Steve attack Z2 20");
        // A kill with the scythe gives Absorption II.
        assertEquals(1, amplifier(PotionEffectType.ABSORPTION));
    }

    @Test
    void aegisReflectsDamageOnlyWhileBlocking() {
        hold("Steve", "athenas_aegis");
        run("Z1 attack Steve 6");
        assertEquals(20, zombie.getHealth());
        run("Steve block on", "Z1 attack Steve 6");
        // Only while Steve blocks does the aegis send back half of the 6 damage, taking the zombie
        // from 20 to 17. Steve still takes the full hit each time, going from 20 to 14 to 8.
        assertEquals(17, zombie.getHealth());
        assertEquals(8, steve.getHealth());
    }

    @Test
    void huntersMarkAddsDamageWhileFresh() {
        zombie.setMetadata("hunters_mark", new FixedMetadataValue(plugin, System.currentTimeMillis() - 9_000));
        run("Steve attack Z1 4");
        // A mark 9 s old is within the 10 s window, so 4 damage becomes 6 and Z1 drops to 14. At
        // 11 s old the hit counts as a plain 4, down to 10.
        assertEquals(14, zombie.getHealth());
        zombie.setMetadata("hunters_mark", new FixedMetadataValue(plugin, System.currentTimeMillis() - 11_000));
        run("Steve attack Z1 4");
        assertEquals(10, zombie.getHealth());
    }

    @Test
    void vanillaItemsHaveNoPassives() {
        run("Steve give SHIELD", "Steve block on", "Z1 attack Steve 2");
        // A plain shield reflects nothing, and a plain kill gives no potion effects. Steve keeps
        // the 2 damage he was hit for and stays at 18.
        assertEquals(20, zombie.getHealth());
        run("Steve attack Z1 20");
        assertTrue(zombie.isDead());
        assertEquals(18, steve.getHealth());
        assertNull(steve.getPotionEffect(PotionEffectType.STRENGTH));
        assertNull(steve.getPotionEffect(PotionEffectType.ABSORPTION));
    }
}
