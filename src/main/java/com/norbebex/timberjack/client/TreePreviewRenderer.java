package com.norbebex.timberjack.client;

import com.norbebex.timberjack.ChopEntireTree;
import com.norbebex.timberjack.Config;
import com.norbebex.timberjack.ModpackCompatibility;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Set;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Client-side renderer for the tree outline preview.
 * Shows a highlighted outline of all logs that would be chopped.
 * Also handles the overlay showing log count.
 */
public class TreePreviewRenderer {

    /**
     * This set is shared with the overlay handler, which shows its size. Null or empty means there
     * is nothing to show.
     */
    private static Set<BlockPos> currentPreviewBlocks = null;
    private static BlockPos currentTargetPos = null;
    private static long lastUpdateTime = 0;
    private static final int UPDATE_INTERVAL = 100; // Update every 100ms

    /**
     * Render the outline when player is looking at a log
     */
    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The handler fires for every render stage. Filtering to one stage draws the outline once
        // per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }

        // Check if we should be showing the preview
        if (!Config.highlightTree && !Config.showBlockCount) {
            // Each early exit that clears the set also stops the overlay from showing a stale
            // count.
            currentPreviewBlocks = null;
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        Level level = mc.f_91073_;

        if (player == null || level == null) {
            return;
        }

        // Check if player is holding an allowed axe
        ItemStack heldItem = player.m_21205_();
        if (!ModpackCompatibility.isAllowedTool(heldItem)) {
            currentPreviewBlocks = null;
            return;
        }

        // Check if player is sneaking (if required)
        if (Config.requireSneaking && !player.m_6144_()) {
            currentPreviewBlocks = null;
            return;
        }

        // Check if player is looking at a block
        HitResult hitResult = mc.f_91077_;
        if (!(hitResult instanceof BlockHitResult blockHit)) {
            currentPreviewBlocks = null;
            return;
        }

        BlockPos pos = blockHit.m_82425_();
        BlockState state = level.m_8055_(pos);

        // Check if it's a log
        long currentTime = System.currentTimeMillis();
        // The tree search reruns when the crosshair moves to another block, or at most every 100
        // ms on the same block. That refresh picks up logs broken or placed since the last search.
        // lastUpdateTime advances only after a search, so non-log targets are re-checked every
        // frame.
        if (currentTime - lastUpdateTime > UPDATE_INTERVAL || !pos.equals(currentTargetPos)) {
            if (ChopEntireTree.isLog(state)) {
                // Find all connected logs (expensive, so we cache it)
                currentPreviewBlocks = ChopEntireTree.findConnectedLogs(level, pos);
                currentTargetPos = pos;
                lastUpdateTime = currentTime;
            } else {
                currentPreviewBlocks = null;
            }
        }

        // Render the outline if we found logs and the feature is enabled
        if (Config.highlightTree && currentPreviewBlocks != null && !currentPreviewBlocks.isEmpty()) {
            renderTreePreview(event, currentPreviewBlocks);
        }
    }

    /**
     * Render the block count overlay when looking at a log
     */
    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Only show if feature is enabled and we have blocks to show
        if (!Config.showBlockCount || currentPreviewBlocks == null || currentPreviewBlocks.isEmpty()) {
            return;
        }

        // Only render on crosshair overlay
        if (event.getOverlay() != VanillaGuiOverlay.CROSSHAIR.type()) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        GuiGraphics guiGraphics = event.getGuiGraphics();
        int screenWidth = event.getWindow().m_85445_();
        int screenHeight = event.getWindow().m_85446_();

        // Render below the crosshair
        Component text = Component.m_237110_("timberjack.overlay.log_count", currentPreviewBlocks.size());
        int x = screenWidth / 2;
        // The text is placed 12 pixels below the screen centre, clear of the crosshair.
        int y = screenHeight / 2 + 12;

