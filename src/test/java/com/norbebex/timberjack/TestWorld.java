/*
 * Builds a level for the tests: the constructor boots the mod through TestHost, creates a
 * ServerLevel in a new temporary folder and lays a 13 by 13 dirt floor at y 0. tree, set and
 * player add blocks and a player to it, while count, entities and lastMessage read the results
 * back. Every block write goes through set. count only scans x and z from -8 to 8 and y from 0 to
 * 20.
 */
package com.norbebex.timberjack;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

/** A fresh server level on dirt, with trees and a player, for the job tests. */
final class TestWorld {
    final MinecraftServer server = new MinecraftServer();
    final Path folder;
    final ServerLevel level;

    TestWorld() throws Exception {
        // TestHost.boot loads the mod only on its first call, so every later world in the run
        // reuses that load.
        TestHost.boot();
        folder = Files.createTempDirectory("timberjack-world");
        level = new ServerLevel(server, folder);
        // x and z from -6 to 6 give 13 by 13 dirt blocks, which covers every leaf a tree at the
        // origin places (at most 2 out).
        for (int x = -6; x <= 6; x++) {
            for (int z = -6; z <= 6; z++) {
                set(x, 0, z, Blocks.DIRT);
            }
        }
    }

    /** A world with a five-log oak tree at the origin. */
    static TestWorld oakTree() throws Exception {
        TestWorld world = new TestWorld();
        world.tree(0, 0, 5, Blocks.f_49999_, Blocks.OAK_LEAVES);
        return world;
    }

    void set(int x, int y, int z, Block block) {
        level.m_7731_(new BlockPos(x, y, z), block.m_49966_(), 3);
    }

    /** A trunk of height logs from y 1, with leaves round its top two layers and a cap above. */
    void tree(int x, int z, int height, Block log, Block leaves) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                for (int y = height - 1; y <= height + 1; y++) {
                    // Layers height-1 and height get leaves within a Manhattan distance of 3,
                    // leaving out the trunk column; the cap layer height+1 gets distance 1, centre
                    // included. For height 5 that is 20 leaves each at y 4 and 5, plus 5 at y 6,
                    // so 45 in all.
                    int reach = y > height ? 1 : 3;
                    if (Math.abs(dx) + Math.abs(dz) <= reach && (dx != 0 || dz != 0 || y > height)) {
                        set(x + dx, y, z + dz, leaves);
                    }
                }
            }
        }
        // The leaf loop skipped the trunk column below the cap, so these logs replace no leaves.
        for (int y = 1; y <= height; y++) {
            set(x, y, z, log);
        }
    }

    /** A player east of the origin holding the item. */
    Player player(Item item, boolean sneaking) {
        Player player = new Player(level, "tester");
        // At x 2.5, z 0.5 the player stands two blocks east of the origin column, with their feet
        // at y 1, just above the floor.
        player.m_6034_(2.5D, 1.0D, 0.5D);
        player.m_20260_(sneaking);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        return player;
    }

    int count(Block block) {
        int found = 0;
        // The box is wider than the floor and runs up to y 20, so asking for dirt also counts the
        // 169 floor blocks.
        for (int x = -8; x <= 8; x++) {
            for (int y = 0; y <= 20; y++) {
                for (int z = -8; z <= 8; z++) {
                    found += level.m_8055_(new BlockPos(x, y, z)).m_60713_(block) ? 1 : 0;
                }
            }
        }
        return found;
    }

    <T extends Entity> List<T> entities(Class<T> type) {
        // The box spans x and z from -20 to 20 and y from -70 to 40, which takes in entities that
        // fall below the floor.
        return level.m_45976_(type, new AABB(-20, -70, -20, 20, 40, 20));
    }

    String lastMessage(Player player) {
        // Returns the newest message, so the player needs at least one.
        return player.getMessages().get(player.getMessages().size() - 1).getString();
    }
}
