/*
 * Drives the mod's client side through the test host's client. Each test either draws frames with
 * MC.frame and inspects the recorded strings, tessellator draws and block renders, or clicks
 * screens at the positions where their labels were drawn. The world helper builds a five-log trunk
 * with a player aimed at it, and the preview and falling-tree tests share that setup. Config
 * fields are static and outlive each test, so boot captures them and restoreConfig writes them
 * back. Tests that depend on the preview's 100 ms search throttle sleep just past it.
 */
package com.norbebex.timberjack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.Tesselator;
import com.norbebex.timberjack.entity.FallingTreeEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.gui.ModListScreen;

import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mod's client jobs, started as the game client starts them through the stand-in host. */
class ClientJobsTest {
    /**
     * A single client instance is shared by every test, so its window, screen and player carry
     * over unless boot resets them.
     */
    private static final Minecraft MC = Minecraft.m_91087_();
    /**
     * Config values captured in boot and put back in restoreConfig, because the Config fields are
     * static and outlive each test.
     */
    private boolean highlightTree;
    private int fallAnimationTicks;
    private Config.FallStyle fallStyle;

    @BeforeEach
    void boot() throws Exception {
        TestHost.boot();
        // The 400 by 800 window fixes where widgets and the preview count are drawn, and the
        // coordinate assertions below depend on that.
        MC.window = new Window(400, 800);
        MC.m_91152_(null);
        highlightTree = Config.highlightTree;
        fallAnimationTicks = Config.fallAnimationTicks;
        fallStyle = Config.fallStyle;
    }

    @AfterEach
    void restoreConfig() {
        Config.highlightTree = highlightTree;
        Config.fallAnimationTicks = fallAnimationTicks;
        Config.fallStyle = fallStyle;
        // Also writes the restored values to the config file, so a file saved by one test does not
        // carry its edits into later ones.
        Config.saveRuntimeValues();
    }

    @Test
    void configScreenFromTheModListChangesSettingsAndSavesThemOnDone() throws Exception {
        ModListScreen mods = new ModListScreen();
        MC.m_91152_(mods);
        click("Config");
        assertInstanceOf(TimberjackConfigScreen.class, MC.screen);
        // The default labels are checked first, because each click below has to find its exact
        // text.
        assertTrue(texts().containsAll(List.of("Timberjack Settings", "Tree Behavior",
                "Advanced Settings", "Axe Progression", "Tree Scope: CONNECTED",
                "Highlight Tree: ON", "Fall Animation Duration: 22", "Max Chop Size: " + Config.maxChopSize, "Done")));
        // Snapshot taken before any change; comparing it after the edits shows that changes stay
        // in memory until Done.
        Path file = TestHost.gameDir.resolve("config/timberjack-common.toml");
        String before = Files.readString(file);

        click("Highlight Tree: ON");
        // The middle of the 8..80 slider.
        click("Fall Animation Duration: 22");
        // A click at the middle of the slider gives (8 + 80) / 2 = 44 ticks, twice the default of
        // 22.
        assertTrue(texts().containsAll(List.of("Highlight Tree: OFF", "Fall Animation Duration: 44")));
        assertFalse(Config.highlightTree);
        assertEquals(44, Config.fallAnimationTicks);
        assertEquals(before, Files.readString(file), "nothing is written before Done");

        click("Done");
        // Done returns to the parent screen passed in, the mod list, and only then writes the
        // file.
        assertSame(mods, MC.screen);
        String saved = Files.readString(file);
        assertTrue(saved.contains("highlightTree = false") && saved.contains("fallAnimationTicks = 44"), saved);

        click("Config");
        click("Highlight Tree: OFF");
        // Key code 256 is GLFW's Escape key; the screen treats it like Done, returning to the
        // parent and saving the toggled value.
        MC.screen.keyPressed(256, 0, 0);
        assertSame(mods, MC.screen, "Escape goes back too");
        assertTrue(Files.readString(file).contains("highlightTree = true"), "and saves");
    }

    @Test
    void cycleButtonsStepThroughTheirValuesAndWrap() {
        // A null parent is enough here, because this test never closes the screen.
        MC.m_91152_(new TimberjackConfigScreen(null));
        // Each click moves to the next FallStyle and relabels the button, so the next click must
        // name the new value; after FAST it wraps back to NATURAL.
        click("Fall Style: NATURAL");
        assertEquals(Config.FallStyle.CINEMATIC, Config.fallStyle);
        click("Fall Style: CINEMATIC");
        assertEquals(Config.FallStyle.FAST, Config.fallStyle);
        click("Fall Style: FAST");
        assertEquals(Config.FallStyle.NATURAL, Config.fallStyle);
        assertTrue(texts().contains("Fall Style: NATURAL"));
    }

