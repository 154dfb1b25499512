// Stand-in for Minecraft: draws blocks; records each block it is asked to draw, with its pose.
package net.minecraft.client.renderer.block;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4f;

public class BlockRenderDispatcher {
    /** A block drawn with the pose matrix it was drawn at. */
    public record DrawnBlock(BlockState state, Matrix4f pose) {
    }

    private final List<DrawnBlock> drawn = new ArrayList<>();

    public List<DrawnBlock> getDrawn() {
        return drawn;
    }

    public void m_110912_(BlockState state, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
        // Records instead of drawing; buffers, light and overlay are ignored.
        drawn.add(new DrawnBlock(state, new Matrix4f(poseStack.m_85850_().m_252922_())));
    }
}
