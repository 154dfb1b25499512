/*
 * Builds two six-high columns at x 0 and x 3, joined at y 6 by blocks at x 1 and x 2, then breaks
 * the base of the x 0 column with a sneaking player in single-tree mode and checks what still
 * stands.
 */
package com.norbebex.timberjack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Tree detection through a sneaking break (job 6). */
class SingleTreeTest {
    /**
     * Deleting and reloading the config files after each test puts their values back to the
     * defaults before the next test runs.
     */
    @AfterEach
    void restoreConfig() throws Exception {
        TestHost.resetConfigs();
    }

    @Test
    void singleTreeFellsOnlyTheHitTrunkOfTwoTouchingTrees() throws Exception {
        // The mode is set on Config directly, so no config file is edited for this test.
        Config.treeDetectionMode = Config.TreeDetectionMode.SINGLE_TREE;
        TestWorld world = new TestWorld();
        for (int y = 1; y <= 6; y++) {
            world.set(0, y, 0, Blocks.f_49999_);
            world.set(3, y, 0, Blocks.f_49999_);
        }
        world.set(1, 6, 0, Blocks.f_49999_);
        world.set(2, 6, 0, Blocks.f_49999_);

        world.player(Items.f_42386_, true).breakBlock(new BlockPos(0, 1, 0));

        // 7 = the six logs of the x 3 column plus the bridge block at x 2; the x 0 column and the
        // bridge block at x 1 go, so the bridge is split between the two trunks.
        assertEquals(7, world.count(Blocks.f_49999_), "the other trunk and its half of the branch stand");
        assertTrue(world.level.m_8055_(new BlockPos(3, 1, 0)).m_60713_(Blocks.f_49999_));
        assertTrue(world.level.m_8055_(new BlockPos(1, 6, 0)).m_60795_());
    }
}
