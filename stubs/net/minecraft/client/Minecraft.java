// Stand-in for Minecraft: the game client, with its player, level, crosshair target, font, renderer and screen.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** Full block and sky light. */
    private static final int FULL_BRIGHT = 0xF000F0;
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public HitResult f_91077_;
    public final Font f_91062_ = new Font();
    public final GameRenderer f_91063_ = new GameRenderer();
    public Screen screen;
    /** The window, by its GUI-scaled size. */
    public Window window = new Window(854, 480);
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private ServerLevel server;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** Opens the screen (or none) at the window's size. */
    public void m_91152_(Screen screen) {
        // The old screen is not told it was removed, and null closes to nothing even outside a
        // world; Minecraft's shows the title screen then.
        this.screen = screen;
        if (screen != null) {
            screen.init(this, window.m_85445_(), window.m_85446_());
        }
    }

    public BlockRenderDispatcher getBlockRenderer() {
        return blockRenderer;
    }

    /** Joins the integrated server's level as a new local player: a client level that sees its blocks and gets its entities. */
    public LocalPlayer joinWorld(ServerLevel server, String playerName) {
        this.server = server;
        f_91073_ = new ClientLevel(server);
        server.connect(new ClientPacketListener(f_91073_));
        f_91074_ = new LocalPlayer(f_91073_, playerName);
        return f_91074_;
    }

    /** One game tick: the integrated server's level, then the client level. */
    public void tick() {
        server.tick();
        f_91073_.tick();
    }

    /**
     * Draws one frame: in a world, the crosshair target is picked, the camera set at the player's
     * eyes, the level's stages and each entity drawn through its type's renderer, then the overlays;
     * last the open screen. Gives the frame's GUI drawing; the Tesselator and the block renderer
     * hold its draws.
     */
    public GuiGraphics frame(float partialTick) {
        Tesselator.m_85913_().getDraws().clear();
        blockRenderer.getDrawn().clear();
        GuiGraphics graphics = new GuiGraphics();
        if (f_91073_ != null && f_91074_ != null) {
            Vec3 eye = new Vec3(f_91074_.m_20185_(), f_91074_.getY() + (f_91074_.m_6144_() ? 1.27D : 1.62D), f_91074_.m_20189_());
            pick(eye);
            f_91063_.m_109153_().setPosition(eye);
            PoseStack poseStack = new PoseStack();
            for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
                MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, poseStack));
            }
            for (Entity entity : f_91073_.getEntities()) {
                renderEntity(entity, eye, partialTick, poseStack);
            }
            for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(window, graphics, overlay.type()));
            }
        }
        if (screen != null) {
            screen.m_88315_(graphics, 0, 0, partialTick);
        }
        return graphics;
    }

    /** The first block within reach along the player's look is the hit result. */
    private void pick(Vec3 eye) {
        Vec3 look = f_91074_.m_20154_();
        f_91077_ = null;
        for (double along = 0.0D; along <= 4.5D && f_91077_ == null; along += 0.01D) {
            BlockPos pos = BlockPos.m_274561_(eye.f_82479_ + look.f_82479_ * along, eye.f_82480_ + look.f_82480_ * along, eye.f_82481_ + look.f_82481_ * along);
            if (!f_91073_.m_8055_(pos).m_60795_()) {
                f_91077_ = new BlockHitResult(pos);
            }
        }
    }

    /** Draws the entity through the renderer registered for its type, placed relative to the camera. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void renderEntity(Entity entity, Vec3 camera, float partialTick, PoseStack poseStack) {
        EntityRendererProvider<?> provider = EntityRenderersEvent.getProvider(entity.getType());
        if (provider == null) {
            return;
        }
        EntityRenderer renderer = renderers.computeIfAbsent(entity.getType(), type -> provider.create(new EntityRendererProvider.Context(blockRenderer)));
        poseStack.m_85836_();
        poseStack.m_85837_(entity.m_20185_() - camera.f_82479_, entity.getY() - camera.f_82480_, entity.m_20189_() - camera.f_82481_);
        // Yaw is always 0 and light always full; Minecraft's passes the entity's yaw and its real
        // light.
        renderer.m_7392_(entity, 0.0F, partialTick, poseStack, new MultiBufferSource() { }, FULL_BRIGHT);
        poseStack.m_85849_();
    }
}
