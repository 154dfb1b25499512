// Stand-in for Minecraft: registers the vanilla content and binds the vanilla tags, once.
package net.minecraft.server;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {
    }

    public static synchronized void bootStrap() {
        if (done) {
            return;
        }
        done = true;
        // Binds tag members directly at bootstrap; in Minecraft, tags are filled from data packs
        // when a server loads, not by bootStrap.
        ForgeRegistries.BLOCKS.tags().bind(BlockTags.f_13106_, List.of(Blocks.f_49999_, Blocks.f_50000_, Blocks.f_50001_));
        ForgeRegistries.BLOCKS.tags().bind(BlockTags.f_13035_, List.of(Blocks.OAK_LEAVES, Blocks.f_50051_, Blocks.f_50052_));
        ForgeRegistries.BLOCKS.tags().bind(BlockTags.f_144274_, List.of(Blocks.DIRT, Blocks.GRASS_BLOCK));
        ForgeRegistries.ITEMS.tags().bind(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("axes")), List.of(
                Items.WOODEN_AXE, Items.STONE_AXE, Items.f_42386_, Items.GOLDEN_AXE, Items.DIAMOND_AXE, Items.NETHERITE_AXE));
        Enchantments.f_44984_.getClass();
        SoundEvents.f_12634_.getClass();
        EntityType.ITEM.getClass();
    }
}
