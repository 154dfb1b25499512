/*
 * Fells trees through the player's break path in a TestWorld and checks drops, experience, axe
 * wear, refusals, replanting, leaf decay and collapse under different Config settings. Each test
 * sets static Config fields directly and relies on the after-each reset to undo them. breakBlock
 * returns false when the mod cancels the vanilla break to fell the tree, and true when a normal
 * single-log break goes through. The second argument to player(...) picks the sneaking case the
 * test name describes.
 */
package com.norbebex.timberjack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.norbebex.timberjack.entity.FallingTreeEntity;
import com.norbebex.timberjack.items.AxeLevelManager;
import com.norbebex.timberjack.registry.ModEntities;
import com.norbebex.timbermod.items.TimberjackAxe;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Felling and normal chopping through the player's break path (jobs 2, 3, 8 and 15). */
class FellingTest {
    /**
     * The log every test breaks; in the hand-built trunks it is the lowest of y 1 to 5.
     */
    private static final BlockPos BASE = new BlockPos(0, 1, 0);

    @AfterEach
    void restoreConfig() throws Exception {
        TestHost.resetConfigs();
    }

    @Test
    void sneakingBreakFellsTheTreeWithItsLeaves() throws Exception {
        TestWorld world = TestWorld.oakTree();
        Player player = world.player(Items.f_42386_, true);

        assertFalse(player.breakBlock(BASE), "the vanilla break is cancelled");

        assertEquals(0, world.count(Blocks.f_49999_));
        assertEquals(0, world.count(Blocks.OAK_LEAVES));
        // One dropped log item per felled log, which makes five for the oakTree trunk.
        assertEquals(5, world.entities(ItemEntity.class).stream().filter(i -> i.m_32055_().m_41720_() == Item.byBlock(Blocks.f_49999_)).count());
        // Experience arrives as a single orb at BASE worth one point per log, and the axe gains
        // the same 5 XP and 5 points of damage.
        List<ExperienceOrb> orbs = world.entities(ExperienceOrb.class);
        assertEquals(1, orbs.size());
        assertEquals(BASE, orbs.get(0).m_20183_());
        assertEquals(5, orbs.get(0).getValue());
        ItemStack axe = player.m_21205_();
        assertEquals(5, AxeLevelManager.getXp(axe));
        assertEquals(5, axe.getDamageValue());
        // The felling also spawns one FallingTreeEntity as its visual.
        assertEquals(1, world.entities(FallingTreeEntity.class).size());
    }

    @Test
    void theFallingTreeSavesAndLoads() throws Exception {
        TestWorld world = TestWorld.oakTree();
        world.player(Items.f_42386_, true).breakBlock(BASE);
        FallingTreeEntity visual = world.entities(FallingTreeEntity.class).get(0);

        // Round trip through save and load: a fresh entity of the registered type must read back
        // what the felled tree wrote.
        FallingTreeEntity loaded = ModEntities.FALLING_TREE.get().create(world.level);
        loaded.load(visual.save(new CompoundTag()));

        assertEquals(visual.getRelativeBlocks(), loaded.getRelativeBlocks());
        assertEquals(visual.getDurationTicks(), loaded.getDurationTicks());
        assertEquals(visual.getFallDirectionDegrees(), loaded.getFallDirectionDegrees());
        assertEquals(visual.m_20183_(), loaded.m_20183_());
    }

    @Test
    void theTimberjackAxeResolvesByItsIdAndFellsTrees() throws Exception {
        // Looking the axe up by its id means the test covers its registration, its place in
        // Config.allowedTools and its English display name.
        Item axe = ForgeRegistries.ITEMS.getValue(new ResourceLocation("timberjack:timberjack_axe"));
        assertTrue(axe instanceof TimberjackAxe);
        assertTrue(Config.allowedTools.contains(axe));
        TestWorld world = TestWorld.oakTree();
        Player player = world.player(axe, true);
        assertEquals("Timberjack Axe", player.hoverItem(new ItemStack(axe)).get(0).getString());
        player.breakBlock(BASE);
        assertEquals(0, world.count(Blocks.f_49999_));
    }

    @Test
    void aTrunkTwoBlocksAwayStandsAfterTheFelling() throws Exception {
        TestWorld world = new TestWorld();
        // Two five-log trunks two blocks apart on x with air between them; felling the trunk at x
        // 0 leaves all five logs of the other standing.
        for (int y = 1; y <= 5; y++) {
            world.set(0, y, 0, Blocks.f_49999_);
            world.set(-2, y, 0, Blocks.f_49999_);
        }
        world.player(Items.f_42386_, true).breakBlock(BASE);
        assertEquals(5, world.count(Blocks.f_49999_));
    }

    @Test
    void breakParticlesFollowTheirSetting() throws Exception {
        // Runs both settings in turn, each on a fresh world; with particles on, each of the five
        // logs raises one level event of type 2001.
        for (boolean particles : new boolean[] {false, true}) {
            Config.enableParticles = particles;
            TestWorld world = TestWorld.oakTree();
            world.player(Items.f_42386_, true).breakBlock(BASE);
            assertEquals(particles ? 5 : 0, world.level.getLevelEvents().stream().filter(e -> e.type() == 2001).count());
        }
    }

