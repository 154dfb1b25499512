/*
 * Draws a falling-tree entity as its stored blocks, tilted together as one rigid body about a
 * horizontal axis through the entity's origin. Each frame it reads the entity's relative block map
 * and fall direction, turns that direction into a perpendicular axis, and rotates by the entity's
 * eased angle for the current partial tick. It then draws every block at its offset before calling
 * the base renderer.
 */
package com.norbebex.timberjack.client.renderer;

import com.norbebex.timberjack.entity.FallingTreeEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class FallingTreeRenderer extends EntityRenderer<FallingTreeEntity> {
    private final BlockRenderDispatcher blockRenderer;

    public FallingTreeRenderer(EntityRendererProvider.Context context) {
        super(context);
        blockRenderer = context.m_234597_();
        f_114477_ = 0.0f;
    }

    @Override
    public void m_7392_(FallingTreeEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        Map<BlockPos, BlockState> blocks = entity.getRelativeBlocks();
        // On the client the block map stays empty until the synced tag has been decoded, so
        // nothing is drawn before then.
        if (entity.m_213877_() || blocks.isEmpty()) {
            return;
        }
        float directionRadians = (float) Math.toRadians(entity.getFallDirectionDegrees());
        float fallX = (float) Math.cos(directionRadians);
        float fallZ = (float) Math.sin(directionRadians);
        // Perpendicular to the fall direction so the rotation tips the top toward it: at 0 degrees
        // the fall vector is (1,0,0), the axis is (0,0,-1), and a positive angle turns +Y toward
        // +X.
        Vector3f rotationAxis = new Vector3f(fallZ, 0.0f, -fallX).normalize();
        float rotationRadians = (float) Math.toRadians(entity.getRotationDegrees(partialTick));

        poseStack.m_85836_();
        poseStack.m_252781_(new Quaternionf().fromAxisAngleRad(rotationAxis, rotationRadians));
        for (var entry : blocks.entrySet()) {
            BlockPos relativePos = entry.getKey();
            poseStack.m_85836_();
            // The entity sits at the pivot's column centre (pivot + 0.5 on X and Z) while a block
            // draws from its corner, so X and Z are shifted back by half a block. Y is not shifted
            // because the entity's Y is the pivot block's bottom face.
            poseStack.m_85837_(relativePos.m_123341_() - 0.5D, relativePos.m_123342_(), relativePos.m_123343_() - 0.5D);
            blockRenderer.m_110912_(entry.getValue(), poseStack, buffer, packedLight, OverlayTexture.f_118083_);
            poseStack.m_85849_();
        }
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(FallingTreeEntity entity) {
        return null;
    }
}
