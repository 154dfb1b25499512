// Stand-in for Minecraft: the vanilla enchantments the mod and the tests use, registered by id.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registers only efficiency and unbreaking, with their vanilla maximum levels 5 and 3.
 */
public final class Enchantments {
    private static final EquipmentSlot[] MAIN_HAND = {EquipmentSlot.MAINHAND};

    /** Efficiency. */
    public static final Enchantment f_44984_ = register("efficiency", new Enchantment(Enchantment.Rarity.COMMON, EnchantmentCategory.DIGGER, MAIN_HAND) {
        @Override
        public int m_6586_() {
            return 5;
        }
    });
    public static final Enchantment UNBREAKING = register("unbreaking", new Enchantment(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.BREAKABLE, MAIN_HAND) {
        @Override
        public int m_6586_() {
            return 3;
        }
    });

    private Enchantments() {
    }

    private static Enchantment register(String name, Enchantment enchantment) {
        ForgeRegistries.ENCHANTMENTS.register(new ResourceLocation(name), enchantment);
        return enchantment;
    }
}
