/*
 * Mod entry point: the constructor registers two COMMON config files, the deferred registers and
 * this instance on the Forge bus. onBlockBreak decides, for each log broken with an allowed tool,
 * between felling the whole tree, blocking the break, or a normal chop that still grants axe XP.
 * onBlockPlace records placed logs in per-dimension saved data, so that logs placed this way break
 * normally while allowChopPlayerPlaced is off. ClientModEvents wires the falling-tree renderer,
 * the config screen and the preview renderer on the client only.
 */
package com.norbebex.timberjack;

import com.norbebex.timberjack.client.TreePreviewRenderer;
import com.norbebex.timberjack.client.renderer.FallingTreeRenderer;
import com.norbebex.timberjack.enchantment.ModEnchantments;
import com.norbebex.timberjack.items.AxeLevelManager;
import com.norbebex.timberjack.registry.ModEntities;
import com.norbebex.timberjack.registry.ModItems;
import com.norbebex.timberjack.registry.ModSounds;
import com.mojang.logging.LogUtils;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(Timberjack.MODID)
public class Timberjack {
    public static final String MODID = "timberjack";
    private static final Logger LOGGER = LogUtils.getLogger();

    public Timberjack() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.addListener(this::commonSetup);

        //content registration and event listeners
        ModLoadingContext modLoadingContext = ModLoadingContext.get();
        // Config.SPEC and ModpackCompatibility.SPEC are separate specs, each with its own file
        // name.
        modLoadingContext.registerConfig(ModConfig.Type.COMMON, Config.SPEC, "timberjack-common.toml");
        modLoadingContext.registerConfig(ModConfig.Type.COMMON, ModpackCompatibility.SPEC, "timberjack-modpack.toml");
        ModItems.ITEMS.register(modEventBus);
        ModEntities.ENTITIES.register(modEventBus);
        ModSounds.SOUND_EVENTS.register(modEventBus);
        ModEnchantments.ENCHANTMENTS.register(modEventBus);

