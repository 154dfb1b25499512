// Stand-in for Minecraft: an enchantment at a level, as the enchanting table offers it.
package net.minecraft.world.item.enchantment;

public class EnchantmentInstance {
    public final Enchantment f_44947_;
    public final int level;

    public EnchantmentInstance(Enchantment enchantment, int level) {
        this.f_44947_ = enchantment;
        this.level = level;
    }
}
