// Stand-in for Minecraft: a block as it stands in the world; each block here has one state.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Wraps one block and its id; collision is a full cube or empty, where Minecraft uses each block's
 * own shape.
 */
public final class BlockState {
    private final Block block;
    private final int id;

    public BlockState(Block block, int id) {
        this.block = block;
        this.id = id;
    }

    public int id() {
        return id;
    }

    public Block m_60734_() {
        return block;
    }

    public boolean m_60713_(Block other) {
        return block == other;
    }

    public boolean m_204336_(TagKey<Block> tag) {
        return ForgeRegistries.BLOCKS.tags().getTag(tag).contains(block);
    }

    public boolean m_60795_() {
        return block.isAir();
    }

    public VoxelShape m_60812_(Level level, BlockPos pos) {
        return block.hasCollision() ? VoxelShape.BLOCK : VoxelShape.EMPTY;
    }

    @Override
    public String toString() {
        return "Block{" + ForgeRegistries.BLOCKS.getKey(block) + "}";
    }
}
