// Stand-in for Minecraft: a player's 36 item slots, with the selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> f_35974_ = Arrays.asList(new ItemStack[36]);
    public int selected;

    public Inventory() {
        f_35974_.replaceAll(stack -> ItemStack.f_41583_);
    }

    /** Puts the stack into the first empty slot. */
    public boolean add(ItemStack stack) {
        // The stack takes the first empty slot whole, without merging into matching stacks as
        // Minecraft's Inventory does.
        int slot = f_35974_.indexOf(ItemStack.f_41583_);
        if (slot < 0) {
            return false;
        }
        f_35974_.set(slot, stack);
        return true;
    }

    public boolean m_36063_(ItemStack stack) {
        return f_35974_.stream().anyMatch(item -> !item.m_41619_() && ItemStack.m_150942_(item, stack));
    }

    /** Removes up to count matching items from the slots, then from the container; returns how many went. */
    public int m_36022_(Predicate<ItemStack> matches, int count, Container container) {
        int removed = removeFrom(f_35974_, matches, count);
        return removed + removeFrom(container.getItems(), matches, count - removed);
    }

    private static int removeFrom(List<ItemStack> slots, Predicate<ItemStack> matches, int count) {
        int removed = 0;
        for (int i = 0; i < slots.size() && removed < count; i++) {
            ItemStack stack = slots.get(i);
            if (!stack.m_41619_() && matches.test(stack)) {
                int taken = Math.min(count - removed, stack.getCount());
                stack.m_41774_(taken);
                removed += taken;
                if (stack.m_41619_()) {
                    slots.set(i, ItemStack.f_41583_);
                }
            }
        }
        return removed;
    }
}
