// Stand-in for Minecraft: a kind of item, with its durability.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.registries.ForgeRegistries;

public class Item {
    private static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final int maxDamage;

    public Item(Properties properties) {
        this.maxDamage = properties.durability;
    }

    /** The item of a block, null when it has none. */
    public static Item byBlock(Block block) {
        // A block without an item gives null here, but air in Minecraft.
        return BY_BLOCK.get(block);
    }

    static void bindBlock(Block block, Item item) {
        BY_BLOCK.put(block, item);
    }

    public String m_5524_() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return "item." + id.m_135827_() + "." + id.getPath();
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    /** Forge's question whether the item can do a tool's action. */
    public boolean canPerformAction(ItemStack stack, ToolAction action) {
        return false;
    }

    public static class Properties {
        private int durability;

        public Properties durability(int durability) {
            this.durability = durability;
            return this;
        }
    }
}
