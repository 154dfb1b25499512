// Stand-in for Minecraft: reads and writes a stack's enchantments and rolls the enchanting table's offer.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    /** The enchantment's level on the stack, 0 when absent. */
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        return m_44831_(stack).getOrDefault(enchantment, 0);
    }

    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        Map<Enchantment, Integer> result = new LinkedHashMap<>();
        if (stack.getTag() == null) {
            return result;
        }
        ListTag list = stack.getTag().m_128437_("Enchantments", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            Enchantment enchantment = ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation(entry.getString("id")));
            if (enchantment != null) {
                result.put(enchantment, entry.m_128451_("lvl"));
            }
        }
        return result;
    }

    /** Replaces the stack's enchantments with the map. */
    public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) {
        ListTag list = new ListTag();
        enchantments.forEach((enchantment, level) -> {
            if (level > 0) {
                CompoundTag entry = new CompoundTag();
                entry.putString("id", ForgeRegistries.ENCHANTMENTS.getKey(enchantment).toString());
                entry.m_128405_("lvl", level);
                list.add(entry);
            }
        });
        // An empty map still writes an empty list here; Minecraft removes the key.
        stack.m_41784_().m_128365_("Enchantments", list);
    }

    /** The enchantments the table could roll: every registered one that can go on the stack, treasure ones only when allowed. */
    public static List<EnchantmentInstance> m_44817_(int power, ItemStack stack, boolean treasure) {
        List<EnchantmentInstance> result = new ArrayList<>();
        for (Enchantment enchantment : ForgeRegistries.ENCHANTMENTS.getValues()) {
            // The power is ignored here; Minecraft keeps only the levels it reaches.
            if ((treasure || !enchantment.m_6591_()) && enchantment.m_6081_(stack)) {
                result.add(new EnchantmentInstance(enchantment));
            }
        }
        return result;
    }
}
