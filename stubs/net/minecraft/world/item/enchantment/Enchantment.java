// Stand-in for Minecraft: an enchantment, with its category and levels.
package net.minecraft.world.item.enchantment;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Keeps only the category, ignoring rarity and slots; its name is the registry id and level, not
 * Minecraft's translated text.
 */
public class Enchantment {
    public enum Rarity { COMMON, UNCOMMON, RARE }

    private final EnchantmentCategory category;

    public Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this.category = category;
    }

    /** Whether the enchantment can go on the stack. */
    public boolean m_6081_(ItemStack stack) {
        return category.canEnchant(stack.m_41720_());
    }

    public int m_6586_() {
        return 1;
    }

    public Component m_44700_(int level) {
        return Component.m_237113_(ForgeRegistries.ENCHANTMENTS.getKey(this) + " " + level);
    }

    public boolean m_6589_() {
        return false;
    }

    public boolean m_6591_() {
        return false;
    }

    public boolean m_44695_(Enchantment other) {
        return this != other;
    }
}