    @Test
    void sneakingWithAnAxeAtALogOutlinesEachConnectedLogAndCountsThem() throws Exception {
        world();
        GuiGraphics frame = MC.frame(0.0F);
        // All five outlines arrive in one draw of the shared tessellator, with 24 vertices per
        // box.
        List<List<BufferBuilder.Vertex>> draws = Tesselator.m_85913_().getDraws();
        assertEquals(1, draws.size());
        List<BufferBuilder.Vertex> vertices = draws.get(0);
        assertEquals(5 * 24, vertices.size());
        Vec3 camera = MC.f_91063_.m_109153_().m_90583_();
        Set<BlockPos> boxes = new HashSet<>();
        // Adding the camera position to each box's smallest corner turns it from camera-relative
        // to world space and names the block it outlines; the 0.01 nudge stops a float just under
        // an integer from rounding down to the block below.
        for (int box = 0; box < 5; box++) {
            Vector3f min = new Vector3f(Float.MAX_VALUE);
            vertices.subList(box * 24, box * 24 + 24).forEach(vertex -> min.min(vertex.position()));
            boxes.add(BlockPos.m_274561_(min.x + camera.f_82479_ + 0.01, min.y + camera.f_82480_ + 0.01, min.z + camera.f_82481_ + 0.01));
        }
        assertEquals(trunk(), boxes);

        GuiGraphics.DrawnString count = frame.getStrings().get(0);
        // The count label is centred at half the 400-wide window, x 200, and drawn at y 412, which
        // is 12 pixels below the middle of the 800-high window.
        assertEquals(List.of("5 logs", 200, 412), List.of(count.text(), count.x(), count.y()));
    }

    @Test
    void previewGoesWithoutSneakingOrOffTheLogAndComesBackOnTheNextSearch() throws Exception {
        world();
        LocalPlayer player = MC.f_91074_;
        // This first frame shows the preview; each later frame changes one condition and expects
        // the preview to be gone.
        MC.frame(0.0F);
        player.m_20260_(false);
        assertNoPreview(MC.frame(0.0F));
        player.m_20260_(true);
        // Looking straight down at the dirt.
        player.setRot(90.0F, 90.0F);
        assertNoPreview(MC.frame(0.0F));
        player.setRot(90.0F, 0.0F);
        // The search on the block last searched reruns at most every 100 ms.
        Thread.sleep(101);
        // Once the throttle has passed, the same block is searched again and both the count string
        // and the outline return.
        assertEquals(1, MC.frame(0.0F).getStrings().size());
        assertEquals(1, Tesselator.m_85913_().getDraws().size());
    }