        // Lets the instance @SubscribeEvent methods onBlockBreak and onBlockPlace receive Forge
        // bus events.
        MinecraftForge.EVENT_BUS.register(this);
    }

    
    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("Timberjack Mod Setup Complete");
    }

    /**
     * Listens on the mod bus and is loaded only on the client dist.
     */
    @Mod.EventBusSubscriber(modid = Timberjack.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
            LOGGER.info("Registering entity renderers");
            // Register the FallingTreeRenderer for the FALLING_TREE entity type
            event.registerEntityRenderer(ModEntities.FALLING_TREE.get(), FallingTreeRenderer::new);
        }

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            LOGGER.info("Registering client event handlers");
            ModLoadingContext.get().registerExtensionPoint(
                    ConfigScreenHandler.ConfigScreenFactory.class,
                    () -> new ConfigScreenHandler.ConfigScreenFactory((mc, screen) -> new TimberjackConfigScreen(screen))
            );
            // Registering the class instead of an instance subscribes only its static handlers.
            MinecraftForge.EVENT_BUS.register(TreePreviewRenderer.class);
        }
    }

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        handleBlockBreak(event);
    }

    /**
     * Returns early unless the level is a ServerLevel, the broken block is a log and the held
     * stack is an allowed tool. Only then do the placed-log check, the activation rule and the
     * felling mode decide the outcome.
     */
    static void handleBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getLevel().m_5776_() || !(event.getLevel() instanceof ServerLevel)) {
            return;
        }
        
        ServerLevel level = (ServerLevel) event.getLevel();
        ItemStack heldItem = event.getPlayer().m_21205_();
        BlockPos pos = event.getPos();
        BlockState state = level.m_8055_(pos);
        
        if (!ChopEntireTree.isLog(state)) {
            return;
        }
        if (!ModpackCompatibility.isAllowedTool(heldItem)) {
            return;
        }
        
        // When allowChopPlayerPlaced is off, this returns before any XP is awarded, so placed logs
        // grant none.
        if (!Config.allowChopPlayerPlaced) {
            // Get player-placed tracker for this dimension
            PlayerPlacedLogTracker tracker = getLogTracker(level);
            
            // Skip logs that a player placed; the log breaks normally, so it is no longer tracked
            if (tracker.isPlayerPlaced(pos)) {
                LOGGER.debug("Skipping player-placed log at {}", pos);
                tracker.remove(pos);
                return;
            }
        }
        
        // With breakInCreative off, a creative player chops normally.
        boolean timberjackActive = (!Config.requireSneaking || event.getPlayer().m_6144_())
                && (Config.breakInCreative || !event.getPlayer().m_7500_());
        // In MANUAL_AROUND mode the break is cancelled, so the log stays and no XP is granted
        // here.
        if (timberjackActive && Config.fellingInteractionMode == Config.FellingInteractionMode.MANUAL_AROUND) {
            event.setCanceled(true);
            return;
        }

        if (timberjackActive) {
            LOGGER.debug("Starting tree chopping at position: {}", pos);
            // If chopTree returns false, the event stays uncancelled and the single log breaks as
            // usual, without the XP of the else branch.
            if (ChopEntireTree.chopTree(level, pos, event.getPlayer(), heldItem)) {
                // Only cancel the event if chopping was successful
                event.setCanceled(true);
            }
        } else {
            // A normal chop grants baseXpPerLog for the one log and, if enabled, passes the
            // position to collapseUpperTree.
            AxeLevelManager.addXp(heldItem, Config.baseXpPerLog);
            if (Config.collapseUpperTreeOnNormalChop) {
                ChopEntireTree.collapseUpperTree(level, pos, event.getPlayer());
            }
        }
    }
    
    @SubscribeEvent
    public void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof ServerLevel)) {
            return;
        }
        
        BlockState state = event.getPlacedBlock();
        if (ChopEntireTree.isLog(state)) {
            ServerLevel level = (ServerLevel) event.getLevel();
            BlockPos pos = event.getPos();
            
            // Get the player-placed tracker and add this log
            PlayerPlacedLogTracker tracker = getLogTracker(level);
            tracker.addPlacedLog(pos);
            tracker.m_77762_();
            
            LOGGER.debug("Marked log at {} as player-placed", pos);
        }
    }
    
    /**
     * Get or create the player-placed log tracker for a level
     */
    public static PlayerPlacedLogTracker getLogTracker(ServerLevel level) {
        // Keeps one tracker per ServerLevel under the name "timberjack_placed_logs"; m_164861_ is
        // given load for existing data and the constructor for when none exists.
        DimensionDataStorage storage = level.m_8895_();
        
        // Create/get SavedData for placed logs
        return storage.m_164861_(
            PlayerPlacedLogTracker::load,
            PlayerPlacedLogTracker::new,
            "timberjack_placed_logs"
        );
    }

    // SavedData implementation for storing player-placed logs
    public static class PlayerPlacedLogTracker extends SavedData {
        /**
         * Holds the positions of placed logs in this dimension, written by m_7176_ and rebuilt by
         * load, so both must use the same keys.
         */
        private final Set<BlockPos> placedLogs = new HashSet<>();

        /**
         * Reads each compound in "PlacedLogs" back into a position from its X, Y and Z ints; a
         * missing list gives an empty tracker.
         */
        public static PlayerPlacedLogTracker load(CompoundTag tag) {
            PlayerPlacedLogTracker tracker = new PlayerPlacedLogTracker();

            ListTag list = tag.m_128437_("PlacedLogs", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag posTag = list.m_128728_(i);
                BlockPos pos = new BlockPos(
                        posTag.m_128451_("X"),
                        posTag.m_128451_("Y"),
                        posTag.m_128451_("Z")
                );
                tracker.placedLogs.add(pos);
            }

            return tracker;
        }

        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            ListTag list = new ListTag();

            for (BlockPos pos : placedLogs) {
                CompoundTag posTag = new CompoundTag();
                posTag.m_128405_("X", pos.m_123341_());
                posTag.m_128405_("Y", pos.m_123342_());
                posTag.m_128405_("Z", pos.m_123343_());
                list.add(posTag);
            }

            tag.m_128365_("PlacedLogs", list);
            return tag;
        }

        /**
         * Marks the data dirty so the new position is saved.
         */
        public void addPlacedLog(BlockPos pos) {
            placedLogs.add(pos.m_7949_());
            m_77762_();
        }

        public boolean isPlayerPlaced(BlockPos pos) {
            return placedLogs.contains(pos);
        }

        /**
         * Marks dirty only when the position was present, so breaking an untracked log causes no
         * save.
         */
        public void remove(BlockPos pos) {
            if (placedLogs.remove(pos)) {
                m_77762_();
            }
        }

        /**
         * Marks dirty at most once, after the loop, and only if at least one position was removed.
         */
        public void removeAll(Set<BlockPos> positions) {
            boolean changed = false;
            for (BlockPos pos : positions) {
                changed |= placedLogs.remove(pos);
            }
            if (changed) {
                m_77762_();
            }
        }
    }

}
