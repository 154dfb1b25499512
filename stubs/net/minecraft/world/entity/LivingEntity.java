// Stand-in for Minecraft: an entity that holds items in its hands.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private ItemStack offHand = ItemStack.f_41583_;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public ItemStack m_21205_() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return offHand;
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        offHand = stack;
    }

    /** Tells watching players that the item in the slot broke; nobody else watches here. */
    public void m_21166_(EquipmentSlot slot) {
    }
}
