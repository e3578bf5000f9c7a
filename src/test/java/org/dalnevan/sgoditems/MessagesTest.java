/*
 * Checks how MessagesManager turns entries of messages.yml into text: the prefix, the choice
 * between MiniMessage and legacy § parsing, placeholder pairs, and keys that are missing.
 */
package org.dalnevan.sgoditems;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Server;
import org.dalnevan.sgoditems.messages.MessagesManager;
import org.junit.jupiter.api.Test;

class MessagesTest extends PluginTest {

    @Test
    void sectionSignsPickTheLegacyParserAndPlaceholdersAreReplaced() throws Exception {
        write("messages.yml", String.join("\n", "prefix: '<gray>[GI]</gray> '", "mini: '<red>Hi {player}'",
                "legacy: '§cHi {player}'", "pair: '{a} and {b}'"));
        MessagesManager.reload();
        assertEquals("<gray>[GI]</gray> <red>Hi {player}", MiniMessage.miniMessage().serialize(MessagesManager.getComponent("mini")));
        // The § in the entry selects the legacy parser for the whole line, so the prefix's tags
        // stay as literal text.
        assertEquals("<gray>[GI]</gray> Hi {player}", Server.plain(MessagesManager.getComponent("legacy")));
        assertEquals("<gray>[GI]</gray> Hi {player}", Server.legacyToPlain(MessagesManager.get("legacy")));
        assertEquals("<red>Hi Steve", MiniMessage.miniMessage().serialize(MessagesManager.getComponent("legacy", "{player}", "Steve")));
        assertEquals("<red>Hi Steve", MiniMessage.miniMessage().serialize(MessagesManager.getComponent("mini", "{player}", "Steve")));
        // Placeholders are given as key and value pairs. {b} comes with no value and becomes
        // empty.
        assertEquals("x and ", Server.plain(MessagesManager.getComponent("pair", "{a}", "x", "{b}")));
        assertEquals("[GI] Missing message: nope", Server.plain(MessagesManager.getComponent("nope")));
        // getRaw returns the missing-key text with no prefix.
        assertEquals("<red>Missing message: nope", MessagesManager.getRaw("nope"));
    }
}