    @Test
    void safetyCapTierAndTreeSizeRulesRefuseWithAMessage() throws Exception {
        // Each rule on its own refuses the five-log tree. The cap refuses it first, since 5 logs
        // exceed a maxChopSize of 3.
        Config.maxChopSize = 3;
        assertRefused("Timberjack safety cap: tree has 5 logs (max 3)");
        Config.maxChopSize = 200;
        // The tier rule requires tier 3 for oak_log, and the held axe is tier 2.
        Config.minimumToolTierRules = List.of("minecraft:oak_log=3");
        assertRefused("This wood requires tool tier 3 (current: 2)");
        Config.minimumToolTierRules = List.of();
        // The held axe's tier 2 matches "2=3", which allows 3 logs against the tree's 5; the
        // earlier rules were cleared, so only this one applies.
        Config.maxTreeSizeByToolTier = List.of("0=2", "2=3");
        assertRefused("This axe can fell at most 3 logs at once (tree: 5)");
    }

    /**
     * A refused felling falls back to a normal break: breakBlock returns true, the player gets the
     * message, and 4 of the 5 logs remain.
     */
    private static void assertRefused(String message) throws Exception {
        TestWorld world = TestWorld.oakTree();
        Player player = world.player(Items.f_42386_, true);
        assertTrue(player.breakBlock(BASE), "the single log breaks as normal");
        assertEquals(message, world.lastMessage(player));
        assertEquals(4, world.count(Blocks.f_49999_));
    }

    @Test
    void autoReplantTakesASaplingFromTheInventoryFirst() throws Exception {
        Config.autoReplant = true;
        TestWorld world = TestWorld.oakTree();
        Player player = world.player(Items.f_42386_, true);
        ItemStack saplings = new ItemStack(Item.byBlock(Blocks.OAK_SAPLING), 3);
        // Another stack goes into the inventory first, so the replant has to search past it; one
        // of the three saplings is used.
        player.m_150109_().add(new ItemStack(Item.byBlock(Blocks.f_50000_)));
        player.m_150109_().add(saplings);

        player.breakBlock(BASE);

        assertTrue(world.level.m_8055_(BASE).m_60713_(Blocks.OAK_SAPLING));
        assertEquals(2, saplings.getCount());
    }

    @Test
    void autoReplantTakesADroppedSaplingWhenTheInventoryHasNone() throws Exception {
        Config.autoReplant = true;
        TestWorld world = TestWorld.oakTree();
        // A single sapling lies on the ground near the trunk at x -1.5 and the inventory has none;
        // the replant takes it, and the emptied ItemEntity is removed.
        ItemEntity dropped = new ItemEntity(world.level, -1.5D, 1.0D, 0.5D, new ItemStack(Item.byBlock(Blocks.OAK_SAPLING)));
        world.level.m_7967_(dropped);

        world.player(Items.f_42386_, true).breakBlock(BASE);

        assertTrue(world.level.m_8055_(BASE).m_60713_(Blocks.OAK_SAPLING));
        assertTrue(dropped.m_213877_(), "the emptied item entity is gone");
    }

    @Test
    void withoutTheVisualLeavesDecayInBatchesOfServerTasks() throws Exception {
        Config.enableFallAnimation = false;
        TestWorld world = TestWorld.oakTree();
        // The leaf count is taken before felling and compared afterwards, since no leaves go at
        // once.
        int leaves = world.count(Blocks.OAK_LEAVES);

        world.player(Items.f_42386_, true).breakBlock(BASE);

        assertEquals(0, world.count(Blocks.f_49999_));
        assertEquals(leaves, world.count(Blocks.OAK_LEAVES));
        // Leaves are queued as server tasks of up to 20 each, so the count rounds up: 45 leaves
        // make (45 + 19) / 20 = 3 tasks.
        assertEquals((leaves + 19) / 20, world.server.pendingTasks());
        assertTrue(world.entities(FallingTreeEntity.class).isEmpty());
        // A single level tick runs the queued tasks, and every leaf is gone.
        world.level.tick();
        assertEquals(0, world.count(Blocks.OAK_LEAVES));
    }

    @Test
    void normalChopCollapsesTheUpperTreeWhenEnabled() throws Exception {
        Config.collapseUpperTreeOnNormalChop = true;
        TestWorld world = TestWorld.oakTree();
        int leaves = world.count(Blocks.OAK_LEAVES);
        Player player = world.player(Items.f_42386_, false);

        // The break without sneaking goes through as vanilla and earns baseXpPerLog for the single
        // log.
        assertTrue(player.breakBlock(BASE));

        assertEquals(Config.baseXpPerLog, AxeLevelManager.getXp(player.m_21205_()));
        // The four logs above BASE and every leaf become falling blocks, so no f_49999_ blocks
        // stay in place.
        assertEquals(4 + leaves, world.entities(FallingBlockEntity.class).size());
        assertEquals(0, world.count(Blocks.f_49999_));
        // A hundred ticks give every falling block time to land, and the lowest upper log comes
        // down into the emptied BASE.
        for (int i = 0; i < 100; i++) {
            world.level.tick();
        }
        assertTrue(world.entities(FallingBlockEntity.class).isEmpty());
        assertTrue(world.level.m_8055_(BASE).m_60713_(Blocks.f_49999_), "the upper logs landed on the stump's place");
    }

    @Test
    void creativePlayerChopsNormallyWithBreakInCreativeOff() throws Exception {
        // With breakInCreative off, a creative player's sneaking break is not a felling: one log
        // goes and the axe gets only baseXpPerLog.
        Config.breakInCreative = false;
        TestWorld world = TestWorld.oakTree();
        Player player = world.player(Items.f_42386_, true);
        player.setCreative(true);

        assertTrue(player.breakBlock(BASE));

        assertEquals(4, world.count(Blocks.f_49999_));
        assertEquals(Config.baseXpPerLog, AxeLevelManager.getXp(player.m_21205_()));
    }
}
