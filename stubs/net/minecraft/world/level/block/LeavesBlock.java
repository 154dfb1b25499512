// Stand-in for Minecraft: leaves, which drop their sapling one time in twenty.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class LeavesBlock extends Block {
    private final Block sapling;

    public LeavesBlock(Block sapling) {
        this.sapling = sapling;
    }

    @Override
    protected List<ItemStack> getDrops(RandomSource random) {
        // No sticks or apples drop here, unlike Minecraft.
        return random.m_188503_(20) == 0 ? List.of(new ItemStack(Item.byBlock(sapling))) : List.of();
    }
}
