// Stand-in for Minecraft: a block falling under gravity, set down again where it lands.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
    private BlockState state = Blocks.AIR.m_49966_();
    private double speed;

    public FallingBlockEntity(EntityType<FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    /** Turns the block at pos into a falling block; the block becomes air. */
    public static FallingBlockEntity m_201971_(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity entity = new FallingBlockEntity(EntityType.FALLING_BLOCK, level);
        entity.state = state;
        entity.m_6034_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D);
        level.m_7731_(pos, Blocks.AIR.m_49966_(), 3);
        level.m_7967_(entity);
        return entity;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().m_5776_()) {
            return;
        }
        speed += 0.04D;
        double y = getY() - speed;
        BlockPos below = BlockPos.m_274561_(m_20185_(), y, m_20189_());
        // Lands on any block with collision and sets its state just above, without Minecraft's air
        // drag or its item drop when placing fails.
        if (!m_9236_().m_8055_(below).m_60812_(m_9236_(), below).m_83281_()) {
            m_9236_().m_7731_(below.m_7494_(), state, 3);
            m_146870_();
        } else if (y < -64.0D) {
            m_146870_();
        } else {
            m_6034_(m_20185_(), y, m_20189_());
        }
    }
}
