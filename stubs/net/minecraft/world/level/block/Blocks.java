// Stand-in for Minecraft: the vanilla blocks the mod, the start and the tests use, registered by id.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registers only these blocks, and their field order fixes the state ids, which therefore differ
 * from Minecraft's.
 */
public final class Blocks {
    public static final Block AIR = register("air", new Block(false) {
        @Override
        public boolean isAir() {
            return true;
        }

        @Override
        protected List<ItemStack> getDrops(RandomSource random) {
            return List.of();
        }
    });
    public static final Block DIRT = register("dirt", new Block());
    public static final Block GRASS_BLOCK = register("grass_block", new Block());
    public static final Block f_49999_ = register("oak_log", new Block());
    public static final Block f_50000_ = register("spruce_log", new Block());
    public static final Block f_50001_ = register("birch_log", new Block());
    public static final Block OAK_SAPLING = register("oak_sapling", new SaplingBlock());
    public static final Block SPRUCE_SAPLING = register("spruce_sapling", new SaplingBlock());
    public static final Block BIRCH_SAPLING = register("birch_sapling", new SaplingBlock());
    public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(OAK_SAPLING));
    public static final Block f_50051_ = register("spruce_leaves", new LeavesBlock(SPRUCE_SAPLING));
    public static final Block f_50052_ = register("birch_leaves", new LeavesBlock(BIRCH_SAPLING));

    private Blocks() {
    }

    private static Block register(String name, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation(name), block);
        return block;
    }
}
