/*
 * Exercises manual felling, where left clicks on the faces of the trunk take the tree down step by
 * step instead of in one break. Each test starts from a fresh oak tree in MANUAL_AROUND mode with
 * a sneaking player holding an axe. hit advances the level by some ticks, clicks one face of BASE
 * and returns the progress message.
 */
package com.norbebex.timberjack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.norbebex.timberjack.items.AxeLevelManager;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Manual felling round the trunk with left clicks (job 5). */
class ManualFellingTest {
    private static final BlockPos BASE = new BlockPos(0, 1, 0);
    private TestWorld world;
    private Player player;

    @BeforeEach
    void manualMode() throws Exception {
        world = TestWorld.oakTree();
        Config.fellingInteractionMode = Config.FellingInteractionMode.MANUAL_AROUND;
        player = world.player(Items.f_42386_, true);
    }

    @AfterEach
    void restoreConfig() throws Exception {
        TestHost.resetConfigs();
    }

    /**
     * Ticking comes first, so a call can cross the cooldown and timeout windows before it clicks.
     */
    private String hit(Direction face, int ticksBefore) {
        for (int i = 0; i < ticksBefore; i++) {
            world.level.tick();
        }
        assertFalse(player.leftClickBlock(BASE, face), "hits on the trunk are cancelled");
        return world.lastMessage(player);
    }

    @Test
    void chopsRoundTheTrunkFellTheTreeWithTheManualXp() {
        assertFalse(player.breakBlock(BASE), "the break itself is cancelled in this mode");
        assertEquals(5, world.count(Blocks.f_49999_));

        // Cuts go round clockwise: north, east, south, west. A hit 1 tick after a cut is ignored,
        // and a wrong face keeps the count and asks the player to move. The fifth cut, back on
        // NORTH, fells the tree.
        assertEquals("Timberjack: 1/5 - next cut EAST", hit(Direction.NORTH, 0));
        assertEquals("Timberjack: 1/5 - next cut EAST", hit(Direction.EAST, 1), "a hit within the cooldown is ignored");
        assertEquals("Timberjack: move around - next cut EAST (1/5)", hit(Direction.WEST, 4));
        assertEquals("Timberjack: 2/5 - next cut SOUTH", hit(Direction.EAST, 0));
        assertEquals("Timberjack: 3/5 - next cut WEST", hit(Direction.SOUTH, 4));
        assertEquals("Timberjack: 4/5 - next cut NORTH", hit(Direction.WEST, 4));
        assertEquals(5, world.count(Blocks.f_49999_));
        assertEquals("Timberjack: TIMBER!", hit(Direction.NORTH, 4));

        assertEquals(0, world.count(Blocks.f_49999_));
        assertEquals(6, AxeLevelManager.getXp(player.m_21205_()), "5 logs times the 1.15 manual multiplier");
    }

    @Test
    void progressStartsAgainAfterTheTimeout() {
        hit(Direction.NORTH, 0);
        // After 1801 ticks the earlier cut has lapsed, so the SOUTH hit counts as a fresh first
        // cut and the next face follows clockwise from it.
        assertEquals("Timberjack: 1/5 - next cut WEST", hit(Direction.SOUTH, 1801));
    }
}
