// Stand-in for Minecraft: an entity that holds an item in its hand.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public abstract ItemStack m_21205_();

    public abstract void m_21008_(InteractionHand hand, ItemStack stack);

    /** Tells watching players that the item in the slot broke; nobody else watches here. */
    public void m_21166_(EquipmentSlot slot) {
    }
}
