// Stand-in for Minecraft: a kind of block, with one state, its item drop and its collision.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Gives each block a single state, numbered in a shared list by construction order; a Minecraft
 * block can have many.
 */
public class Block {
    private static final List<BlockState> STATES = new ArrayList<>();
    private final BlockState defaultState;
    private final boolean collides;

    public Block() {
        this(true);
    }

    protected Block(boolean collides) {
        this.collides = collides;
        this.defaultState = new BlockState(this, STATES.size());
        STATES.add(defaultState);
    }

    public BlockState m_49966_() {
        return defaultState;
    }

    /** The numeric id of a state. */
    public static int m_49956_(BlockState state) {
        return state.id();
    }

    /** The state with a numeric id, air for an unknown id. */
    public static BlockState m_49803_(int id) {
        return id >= 0 && id < STATES.size() ? STATES.get(id) : Blocks.AIR.m_49966_();
    }

    public static Block m_49814_(Item item) {
        return item instanceof BlockItem blockItem ? blockItem.m_40614_() : Blocks.AIR;
    }

    public String m_7705_() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        return "block." + id.m_135827_() + "." + id.getPath();
    }

    public Holder<Block> m_204297_() {
        return new Holder<>(new ResourceKey<>(Registries.f_256747_.location(), ForgeRegistries.BLOCKS.getKey(this)));
    }

    /** Drops the block's loot as item entities at the block's centre. */
    public static void m_49881_(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
        // Unlike Minecraft, which rolls loot tables with the tool and scatters drops around the
        // centre, this ignores tool, entity and block entity and drops at the exact centre.
        for (ItemStack drop : state.m_60734_().getDrops(level.m_213780_())) {
            level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, drop));
        }
    }

    /** The block's own item. */
    protected List<ItemStack> getDrops(RandomSource random) {
        Item item = Item.byBlock(this);
        return item == null ? List.of() : List.of(new ItemStack(item));
    }

    public boolean isAir() {
        return false;
    }

    public boolean hasCollision() {
        return collides;
    }
}