    @Test
    void felledTreeFallsOnTheClientIsDrawnTiltedAndGoesWithTheServerCopy() throws Exception {
        TestWorld world = world();
        ServerLevel level = world.level;
        // The cancelled vanilla break returns false, and the felling spawns one falling tree on
        // the server, mirrored by exactly one on the client.
        assertFalse(world.player(Items.f_42386_, true).breakBlock(new BlockPos(0, 1, 0)));
        FallingTreeEntity server = only(level.getEntities());
        FallingTreeEntity client = only(MC.f_91073_.getEntities());
        assertEquals(5, client.getRelativeBlocks().size());
        assertEquals(server.getRelativeBlocks(), client.getRelativeBlocks());
        // Position must match too, so the client copy pivots where the server copy does.
        assertEquals(List.of(server.m_20185_(), server.getY(), server.m_20189_()), List.of(client.m_20185_(), client.getY(), client.m_20189_()));

        // Rotation starts at zero, stays above zero and at or below the impact angle on every
        // tick, and lands on the impact angle after exactly getDurationTicks ticks.
        int duration = client.getDurationTicks();
        assertEquals(0.0F, client.getRotationDegrees(0.0F));
        for (int tick = 0; tick < duration; tick++) {
            MC.tick();
            assertTrue(client.getRotationDegrees(0.0F) > 0.0F && client.getRotationDegrees(0.0F) <= client.getImpactAngleDegrees());
        }
        assertEquals(client.getImpactAngleDegrees(), client.getRotationDegrees(0.0F), 1.0E-4F);

        // Each carried block is drawn turned about the pivot by the tilt, toward the fall direction.
        MC.frame(0.0F);
        List<BlockRenderDispatcher.DrawnBlock> drawn = MC.getBlockRenderer().getDrawn();
        assertEquals(5, drawn.size());
        double tilt = Math.toRadians(client.getRotationDegrees(0.0F));
        double direction = Math.toRadians(client.getFallDirectionDegrees());
        Vec3 camera = MC.f_91063_.m_109153_().m_90583_();
        int i = 0;
        // Drawn blocks are matched to carried blocks in the map's iteration order. For a block 4
        // up with a tilt of 90 degrees and a direction of 0 degrees, the base lands at x + 4, at
        // the pivot's height, with z unchanged.
        for (Map.Entry<BlockPos, BlockState> carried : client.getRelativeBlocks().entrySet()) {
            BlockRenderDispatcher.DrawnBlock block = drawn.get(i++);
            assertSame(carried.getValue(), block.state());
            // Transforming the bottom centre of the block's unit cube by its pose, then adding the
            // camera position, gives the block's base point in world space.
            Vector3f base = block.pose().transformPosition(new Vector3f(0.5F, 0.0F, 0.5F));
            int up = carried.getKey().m_123342_();
            assertEquals(client.m_20185_() + up * Math.sin(tilt) * Math.cos(direction), base.x + camera.f_82479_, 1.0E-3);
            assertEquals(client.getY() + up * Math.cos(tilt), base.y + camera.f_82480_, 1.0E-3);
            assertEquals(client.m_20189_() + up * Math.sin(tilt) * Math.sin(direction), base.z + camera.f_82481_, 1.0E-3);
        }

        // Allows up to 20 more ticks for the server copy to be removed; by then the level has
        // played the impact sound and the client copy is gone too.
        for (int tick = 0; tick < 20 && !server.m_213877_(); tick++) {
            MC.tick();
        }
        assertTrue(server.m_213877_());
        assertTrue(level.getSounds().stream().anyMatch(sound -> sound.sound() == SoundEvents.f_12630_), "impact sound");
        assertTrue(client.m_213877_());
        assertFalse(MC.f_91073_.getEntities().contains(client));
    }

    /**
     * A level with a trunk of five oak logs on dirt, joined by a sneaking player with an iron axe
     * standing two blocks east of it and looking at it.
     */
    private static TestWorld world() throws Exception {
        TestWorld world = new TestWorld();
        // Places one log at each trunk() position, from y 1 to 5 at x 0, z 0.
        trunk().forEach(pos -> world.set(0, pos.m_123342_(), 0, Blocks.f_49999_));
        LocalPlayer player = MC.joinWorld(world.level, "Dev");
        // The preview searches the block it searched last at most every 100 ms; an earlier world's search must not carry over.
        Thread.sleep(101);
        player.m_6034_(2.5D, 1.0D, 0.5D);
        player.setRot(90.0F, 0.0F);
        player.m_20260_(true);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42386_));
        return world;
    }

    /**
     * The five log positions, y 1 to 5 at x 0, z 0; both the world builder and the outline check
     * use them.
     */
    private static Set<BlockPos> trunk() {
        Set<BlockPos> trunk = new HashSet<>();
        for (int y = 1; y <= 5; y++) {
            trunk.add(new BlockPos(0, y, 0));
        }
        return trunk;
    }

    /**
     * Drops every other entity and fails unless exactly one falling tree remains.
     */
    private static FallingTreeEntity only(List<?> entities) {
        List<?> trees = entities.stream().filter(FallingTreeEntity.class::isInstance).toList();
        assertEquals(1, trees.size());
        return (FallingTreeEntity) trees.get(0);
    }

    /**
     * No preview means the frame has neither an outline draw nor a drawn string.
     */
    private static void assertNoPreview(GuiGraphics frame) {
        assertTrue(Tesselator.m_85913_().getDraws().isEmpty());
        assertTrue(frame.getStrings().isEmpty());
    }

    /**
     * The text of every string drawn in a fresh frame, used to check labels after clicks.
     */
    private static List<String> texts() {
        return MC.frame(0.0F).getStrings().stream().map(GuiGraphics.DrawnString::text).toList();
    }

    /** Draws a frame and clicks the open screen in the middle of the widget showing the text. */
    private static void click(String text) {
        // Only the first matching string is clicked, and the click lands 4 pixels below the top of
        // its text.
        for (GuiGraphics.DrawnString drawn : MC.frame(0.0F).getStrings()) {
            if (drawn.text().equals(text)) {
                MC.screen.mouseClicked(drawn.x(), drawn.y() + 4, 0);
                return;
            }
        }
        // Fails the test rather than clicking nothing when no drawn text matches.
        fail("Not on screen: " + text);
    }
}
