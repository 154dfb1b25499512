/*
 * Registers three rare, main-hand, digger-category enchantments under the "timberjack" namespace
 * through one deferred register. The register has to be attached to the mod event bus before the
 * RegistryObject fields resolve. The three classes share one shape and differ only in their Config
 * flag and display text. Each gates its stack check on that flag, so turning the flag off stops
 * the enchantment from being accepted on a stack while it stays registered.
 */
package com.norbebex.timberjack.enchantment;

import com.norbebex.timberjack.Config;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEnchantments {
    public static final DeferredRegister<Enchantment> ENCHANTMENTS = DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "timberjack");

    /**
     * The constructor reference runs only when the deferred register fires, and the entry's id
     * becomes "timberjack:tree_feller".
     */
    public static final RegistryObject<Enchantment> TREE_FELLER = ENCHANTMENTS.register("tree_feller", TreeFellerEnchantment::new);
    public static final RegistryObject<Enchantment> NATURE_BLESSING = ENCHANTMENTS.register("nature_blessing", NatureBlessingEnchantment::new);
    public static final RegistryObject<Enchantment> TIMBER_MASTERY = ENCHANTMENTS.register("timber_mastery", TimberMasteryEnchantment::new);

    public static class TreeFellerEnchantment extends Enchantment {
        public TreeFellerEnchantment() {
            super(Rarity.RARE, EnchantmentCategory.DIGGER, new EquipmentSlot[] {EquipmentSlot.MAINHAND});
        }

        @Override
        public boolean m_6081_(ItemStack stack) {
            // Config is read on every call rather than cached, so a changed flag applies at the
            // next check. When the flag is false, super is never consulted.
            return Config.enableTreeFeller && super.m_6081_(stack);
        }

        @Override
        public int m_6586_() {
            return 3;
        }

        @Override
        public Component m_44700_(int level) {
            // Plain literal text rather than a translation key, with the level appended as digits,
            // so level 2 reads "Tree Feller 2" in every language.
            return Component.m_237113_("Tree Feller " + level);
        }
    }

    public static class NatureBlessingEnchantment extends Enchantment {
        public NatureBlessingEnchantment() {
            super(Rarity.RARE, EnchantmentCategory.DIGGER, new EquipmentSlot[] {EquipmentSlot.MAINHAND});
        }

        @Override
        public boolean m_6081_(ItemStack stack) {
            // Same gating as Tree Feller, here keyed on enableNatureBlessing.
            return Config.enableNatureBlessing && super.m_6081_(stack);
        }

        @Override
        public int m_6586_() {
            return 3;
        }

        @Override
        public Component m_44700_(int level) {
            return Component.m_237113_("Nature's Blessing " + level);
        }
    }

    public static class TimberMasteryEnchantment extends Enchantment {
        public TimberMasteryEnchantment() {
            super(Rarity.RARE, EnchantmentCategory.DIGGER, new EquipmentSlot[] {EquipmentSlot.MAINHAND});
        }

        @Override
        public boolean m_6081_(ItemStack stack) {
            // Same gating, keyed on enableTimberMastery; all three return 3 from m_6586_.
            return Config.enableTimberMastery && super.m_6081_(stack);
        }

        @Override
        public int m_6586_() {
            return 3;
        }

        @Override
        public Component m_44700_(int level) {
            return Component.m_237113_("Timber Mastery " + level);
        }
    }
}
