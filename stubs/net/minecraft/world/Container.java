// Stand-in for Minecraft: a set of item slots.
package net.minecraft.world;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public interface Container {
    List<ItemStack> getItems();
}
