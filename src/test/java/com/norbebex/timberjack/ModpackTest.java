/*
 * Checks modpack settings that work through registry tags and enchantment switches. A test item
 * and a test block are registered once for the class. The tests bind them to tags named in the
 * modpack file and call updateTags so the config picks up the tag contents, then fell a tree to
 * see them treated as a tool and a log. The last test turns off the mod's tree feller enchantment
 * and checks that it drops out of the offered enchantments.
 */
package com.norbebex.timberjack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.norbebex.timberjack.enchantment.ModEnchantments;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Modpack settings: tools and logs by tag, merged when tags update; enchantments switched off (jobs 9 and 10). */
class ModpackTest {
    private static final String MODPACK = "timberjack-modpack.toml";
    private static final Item HATCHET = new Item(new Item.Properties());
    private static final Block STEM = new Block();

    static {
        ForgeRegistries.ITEMS.register(new ResourceLocation("test", "hatchet"), HATCHET);
        ForgeRegistries.BLOCKS.register(new ResourceLocation("test", "stem"), STEM);
    }

    @AfterEach
    void restoreConfig() throws Exception {
        TestHost.resetConfigs();
    }

    @Test
    void aToolInAnAllowedItemTagFellsTrees() throws Exception {
        TestHost.editConfig(MODPACK, "allowedToolTags", "[\"test:choppers\"]");
        TestWorld world = TestWorld.oakTree();
        world.player(HATCHET, true).breakBlock(new BlockPos(0, 1, 0));
        // Before the tag has members the hatchet is not a tool, so only the broken log goes.
        assertEquals(4, world.count(Blocks.f_49999_), "not yet a tool");

        ForgeRegistries.ITEMS.tags().bind(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("test:choppers")), List.of(HATCHET));
        // updateTags merges the bound tag into Config.allowedTools, and the next break, at y 2,
        // fells the four remaining logs.
        world.server.updateTags();

        assertTrue(Config.allowedTools.contains(HATCHET));
        world.player(HATCHET, true).breakBlock(new BlockPos(0, 2, 0));
        assertEquals(0, world.count(Blocks.f_49999_));
    }

    @Test
    void anExtraLogTagIsMergedWhenTagsUpdate() throws Exception {
        TestHost.editConfig(MODPACK, "additionalLogTags", "[\"test:stems\"]");
        TestWorld world = new TestWorld();
        ForgeRegistries.BLOCKS.tags().bind(TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("test:stems")), List.of(STEM));
        // Merges the stems tag into Config.additionalLogTypes, so a three-block column of STEM is
        // felled like a tree.
        world.server.updateTags();

        assertTrue(Config.additionalLogTypes.contains(new ResourceLocation("test:stem")));
        for (int y = 1; y <= 3; y++) {
            world.set(0, y, 0, STEM);
        }
        world.player(Items.f_42386_, true).breakBlock(new BlockPos(0, 1, 0));
        assertEquals(0, world.count(STEM));
    }

    @Test
    void anEnchantmentTurnedOffIsNotOffered() throws Exception {
        TestHost.boot();
        Enchantment treeFeller = ModEnchantments.TREE_FELLER.get();
        assertTrue(offered(treeFeller));
        // Setting the field is enough; no reload happens before the next check.
        Config.enableTreeFeller = false;
        assertFalse(offered(treeFeller));
    }

    private static boolean offered(Enchantment enchantment) {
        // True if the enchantment list for level 30 on a plain axe stack includes the given
        // enchantment.
        return EnchantmentHelper.m_44817_(30, new ItemStack(Items.f_42386_), false).stream().anyMatch(e -> e.f_44947_ == enchantment);
    }
}
