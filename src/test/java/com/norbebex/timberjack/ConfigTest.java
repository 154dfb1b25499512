/*
 * Checks that hand edits to the mod's config files are picked up on reload. A changed value alters
 * felling, and malformed or out-of-range values fall back to their defaults, with the file
 * rewritten to match.
 */
package com.norbebex.timberjack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The config files as a user edits them and the host reloads them (jobs 1 and 8). */
class ConfigTest {
    private static final String COMMON = "timberjack-common.toml";

    @AfterEach
    void restoreConfig() throws Exception {
        TestHost.resetConfigs();
    }

    @Test
    void anEditedValueTakesEffectAfterAReload() throws Exception {
        TestWorld world = TestWorld.oakTree();
        TestHost.editConfig(COMMON, "requireSneaking", "false");

        // With requireSneaking false, a break without sneaking fells the whole tree and leaves no
        // f_49999_ blocks.
        world.player(Items.f_42386_, false).breakBlock(new BlockPos(0, 1, 0));

        assertEquals(0, world.count(Blocks.f_49999_));
    }

    @Test
    void invalidEntriesGoBackToTheirDefaults() throws Exception {
        TestHost.boot();
        TestHost.editConfig(COMMON, "woodDifficultyRules", "[\"minecraft:oak_log=abc\"]");
        TestHost.editConfig(COMMON, "maxChopSize", "99999");
        TestHost.editConfig(COMMON, "fallStyle", "\"SLOW\"");

        // The rule list is empty because "abc" is not a number, maxChopSize is 200 because 99999
        // is out of range, and fallStyle is NATURAL because SLOW is not a FallStyle.
        assertEquals(List.of(), Config.woodDifficultyRules);
        assertEquals(200, Config.maxChopSize);
        assertEquals(Config.FallStyle.NATURAL, Config.fallStyle);
        assertTrue(Files.readAllLines(TestHost.gameDir.resolve("config").resolve(COMMON)).contains("woodDifficultyRules = []"));
    }
}
