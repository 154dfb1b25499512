/*
 * Checks that logs placed by a player are still marked as player-placed after the level is saved
 * and loaded into a new ServerLevel, and that breaking the lowest one then removes only that block
 * and leaves the held stack's XP at 0.
 */
package com.norbebex.timberjack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norbebex.timberjack.items.AxeLevelManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Player-placed logs (job 4). */
class PlacedLogsTest {
    @Test
    void placedLogsStayMarkedAfterASaveAndReloadAndAreNotFelled() throws Exception {
        TestWorld world = new TestWorld();
        // The logs are placed through the player's placeBlock rather than TestWorld.set, because
        // the tracker is expected to mark only player placements.
        Player builder = world.player(Items.f_42386_, false);
        for (int y = 1; y <= 4; y++) {
            builder.placeBlock(new BlockPos(0, y, 0), Blocks.f_49999_.m_49966_());
        }
        // The new ServerLevel below is built on world.folder, so the marks have to be saved there
        // before it is made.
        world.level.save();

        ServerLevel reloaded = new ServerLevel(new MinecraftServer(), world.folder);
        assertTrue(Timberjack.getLogTracker(reloaded).isPlayerPlaced(new BlockPos(0, 3, 0)));
        for (int y = 1; y <= 4; y++) {
            // The column is set again in the reloaded level without any player, so a player-placed
            // mark on it can only come from the saved data.
            reloaded.m_7731_(new BlockPos(0, y, 0), Blocks.f_49999_.m_49966_(), 3);
        }
        Player player = new Player(reloaded, "tester");
        player.m_20260_(true);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42386_));

        // Breaking y 1 should leave y 2 standing and the stack at 0 XP, since a felled column
        // would also clear the logs above it.
        assertTrue(player.breakBlock(new BlockPos(0, 1, 0)), "a marked log breaks as a vanilla block");
        assertTrue(reloaded.m_8055_(new BlockPos(0, 2, 0)).m_60713_(Blocks.f_49999_));
        assertEquals(0, AxeLevelManager.getXp(player.m_21205_()));
    }
}
