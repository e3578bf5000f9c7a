/*
 * Drives the item abilities through scripted server commands and checks what they do to players,
 * mobs, blocks and drops. Each test gives Steve an item with hold, then fires it with a click, a
 * break, a shot or a fall. It then reads the text that run returns or the state of the world.
 * Click abilities, mining passives, bow passives and the ban on placing god items are covered in
 * turn. assertMinedPlane is the shared routine for the vein-miner cases, and it clears what it
 * builds so that several calls can follow one another.
 */
package org.dalnevan.sgoditems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AbilityTest extends PluginTest {

    private Player steve;

    /** Steve stands at (0.5, 64, 0.5) looking east, along +x. */
    @BeforeEach
    void join() {
        // Yaw 270 with pitch 0 faces east, so every ray the abilities cast runs along +x from
        // (0.5, 64, 0.5) unless a test turns Steve.
        run("join Steve op", "Steve tp 0.5 64 0.5 270 0");
        steve = player("Steve");
    }

    @Test
    void cooldownIsShownUntilItRunsOut() {
        hold("Steve", "god_sword");
        // Pitch 10 tilts the look down, so the ray meets the stone at (5, 64, 0), which is where
        // the lightning is expected.
        assertTrue(run("setblock 5 64 0 STONE", "Steve tp 0.5 64 0.5 270 10", "Steve right")
                .contains("[Steve action bar] [sGodItems] Ability used!\nlightning strikes at (5.0, 64.0, 0.0)"));
        NamespacedKey lastUse = new NamespacedKey(plugin, "cooldown_god_sword");
        // Backdating the stored last use by 14 s leaves 1.0 s on the cooldown, so this click is
        // refused and no lightning follows. At 15 s back the cooldown has run out and the click
        // goes through.
        steve.getPersistentDataContainer().set(lastUse, PersistentDataType.LONG, System.currentTimeMillis() - 14_000);
        String cooling = run("Steve right");
        assertTrue(cooling.contains("[Steve action bar] Ability on cooldown for 1.0s.") && !cooling.contains("lightning"));
        steve.getPersistentDataContainer().set(lastUse, PersistentDataType.LONG, System.currentTimeMillis() - 15_000);
        assertTrue(run("Steve right").contains("lightning strikes"));
        // A left click with the sword fires nothing and prints nothing.
        assertTrue(run("Steve left").isEmpty());
    }

    @Test
    void abilitiesOnTheUser() {
        hold("Steve", "hermes_feather");
        run("Steve right");
        // With Steve facing +x, the feather's launch shows as 2.0 along x and 0.5 upward; the 1e-9
        // tolerance absorbs rounding in the look vector.
        assertEquals(2.0, steve.getVelocity().getX(), 1e-9);
        assertEquals(0.5, steve.getVelocity().getY());
        hold("Steve", "god_mace");
        run("Steve right");
        assertEquals(1.5, steve.getVelocity().getY());
        hold("Steve", "god_shovel");
        run("Steve right");
        // Amplifier 2 is Haste III.
        assertEquals(2, steve.getPotionEffect(PotionEffectType.HASTE).getAmplifier());
        hold("Steve", "shadow_veil");
        assertTrue(run("Steve right").contains("[Steve] [sGodItems] You vanish into the shadows."));
        assertEquals(200, steve.getPotionEffect(PotionEffectType.INVISIBILITY).getDuration());
        hold("Steve", "ender_wand");
        run("setblock 5 65 0 STONE", "Steve right");
        // The wand puts Steve on top of the stone the ray meets, at (5, 66, 0), and keeps his yaw
        // of 270.
        assertEquals("(5.0, 66.0, 0.0)", steve.getLocation().toString());
        assertEquals(270, steve.getLocation().getYaw(), 1e-3);
    }

    @Test
    void timeWarpGoesBackToTheOldestOfFiveRecordedPlaces() {
        hold("Steve", "chronos_clock");
        // Steve spends 20 ticks at the start, 20 at x 9 and 80 at x 30, then warps. He ends at x
        // 9, not at the start and not at 30, so the start has dropped out of the record while x 9
        // is still its oldest entry.
        run("tick 20", "Steve tp 9 64 0", "tick 20", "Steve tp 30 64 0", "tick 80", "Steve right");
        assertEquals("(9.0, 64.0, 0.0)", steve.getLocation().toString());
    }

    @Test
    void abilitiesOnOthers() {
        // Near stands 3 blocks ahead of Steve and Far stands 9, so each area ability below is
        // checked for reaching the one and not the other.
        run("spawn zombie Near 3 64 0", "spawn zombie Far 9 64 0");
        LivingEntity far = entity("Far");
        hold("Steve", "god_axe");
        run("Steve right");
        // Near loses 10 of its 20 health to the axe, while Far is left whole.
        assertEquals(10, entity("Near").getHealth());
        assertEquals(20, entity("Far").getHealth());
        hold("Steve", "ice_staff");
        run("Steve right");
        // The staff gives the near zombie 200 freeze ticks and the far one Slowness III (amplifier
        // 2).
        assertEquals(200, entity("Near").getFreezeTicks());
        assertEquals(2, entity("Far").getPotionEffect(PotionEffectType.SLOWNESS).getAmplifier());

        hold("Steve", "repulsion_shield");
        assertTrue(run("Steve right", "tick 1").contains("A force field surrounds you."));
        // The added tick 1 lets the shield's push apply. Near is thrown more than 1 along +x with
        // 0.5 lift, and Far is not pushed at all.
        assertTrue(entity("Near").getVelocity().getX() > 1 && entity("Near").getVelocity().getY() == 0.5);
        assertEquals(0, entity("Far").getVelocity().getX());

        hold("Steve", "poseidons_trident");
        run("Steve right");
        // far was fetched before the other abilities ran and still refers to the same zombie. The
        // trident both harms it and sets it moving 1.5 along +x.
        assertTrue(far.getHealth() < 20);
        assertEquals(1.5, far.getVelocity().getX(), 1e-9);
    }

    @Test
    void projectileAbilities() {
        // The stone at (8, 65, 0) stands in the line of sight, so the projectiles have something
        // to hit at a known x.
        run("setblock 8 65 0 STONE");
        hold("Steve", "god_hoe");
        run("Steve right");
        assertTrue(server.getWorld().getEntities().stream().anyMatch(e -> e.getName().equals("WitherSkull")));
        hold("Steve", "mjolnir");
        // Ten ticks give the thrown hammer time to reach the stone, and the lightning is expected
        // at x 8.
        assertTrue(run("Steve right", "tick 10").contains("lightning strikes at (8."));
        hold("Steve", "grappling_hook");
        run("Steve right", "tick 10");
        // The hook pulls Steve forward, more than 1 along +x with 0.5 lift.
        assertTrue(steve.getVelocity().getX() > 1 && steve.getVelocity().getY() == 0.5);
        hold("Steve", "apollos_bow");
        // The number of pieces left after splitting on the arrow-shoot sound tracks how many
        // arrows one left click looses.
        assertEquals(6, run("Steve left", "tick 10").split("ENTITY_ARROW_SHOOT").length);
        // Moving to 7.5 puts Steve next to where Mjolnir landed, and no pickup line may follow.
        assertFalse(run("Steve tp 7.5 64 0.5", "tick 1").contains("Steve picks up"), "the landed Mjolnir is no second copy");
    }

    /** Fills the plane across (3, 65, 0) that the modifiers span, with bedrock and obsidian at two corners. */
    private void assertMinedPlane(String look, int mx, int my, int mz) {
        // mx, my and mz are the half-widths of the box, and one of them is 0, which makes it a
        // plane. With (0, 1, 1) the plane is 1 by 3 by 3: the nine blocks at x 3, y 64 to 66, z -1
        // to 1.
        World world = server.getWorld();
        for (int x = -mx; x <= mx; x++) {
            for (int y = -my; y <= my; y++) {
                for (int z = -mz; z <= mz; z++) world.setType(3 + x, 65 + y, z, Material.STONE);
            }
        }
        // The bedrock and obsidian corners are expected to survive the mining.
        world.setType(3 + mx, 65 + my, mz, Material.BEDROCK);
        world.setType(3 - mx, 65 - my, -mz, Material.OBSIDIAN);
        // This stone sits one step off the plane along its thin axis, at (4, 65, 0) for (0, 1, 1).
        // It must survive, which shows the mining stays within one layer.
        world.setType(4 - mx, 66 - my, 1 - mz, Material.STONE);
        run(look, "Steve break 3 65 0");
        for (int x = -mx; x <= mx; x++) {
            for (int y = -my; y <= my; y++) {
                for (int z = -mz; z <= mz; z++) {
                    // The expected block at each position is one of the two kept corners, or air
                    // everywhere else.
                    Material left = x == mx && y == my && z == mz ? Material.BEDROCK
                            : x == -mx && y == -my && z == -mz ? Material.OBSIDIAN : Material.AIR;
                    assertEquals(left, world.getType(3 + x, 65 + y, z), look + " at " + x + " " + y + " " + z);
                    // Each position is cleared after its check, so the next call starts from empty
                    // air.
                    world.setType(3 + x, 65 + y, z, Material.AIR);
                }
            }
        }
        assertEquals(Material.STONE, world.getType(4 - mx, 66 - my, 1 - mz), "behind the plane");
        world.setType(4 - mx, 66 - my, 1 - mz, Material.AIR);
    }

    @Test
    void veinMinerBreaksThePlaneAcrossTheHitFace() {
        hold("Steve", "god_pickaxe");
        // Facing +x hits the west face and gives a y–z plane. From above with pitch 90 the top
        // face is hit, which gives an x–z plane.
        assertMinedPlane("Steve tp 0.5 64 0.5 270 0", 0, 1, 1);
        assertMinedPlane("Steve tp 3.5 67 0.5 0 90", 1, 0, 1);
        // Looking away from the block, the plane is taken across the facing.
        assertMinedPlane("Steve tp 0.5 64 0.5 180 0", 1, 1, 0);
        // A protected neighbour stays, and a break that is cancelled mines nothing around it.
        World world = server.getWorld();
        // (3, 65, 1) is protected, so it stays while its neighbour is mined.
        run("setblock 3 65 0 STONE", "setblock 3 65 1 STONE", "protect 3 65 1", "Steve tp 0.5 64 0.5 270 0", "Steve break 3 65 0");
        assertEquals(Material.STONE, world.getType(3, 65, 1));
        // Protecting the block being broken cancels the break, and the stone below it must then be
        // left as well.
        run("setblock 3 65 0 STONE", "setblock 3 64 0 STONE", "protect 3 65 0", "Steve break 3 65 0");
        assertEquals(Material.STONE, world.getType(3, 64, 0));
    }

    @Test
    void autoSmeltDropsIngotsForMetalOresOnly() {
        hold("Steve", "hephaestus_hammer");
        // Gold ore (here the deepslate kind) and copper ore both drop ingots.
        assertTrue(run("setblock 3 64 0 DEEPSLATE_GOLD_ORE", "Steve break 3 64 0").contains("drop GOLD_INGOT x"));
        assertTrue(run("setblock 3 64 0 COPPER_ORE", "Steve break 3 64 0").contains("drop COPPER_INGOT x"));
        // Coal ore is not a metal, so it drops itself, as one block.
        assertTrue(run("setblock 3 64 0 COAL_ORE", "Steve break 3 64 0").contains("drop COAL_ORE x1 "));
        int most = 0;
        // The drops are random, so thirty breaks check three things. Each break gives 1 to 6
        // ingots and no ore, and at least one break gives more than one ingot.
        for (int i = 0; i < 30; i++) {
            String broken = run("setblock 3 64 0 IRON_ORE", "Steve break 3 64 0");
            // The trailing space in the pattern makes the match end right after the last digit of
            // the count.
            Matcher drop = Pattern.compile("drop IRON_INGOT x(\\d+) ").matcher(broken);
            assertTrue(drop.find() && !broken.contains("IRON_ORE x"), broken);
            int amount = Integer.parseInt(drop.group(1));
            assertTrue(amount >= 1 && amount <= 6);
            most = Math.max(most, amount);
        }
        assertTrue(most > 1, "Fortune V gives more than one ingot");
        // A protected ore gives no drop at all.
        assertFalse(run("setblock 3 64 0 IRON_ORE", "protect 3 64 0", "Steve break 3 64 0").contains("drop"));
    }

    @Test
    void fallDamageIsCancelledWithMovementItemsInHand() {
        hold("Steve", "god_boots");
        // A fall of 6 costs 6 health with the sword in hand, taking Steve from 20 to 14. With the
        // boots in hand it costs nothing.
        run("Steve fall 6");
        assertEquals(20, steve.getHealth());
        hold("Steve", "god_sword");
        run("Steve fall 6");
        assertEquals(14, steve.getHealth());
    }

    @Test
    void bowArrowsExplodeOrMark() {
        run("setblock 6 65 0 STONE", "Steve give BOW", "Steve hold 0");
        // A plain bow's arrow hits the stone at (6, 65, 0) with no blast.
        assertFalse(run("Steve shoot", "tick 5").contains("explosion"));
        hold("Steve", "god_bow");
        assertTrue(run("Steve shoot", "tick 5").contains("explosion of power 2.5 at (6."));
        run("spawn zombie Z1 4 64 0");
        hold("Steve", "artemis_crossbow");
        run("Steve shoot", "tick 5");
        assertTrue(entity("Z1").hasMetadata("hunters_mark"));
        // The glow runs for 200 ticks, and 4 of them have passed by the time the test reads it.
        assertEquals(200 - 4, entity("Z1").getPotionEffect(PotionEffectType.GLOWING).getDuration());
    }

    @Test
    void godBlocksCannotBePlaced() {
        hold("Steve", "ice_staff");
        // Placing against the stone at (3, 65, 0) would put a block at (2, 65, 0), and that spot
        // stays air for the god item.
        assertTrue(run("setblock 3 65 0 STONE", "Steve place").contains("[Steve] [sGodItems] God items cannot be placed."));
        assertEquals(Material.AIR, server.getWorld().getType(2, 65, 0));
        // An ordinary BLUE_ICE held in slot 1 is placed where the god item was not.
        run("Steve give BLUE_ICE", "Steve hold 1", "Steve place");
        assertEquals(Material.BLUE_ICE, server.getWorld().getType(2, 65, 0));
    }
}
