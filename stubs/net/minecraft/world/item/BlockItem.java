// Stand-in for Minecraft: the item that places a block.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/**
 * Only links block and item; unlike Minecraft's, it places nothing.
 */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        bindBlock(block, this);
    }

    public Block m_40614_() {
        return block;
    }

    @Override
    public String m_5524_() {
        return block.m_7705_();
    }
}
