// Stand-in for Minecraft: the player's inventory screen, with its 2x2 crafting slots.
package net.minecraft.world.inventory;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu {
    private final List<ItemStack> craftSlots = Arrays.asList(ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_);

    /**
     * Always four empty stacks here, unlike Minecraft, whose craft grid holds what the player puts
     * in.
     */
    public Container m_39730_() {
        return () -> craftSlots;
    }
}
