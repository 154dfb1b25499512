// Stand-in for Minecraft: a world of blocks and entities, with time, randomness, sounds and level events.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    /** A sound played at a block. */
    public record Sound(BlockPos pos, SoundEvent sound, float volume, float pitch) {
    }

    /** A level event at a block, such as 2001 for break particles. */
    public record LevelEvent(int type, BlockPos pos, int data) {
    }

    public final boolean f_46443_;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final RandomSource random = RandomSource.m_216327_();
    private final List<Sound> sounds = new ArrayList<>();
    private final List<LevelEvent> levelEvents = new ArrayList<>();
    protected long gameTime;

    protected Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.m_49966_());
    }

    /**
     * Flags are ignored, and true comes back even when nothing changes. Minecraft returns false
     * then.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (state.m_60795_()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos.m_7949_(), state);
        }
        return true;
    }

    public boolean m_7471_(BlockPos pos, boolean moving) {
        return m_7731_(pos, Blocks.AIR.m_49966_(), 3);
    }

    public boolean m_46961_(BlockPos pos, boolean drop) {
        return m_7740_(pos, drop, null, 512);
    }

    /**
     * Breaks a block with its break particles; with drop set its loot drops as if mined with the
     * breaker's main-hand tool. recursionLeft bounds the neighbour shape updates, which this
     * stand-in does not make.
     */
    public boolean m_7740_(BlockPos pos, boolean drop, Entity breaker, int recursionLeft) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) {
            return false;
        }
        m_46796_(2001, pos, Block.m_49956_(state));
        if (drop) {
            ItemStack tool = breaker instanceof LivingEntity living ? living.m_21205_() : ItemStack.f_41583_;
            Block.m_49881_(state, this, pos, null, breaker, tool);
        }
        return m_7731_(pos, Blocks.AIR.m_49966_(), 3);
    }

    /**
     * Always null here; Minecraft returns the entity of the block that has one.
     */
    public BlockEntity m_7702_(BlockPos pos) {
        return null;
    }

    public boolean m_7967_(Entity entity) {
        entities.add(entity);
        return true;
    }

    /** Ticks each entity not yet removed. */
    protected void tickEntities() {
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.m_213877_()) {
                entity.m_8119_();
            }
        }
    }

    public List<Entity> getEntities() {
        return entities;
    }

    /** The living entities of the class whose boxes meet the box. */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> result = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.m_213877_() && entity.getBoundingBox().intersects(box)) {
                result.add(type.cast(entity));
            }
        }
        return result;
    }

    /**
     * The sound is only recorded here; Minecraft sends it to nearby players other than except.
     */
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new Sound(pos, sound, volume, pitch));
    }

    public List<Sound> getSounds() {
        return sounds;
    }

    /** A level event such as 2001, the break particles of the state with id data; particles are not drawn here. */
    public void m_46796_(int type, BlockPos pos, int data) {
        levelEvents.add(new LevelEvent(type, pos.m_7949_(), data));
    }

    public List<LevelEvent> getLevelEvents() {
        return levelEvents;
    }

    public long m_46467_() {
        return gameTime;
    }

    public RandomSource m_213780_() {
        return random;
    }
}
