// Stand-in for Minecraft: an enchantment as the enchanting table offers it.
package net.minecraft.world.item.enchantment;

public class EnchantmentInstance {
    /**
     * No level here, unlike Minecraft.
     */
    public final Enchantment f_44947_;

    public EnchantmentInstance(Enchantment enchantment) {
        this.f_44947_ = enchantment;
    }
}
