// Stand-in for Minecraft: which items an enchantment may go on.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.TieredItem;

public enum EnchantmentCategory {
    /** Digging tools. */
    DIGGER,
    /** Anything that wears out. */
    BREAKABLE;

    public boolean canEnchant(Item item) {
        // Any tiered item passes here; Minecraft's DIGGER needs a digger item.
        return this == DIGGER ? item instanceof TieredItem : item.getMaxDamage() > 0;
    }
}
