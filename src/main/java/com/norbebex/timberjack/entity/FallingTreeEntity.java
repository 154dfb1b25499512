/*
 * A display-only entity that plays a felled tree toppling over. On the server, initializeVisual
 * stores the blocks relative to a pivot and picks a horizontal fall direction away from the
 * player, with optional random variance. It sizes the duration from height and style, probes
 * terrain for the angle where the fall stops, and writes all of this into synced data. Each server
 * tick plays the impact once when the tick counter reaches the duration, then discards the entity
 * a few ticks later. Clients rebuild the block map lazily from the synced tag, and the renderer
 * asks getRotationDegrees for the eased angle of each frame.
 */
package com.norbebex.timberjack.entity;

import com.norbebex.timberjack.Config;
import com.norbebex.timberjack.registry.ModSounds;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class FallingTreeEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_FALL_DIRECTION = SynchedEntityData.m_135353_(FallingTreeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> DATA_DURATION = SynchedEntityData.m_135353_(FallingTreeEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DATA_IMPACT_ANGLE = SynchedEntityData.m_135353_(FallingTreeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> DATA_STYLE = SynchedEntityData.m_135353_(FallingTreeEntity.class, EntityDataSerializers.f_135028_);
    /**
     * A map has no entity-data serializer, so the blocks travel as one compound tag holding a
     * list.
     */
    private static final EntityDataAccessor<CompoundTag> DATA_BLOCKS = SynchedEntityData.m_135353_(FallingTreeEntity.class, EntityDataSerializers.f_135042_);

    /**
     * Insertion order is kept, so encoding order and the particle block chosen in playImpact are
     * stable.
     */
    private final Map<BlockPos, BlockState> relativeBlocks = new LinkedHashMap<>();
    /**
     * Neither synced nor saved; after a reload it is null and playImpact falls back to the
     * entity's own position.
     */
    private BlockPos impactPos;
    private boolean impactPlayed;

    public FallingTreeEntity(EntityType<?> type, Level level) {
        super(type, level);
        f_19794_ = true;
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(DATA_FALL_DIRECTION, 0.0f);
        // Defaults give 22 ticks and a full 90-degree fall, meaning the trunk ends flat.
        f_19804_.m_135372_(DATA_DURATION, 22);
        f_19804_.m_135372_(DATA_IMPACT_ANGLE, 90.0f);
        f_19804_.m_135372_(DATA_STYLE, Config.FallStyle.NATURAL.ordinal());
        f_19804_.m_135372_(DATA_BLOCKS, new CompoundTag());
    }

    public void initializeVisual(Map<BlockPos, BlockState> worldBlocks, BlockPos pivot, Player player, double directionVarianceDegrees) {
        // Cleared so a repeated call does not mix two trees.
        relativeBlocks.clear();
        for (var entry : worldBlocks.entrySet()) {
            // Keys become offsets from the pivot: a block at (10,65,4) with pivot (10,64,4) is
            // stored as (0,1,0).
            relativeBlocks.put(entry.getKey().m_121996_(pivot), entry.getValue());
        }

        // Horizontal vector from the player to the pivot column's centre, so the tree falls away
        // from the player.
        Vec3 fallVector = new Vec3(pivot.m_123341_() + 0.5D - player.m_20185_(), 0.0D, pivot.m_123343_() + 0.5D - player.m_20189_());
        // A player standing on the column centre gives a near-zero vector, so the flattened look
        // direction is used instead. Looking straight up or down flattens to near zero as well,
        // which leaves the fixed +Z default.
        if (fallVector.m_82556_() < 0.0001D) {
            Vec3 look = player.m_20154_();
            fallVector = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        }
        if (fallVector.m_82556_() < 0.0001D) {
            fallVector = new Vec3(0.0D, 0.0D, 1.0D);
        }
        fallVector = fallVector.m_82541_();
        if (directionVarianceDegrees > 0.0D) {
            // Uniform random angle in [-v, +v]; a variance of 15 degrees allows up to about ±0.262
            // rad. The next line applies the standard 2D rotation in the XZ plane.
            double variance = (f_19796_.m_188500_() * 2.0D - 1.0D) * Math.toRadians(directionVarianceDegrees);
            double cos = Math.cos(variance);
            double sin = Math.sin(variance);
            fallVector = new Vec3(fallVector.f_82479_ * cos - fallVector.f_82481_ * sin, 0.0D, fallVector.f_82479_ * sin + fallVector.f_82481_ * cos).m_82541_();
        }
        // Stored as atan2(z, x) in degrees, which the renderer turns back into cos/sin; (0,0,1)
        // gives 90.
        float directionDegrees = (float) Math.toDegrees(Math.atan2(fallVector.f_82481_, fallVector.f_82479_));
        // Height is the highest relative Y plus one, so a map holding only pivot-level blocks, or
        // an empty map, gives 1.
        int height = relativeBlocks.keySet().stream().mapToInt(Vec3i::m_123342_).max().orElse(0) + 1;
        int duration = calculateDuration(height, Config.fallStyle);
        // Probing covers at least 2 blocks; with terrain stopping disabled the tree always falls
        // the full 90 degrees.
        float impactAngle = Config.fallStopsAtTerrain ? calculateImpactAngle(pivot, fallVector, Math.max(2, height)) : 90.0f;

        f_19804_.m_135381_(DATA_FALL_DIRECTION, directionDegrees);
        f_19804_.m_135381_(DATA_DURATION, duration);
        f_19804_.m_135381_(DATA_IMPACT_ANGLE, impactAngle);
        f_19804_.m_135381_(DATA_STYLE, Config.fallStyle.ordinal());
        f_19804_.m_135381_(DATA_BLOCKS, encodeBlocks(relativeBlocks));
        m_6034_(pivot.m_123341_() + 0.5D, pivot.m_123342_(), pivot.m_123343_() + 0.5D);
        impactPos = calculateImpactPosition(pivot, fallVector, Math.max(2, height), impactAngle);

        // Sounds are issued only when f_46443_ is false. Pitch is jittered to 0.72–0.84 for the
        // start sound and 0.92–1.08 for the fall sound.
        if (!m_9236_().f_46443_) {
            if (Config.fallStartSoundVolume > 0.0D) {
                m_9236_().m_5594_(null, pivot, SoundEvents.f_12634_, SoundSource.BLOCKS, (float) Config.fallStartSoundVolume, 0.72f + f_19796_.m_188501_() * 0.12f);
            }
            if (Config.fallSoundVolume > 0.0D) {
                m_9236_().m_5594_(null, pivot, ModSounds.TREE_FALL.get(), SoundSource.BLOCKS, (float) Config.fallSoundVolume, 0.92f + f_19796_.m_188501_() * 0.16f);
            }
        }
    }

    /**
     * Example: 20 base ticks, height 10, 2 ticks per height with scaling on gives 20 + 6·2 = 32;
     * CINEMATIC ×1.3 gives 41.6, rounded to 42. Heights of 4 or less add nothing. The cap is
     * applied before the floor, so 6 wins if the configured maximum is lower.
     */
    private int calculateDuration(int height, Config.FallStyle style) {
        double ticks = Config.fallAnimationTicks;
        if (Config.scaleFallDurationWithTreeSize) {
            ticks += Math.max(0, height - 4) * Config.fallTicksPerHeight;
        }
        ticks *= switch (style) {
            case FAST -> 0.7;
            case NATURAL -> 1.0;
            case CINEMATIC -> 1.3;
        };
        return Math.max(6, Math.min(Config.maxFallAnimationTicks, (int) Math.round(ticks)));
    }

    /**
     * Angles count from vertical and sweep 12 to 90 in 2-degree steps, sampling the tilted trunk
     * line at 1.25, 2.0, 2.75 … up to height. The first angle with a solid sample returns one step
     * back, never below 10, so a hit at 40 returns 38. With no hit the tree lies flat at 90.
     */
    private float calculateImpactAngle(BlockPos pivot, Vec3 fallVector, int height) {
        for (int angle = 12; angle <= 90; angle += 2) {
            double radians = Math.toRadians(angle);
            double horizontalScale = Math.sin(radians);
            double verticalScale = Math.cos(radians);
            for (double along = 1.25D; along <= height; along += 0.75D) {
                double x = pivot.m_123341_() + 0.5D + fallVector.f_82479_ * along * horizontalScale;
                double y = pivot.m_123342_() + along * verticalScale;
                double z = pivot.m_123343_() + 0.5D + fallVector.f_82481_ * along * horizontalScale;
                BlockPos sample = BlockPos.m_274561_(x, y, z);
                if (hasCollision(sample)) {
                    return Math.max(10.0f, angle - 2.0f);
                }
                double fractionalY = y - Math.floor(y);
                // A sample within 0.2 of a block's bottom also checks the block below, so a
                // surface just under the point still stops the fall.
                if (fractionalY < 0.2D && hasCollision(sample.m_7495_())) {
                    return Math.max(10.0f, angle - 2.0f);
                }
            }
        }
        return 90.0f;
    }

    private boolean hasCollision(BlockPos pos) {
        BlockState state = m_9236_().m_8055_(pos);
        // A position blocks the fall only when its state passes the m_60795_ check and its
        // collision shape at that position is non-empty.
        return !state.m_60795_() && !state.m_60812_(m_9236_(), pos).m_83281_();
    }

    /**
     * Lands at 80% of the height along the tilted trunk, at least 1 block. Height 10 at 90 degrees
     * falling toward +X from pivot (0,64,0) gives reach 8 and the position (8,64,0).
     */
    private BlockPos calculateImpactPosition(BlockPos pivot, Vec3 fallVector, int height, float impactAngle) {
        double radians = Math.toRadians(impactAngle);
        double reach = Math.max(1.0D, height * 0.8D);
        return BlockPos.m_274561_(
            pivot.m_123341_() + 0.5D + fallVector.f_82479_ * reach * Math.sin(radians),
            pivot.m_123342_() + reach * Math.cos(radians),
            pivot.m_123343_() + 0.5D + fallVector.f_82481_ * reach * Math.sin(radians)
        );
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The synced tag can arrive after the spawn, so clients keep trying to decode until blocks
        // appear.
        if (m_9236_().f_46443_ && relativeBlocks.isEmpty()) {
            decodeSyncedBlocks();
        }
        if (!m_9236_().f_46443_) {
            if (!impactPlayed && f_19797_ >= getDurationTicks()) {
                impactPlayed = true;
                playImpact();
            }
            // The entity lingers at its final angle for 10 ticks in CINEMATIC style, or 4 ticks
            // otherwise, before it is discarded.
            if (f_19797_ > getDurationTicks() + (getFallStyle() == Config.FallStyle.CINEMATIC ? 10 : 4)) {
                m_146870_();
            }
        }
    }

    private void playImpact() {
        BlockPos at = impactPos == null ? m_20183_() : impactPos;
        if (Config.fallImpactSoundVolume > 0.0D) {
            m_9236_().m_5594_(null, at, SoundEvents.f_12630_, SoundSource.BLOCKS, (float) Config.fallImpactSoundVolume, getFallStyle() == Config.FallStyle.CINEMATIC ? 0.62f : 0.76f);
        }
        if (getFallStyle() == Config.FallStyle.CINEMATIC && Config.cinematicImpactEffects && Config.cinematicParticleBursts > 0 && !relativeBlocks.isEmpty()) {
            BlockState representative = relativeBlocks.values().stream().findFirst().orElse(null);
            if (representative != null) {
                // Bursts are capped at 64, each offset by -2..2 on X and Z and 0..1 on Y around
                // the impact point.
                int bursts = Math.min(Config.cinematicParticleBursts, 64);
                for (int i = 0; i < bursts; i++) {
                    BlockPos burstPos = at.m_7918_(f_19796_.m_188503_(5) - 2, f_19796_.m_188503_(2), f_19796_.m_188503_(5) - 2);
                    // 2001: block break particles for the given state id
                    m_9236_().m_46796_(2001, burstPos, Block.m_49956_(representative));
                }
            }
        }
    }

    public float getFallDirectionDegrees() {
        return f_19804_.m_135370_(DATA_FALL_DIRECTION);
    }

    public int getDurationTicks() {
        // The floor of 1 keeps the progress division in getRotationDegrees away from zero.
        return Math.max(1, f_19804_.m_135370_(DATA_DURATION));
    }

    public float getImpactAngleDegrees() {
        return Math.max(1.0f, Math.min(90.0f, f_19804_.m_135370_(DATA_IMPACT_ANGLE)));
    }

    public Config.FallStyle getFallStyle() {
        int ordinal = f_19804_.m_135370_(DATA_STYLE);
        Config.FallStyle[] values = Config.FallStyle.values();
        // Out-of-range ordinals clamp to the first or last style instead of throwing.
        return values[Math.max(0, Math.min(values.length - 1, ordinal))];
    }

    public float getRotationDegrees(float partialTick) {
        // Example: with NATURAL style, progress 0.5 gives 0.5^1.65 ≈ 0.319, or about 28.7 degrees
        // for a 90-degree fall. FAST style at 0.5 gives 0.75, or 67.5 degrees.
        float progress = Math.min(1.0f, (f_19797_ + partialTick) / (float) getDurationTicks());
        float eased = switch (getFallStyle()) {
            case FAST -> 1.0f - (1.0f - progress) * (1.0f - progress);
            case NATURAL -> (float) Math.pow(progress, 1.65D);
            // Creeps for the first 10% of the fall, reaching 0.018, then the second branch starts
            // at exactly 0.018, so the curve has no jump.
            case CINEMATIC -> {
                if (progress <= 0.1f) {
                    yield progress * 0.18f;
                }
                float moving = (progress - 0.1f) / 0.9f;
                yield 0.018f + 0.982f * (float) Math.pow(moving, 1.85D);
            }
        };
        return Math.min(1.0f, eased) * getImpactAngleDegrees();
    }

    public Map<BlockPos, BlockState> getRelativeBlocks() {
        if (relativeBlocks.isEmpty() && m_9236_().f_46443_) {
            decodeSyncedBlocks();
        }
        // A read-only view; the renderer cannot change the map.
        return Collections.unmodifiableMap(relativeBlocks);
    }

    private CompoundTag encodeBlocks(Map<BlockPos, BlockState> blocks) {
        CompoundTag result = new CompoundTag();
        ListTag list = new ListTag();
        for (var entry : blocks.entrySet()) {
            CompoundTag blockTag = new CompoundTag();
            BlockPos pos = entry.getKey();
            blockTag.m_128405_("X", pos.m_123341_());
            blockTag.m_128405_("Y", pos.m_123342_());
            blockTag.m_128405_("Z", pos.m_123343_());
            blockTag.m_128405_("State", Block.m_49956_(entry.getValue()));
            list.add(blockTag);
        }
        result.m_128365_("Blocks", list);
        return result;
    }

    private void decodeSyncedBlocks() {
        CompoundTag tag = f_19804_.m_135370_(DATA_BLOCKS);
        // The default synced tag has no "Blocks" key, so the map is left as it is and the client
        // retries on later ticks.
        if (!tag.m_128441_("Blocks")) {
            return;
        }
        relativeBlocks.clear();
        // 10 is the compound tag type id
        ListTag list = tag.m_128437_("Blocks", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag blockTag = list.m_128728_(i);
            BlockPos relativePos = new BlockPos(blockTag.m_128451_("X"), blockTag.m_128451_("Y"), blockTag.m_128451_("Z"));
            // Missing keys read as 0, so a malformed entry lands at the pivot.
            relativeBlocks.put(relativePos, Block.m_49803_(blockTag.m_128451_("State")));
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("FallDirection", getFallDirectionDegrees());
        tag.m_128405_("Duration", getDurationTicks());
        tag.m_128350_("ImpactAngle", getImpactAngleDegrees());
        tag.m_128405_("Style", getFallStyle().ordinal());
        // Values written here are the clamped getter results, and the block tag is written exactly
        // as synced.
        tag.m_128365_("Blocks", f_19804_.m_135370_(DATA_BLOCKS));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        f_19804_.m_135381_(DATA_FALL_DIRECTION, tag.m_128457_("FallDirection"));
        // Older or partial tags fall back to at least 1 tick, a 90-degree angle and NATURAL style.
        // impactPos and impactPlayed are not restored.
        f_19804_.m_135381_(DATA_DURATION, Math.max(1, tag.m_128451_("Duration")));
        f_19804_.m_135381_(DATA_IMPACT_ANGLE, tag.m_128441_("ImpactAngle") ? tag.m_128457_("ImpactAngle") : 90.0f);
        f_19804_.m_135381_(DATA_STYLE, tag.m_128441_("Style") ? tag.m_128451_("Style") : Config.FallStyle.NATURAL.ordinal());
        if (tag.m_128441_("Blocks")) {
            f_19804_.m_135381_(DATA_BLOCKS, tag.m_128469_("Blocks"));
        }
        decodeSyncedBlocks();
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // The spawn packet carries no block list; clients rebuild it from the synced tag.
        return new ClientboundAddEntityPacket(this);
    }
}