        // Draw text with shadow for visibility
        guiGraphics.m_280653_(mc.f_91062_, text, x, y, 0xA0FFA0);
    }

    /**
     * Render the outline boxes around all connected logs
     *
     * @param event The render level event
     * @param blocks Set of block positions to outline
     */
    private static void renderTreePreview(RenderLevelStageEvent event, Set<BlockPos> blocks) {
        PoseStack poseStack = event.getPoseStack();
        poseStack.m_85836_();

        // Get camera position for world offset
        Minecraft mc = Minecraft.m_91087_();
        Camera camera = mc.f_91063_.m_109153_();
        poseStack.m_85837_(
            -camera.m_90583_().f_82479_,
            -camera.m_90583_().f_82480_,
            -camera.m_90583_().f_82481_
        );

        // Setup rendering
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172757_);
        // With depth testing off, the outline stays visible through leaves and other blocks. It is
        // re-enabled after drawing.
        RenderSystem.disableDepthTest();
        RenderSystem.disableCull();
        RenderSystem.lineWidth(3.0F);

        // Get color from config
        int color = Config.previewOutlineColor;
        // The colour is read as packed 0xRRGGBB. For example, 0x33CC66 gives r=0.2, g=0.8 and
        // b=0.4. Any higher byte is ignored, and alpha is fixed below.
        float r = ((color >> 16) & 0xFF) / 255.0f;
        float g = ((color >> 8) & 0xFF) / 255.0f;
        float b = (color & 0xFF) / 255.0f;
        float a = 0.8f;

        Tesselator tessellator = Tesselator.m_85913_();
        BufferBuilder builder = tessellator.m_85915_();
        // In LINES mode every two consecutive vertices form one segment. addLine must always emit
        // exactly two vertices, or all later segments pair up wrongly.
        builder.m_166779_(VertexFormat.Mode.LINES, DefaultVertexFormat.f_166851_);

        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();

        // Render a box outline for each log block
        for (BlockPos pos : blocks) {
            // Create slightly larger box to avoid z-fighting
            AABB box = new AABB(pos).m_82400_(0.002);
            // Each log adds 12 edges, which is 24 vertices, to the single buffer.
            renderBox(builder, pose, normal, box, r, g, b, a);
        }

        // All boxes are submitted in one draw after the loop.
        tessellator.m_85914_();

        // Restore state
        RenderSystem.enableCull();
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
        // State is restored after drawing, so later rendering does not inherit the wide lines,
        // disabled culling or blending.
        RenderSystem.lineWidth(1.0F);

        poseStack.m_85849_();
    }

    /**
     * Render a box outline (12 edges)
     */
    private static void renderBox(BufferBuilder builder, Matrix4f pose, Matrix3f normal,
                                 AABB box, float r, float g, float b, float a) {
        float minX = (float) box.f_82288_;
        float minY = (float) box.f_82289_;
        float minZ = (float) box.f_82290_;
        float maxX = (float) box.f_82291_;
        float maxY = (float) box.f_82292_;
        float maxZ = (float) box.f_82293_;

        // Bottom face edges
        addLine(builder, pose, normal, minX, minY, minZ, maxX, minY, minZ, r, g, b, a);
        addLine(builder, pose, normal, maxX, minY, minZ, maxX, minY, maxZ, r, g, b, a);
        addLine(builder, pose, normal, maxX, minY, maxZ, minX, minY, maxZ, r, g, b, a);
        addLine(builder, pose, normal, minX, minY, maxZ, minX, minY, minZ, r, g, b, a);

        // Top face edges
        addLine(builder, pose, normal, minX, maxY, minZ, maxX, maxY, minZ, r, g, b, a);
        addLine(builder, pose, normal, maxX, maxY, minZ, maxX, maxY, maxZ, r, g, b, a);
        addLine(builder, pose, normal, maxX, maxY, maxZ, minX, maxY, maxZ, r, g, b, a);
        addLine(builder, pose, normal, minX, maxY, maxZ, minX, maxY, minZ, r, g, b, a);

        // Vertical edges
        addLine(builder, pose, normal, minX, minY, minZ, minX, maxY, minZ, r, g, b, a);
        addLine(builder, pose, normal, maxX, minY, minZ, maxX, maxY, minZ, r, g, b, a);
        addLine(builder, pose, normal, maxX, minY, maxZ, maxX, maxY, maxZ, r, g, b, a);
        addLine(builder, pose, normal, minX, minY, maxZ, minX, maxY, maxZ, r, g, b, a);
    }

    /**
     * Add a line to the buffer
     */
    private static void addLine(BufferBuilder builder, Matrix4f pose, Matrix3f normal,
                               float x1, float y1, float z1, float x2, float y2, float z2,
                               float r, float g, float b, float a) {
        // Calculate normal for the line
        float dx = x2 - x1;
        float dy = y2 - y1;
        float dz = z2 - z1;
        float length = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        // A zero-length edge returns before emitting either vertex. This keeps vertex pairs
        // aligned and avoids dividing by zero.
        if (length == 0) return;

        // The unit direction is written into each vertex's normal slot. The line format uses it to
        // orient the segment.
        dx /= length;
        dy /= length;
        dz /= length;

        // Add both endpoints of the line
        builder.m_252986_(pose, x1, y1, z1)
               .m_85950_(r, g, b, a)
               .m_252939_(normal, dx, dy, dz)
               .m_5752_();

        builder.m_252986_(pose, x2, y2, z2)
               .m_85950_(r, g, b, a)
               .m_252939_(normal, dx, dy, dz)
               .m_5752_();
    }
}
