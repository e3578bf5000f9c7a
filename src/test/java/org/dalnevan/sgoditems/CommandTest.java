/*
 * Checks the /goditems command as used by players and by the console: the menus it opens, the give
 * and bypass subcommands, help and tab completion. The replies are read from the output text.
 * title reads the plain text of whatever inventory a player has open, which shows which menu a
 * command brought up.
 */
package org.dalnevan.sgoditems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;

class CommandTest extends PluginTest {

    private String title(String name) {
        // The title is flattened to plain text, so the assertions compare words rather than
        // formatting.
        return Server.plain(player(name).getOpenInventory().title());
    }

    @Test
    void bareCommandOpensTheMenuForUsersOnly() {
        run("join Steve", "Steve /goditems");
        // A bare /goditems from a player opens the menu, while the console gets the usage line
        // instead.
        assertEquals("God Items Menu", title("Steve"));
        assertTrue(run("/goditems").contains("[CONSOLE] [sGodItems] Usage: /goditems give <item|all> [player]"));
        String denied = run("join Alex", "Alex deny sgoditems.use", "Alex /goditems");
        assertTrue(denied.contains("[Alex] [sGodItems] You do not have permission to do that."));
        // Without sgoditems.use, Alex is refused, and his open view stays the default Crafting
        // one.
        assertEquals("Crafting", title("Alex"));
    }

    @Test
    void menuOpensTheAdminMenuForAdmins() {
        run("join Steve op", "join Alex", "Steve /goditems menu", "Alex /goditems menu");
        // The same menu subcommand opens the admin menu for the operator Steve and the plain menu
        // for Alex.
        assertEquals("God Items Admin", title("Steve"));
        assertEquals("God Items Menu", title("Alex"));
        assertTrue(run("/goditems menu").contains("[CONSOLE] Console cannot use GUI."));
    }

    @Test
    void givePutsTheItemsInTheTargetsInventory() {
        run("join Steve op", "join Alex");
        // The item key is typed in upper case and still matched. A give to oneself sends only the
        // receiver's line.
        String self = run("Steve /goditems give GOD_SWORD");
        slotOf(player("Steve").getInventory(), "god_sword");
        assertTrue(self.contains("[Steve] You received god_sword.") && !self.contains("Gave"));

        String other = run("Steve /goditems give zeus_bolt Alex");
        slotOf(player("Alex").getInventory(), "zeus_bolt");
        // A give to someone else tells both the receiver and the giver.
        assertTrue(other.contains("[Alex] You received zeus_bolt.") && other.contains("[Steve] Gave zeus_bolt to Alex."));

        String all = run("/goditems give all Alex");
        assertTrue(all.contains("[Alex] [sGodItems] You received every god item."));
        assertTrue(all.contains("[CONSOLE] Gave every god item to Alex."));
        // chronos_clock is one item that give all must include.
        slotOf(player("Alex").getInventory(), "chronos_clock");
    }

    @Test
    void giveErrorsAreAnswered() {
        run("join Alex");
        assertTrue(run("/goditems give nothing Alex").contains("[CONSOLE] [sGodItems] There is no god item by that name."));
        assertTrue(run("/goditems give god_sword Nobody").contains("[CONSOLE] Player Nobody is not online."));
        // From the console, give needs a player name.
        assertTrue(run("/goditems give god_sword").contains("Console must specify a player"));
        assertTrue(run("/goditems give").contains("Usage: /goditems give <item|all> [player]"));
        assertTrue(run("Alex /goditems give god_sword").contains("[Alex] [sGodItems] You do not have permission"));
        // Alex is not an operator and gets nothing, so slot 0 stays empty.
        assertEquals(null, player("Alex").getInventory().getItem(0));
    }

    @Test
    void bypassSkipsCooldownsUntilToggledOff() {
        run("join Steve op");
        hold("Steve", "hermes_feather");
        // Two clicks in a row hit the feather's cooldown. With the bypass on, both uses go through
        // and no cooldown text appears.
        assertTrue(run("Steve right", "Steve right").contains("Ability on cooldown"));
        assertTrue(run("/goditems bypass Steve").contains("[CONSOLE] [sGodItems] Enabled cooldown bypass for Steve"));
        String bypassed = run("Steve right", "Steve right");
        assertTrue(!bypassed.contains("cooldown") && bypassed.split("Ability used!").length == 3);
        assertTrue(run("/goditems bypass Steve").contains("Disabled cooldown bypass for Steve"));
        // Running bypass a second time turns it off, and the cooldown applies again.
        assertTrue(run("Steve right").contains("Ability on cooldown"));
    }

    @Test
    void helpListsCommandsAndItemKeys() {
        String help = run("/goditems help");
        assertTrue(help.contains("[CONSOLE] --- sGodItems Help ---"));
        assertTrue(help.contains("/goditems bypass <player> - Toggles permanent cooldown bypass."));
        assertTrue(help.contains("Available Items: ") && help.contains("hermes_feather") && help.contains("miner_boots"));
    }

    @Test
    void tabCompletesSubcommandsItemsAndPlayers() {
        run("join Steve op", "join Alex", "join alfred");
        // With nothing typed after the command, all five subcommands are offered, in this order.
        assertTrue(run("tab Steve /goditems ").contains("completions: [give, bypass, menu, reload, help]"));
        String items = run("tab Steve /goditems give x");
        assertTrue(items.contains("[all, ") && items.contains("god_sword"));
        // The player prefix is matched without regard to case, so AL offers both Alex and alfred.
        assertTrue(run("tab Steve /goditems give all AL").contains("completions: [Alex, alfred]"));
        assertTrue(run("tab Steve /goditems bypass s").contains("completions: [Steve]"));
        // menu takes no further argument, so no completions are offered.
        assertTrue(run("tab Steve /goditems menu x").contains("completions: []"));
    }
}
