/*
 * Runs the manual felling mode: the player chops around a log's trunk, cutting a different side
 * each time, until enough hits fell the whole tree. Each left-click on a log is filtered by
 * config, protection, size cap and FellingBalance checks. It is then counted against a per-player
 * Progress keyed by UUID. A Progress resets when the player switches to another tree's base or
 * stays idle past the timeout. The last accepted hit hands the tree to ChopEntireTree.chopTree,
 * and clearProgress lets other code drop a player's record.
 */
package com.norbebex.timberjack;

import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = "timberjack")
public final class ManualFellingManager {
  private static final Logger LOGGER = LogUtils.getLogger();
  /**
   * Holds at most one in-progress tree per player. An entry is removed only on completion or
   * through clearProgress, and is otherwise replaced when the player starts a new tree.
   */
  private static final Map<UUID, Progress> PROGRESS = new HashMap<>();

  private ManualFellingManager() {}

  @SubscribeEvent
  public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
    if (Config.fellingInteractionMode != Config.FellingInteractionMode.MANUAL_AROUND) {
      return;
    }
    Player player = event.getEntity();
    if (Config.requireSneaking && !player.m_6144_()) return;
    if (player.m_7500_() && !Config.breakInCreative) return;
    BlockPos hitPos = event.getPos();
    BlockState state = event.getLevel().m_8055_(hitPos);
    ItemStack tool = player.m_21205_();
    if (!ChopEntireTree.isLog(state) || !ModpackCompatibility.isAllowedTool(tool)) return;
    // Runs before the ServerLevel cast, so only server-side clicks reach the cancel and the
    // progress tracking.
    if (event.getLevel().m_5776_()) return;
    if (!(event.getLevel() instanceof ServerLevel level)) return;
    // Cancelling the click keeps vanilla block breaking from acting on the log while chops are
    // being counted.
    event.setCanceled(true);
    if (!Config.allowChopPlayerPlaced && Timberjack.getLogTracker(level).isPlayerPlaced(hitPos)) {
      player.m_5661_(Component.m_237113_("Timberjack: player-placed logs are protected"), true);
      return;
    }

    Set<BlockPos> logs = ChopEntireTree.findConnectedLogs(level, hitPos);
    if (!Config.allowChopPlayerPlaced) {
      Timberjack.PlayerPlacedLogTracker tracker = Timberjack.getLogTracker(level);
      logs.removeIf(tracker::isPlayerPlaced);
    }
    // The clicked log must be part of the scanned set, so the chop always targets the tree that
    // was hit.
    if (logs.isEmpty() || !logs.contains(hitPos)) return;
    if (Config.maxChopSize > 0 && logs.size() > Config.maxChopSize) {
      player.m_5661_(Component.m_237113_("Timberjack safety cap: tree has " + logs.size()
          + " logs (max " + Config.maxChopSize + ")"), true);
      return;
    }
    if (!FellingBalance.canFell(state, tool, logs.size())) {
      player.m_5661_(Component.m_237113_(FellingBalance.rejectionReason(state, tool, logs.size())), true);
      return;
    }

    BlockPos base = ChopEntireTree.findBottomPosition(logs);
    Direction hitFace = horizontalFace(event.getFace(), player);
    long now = level.m_46467_();
    UUID id = player.m_20148_();
    Progress progress = PROGRESS.get(id);
    // The timeout is never shorter than 100 ticks, which is 5 seconds at 20 ticks per second, even
    // when the config value is smaller.
    long timeoutTicks = Math.max(100L, Config.manualProgressTimeoutSeconds * 20L);
    if (progress == null || !progress.base.equals(base) || now - progress.lastActivityTick > timeoutTicks) {
      int required = FellingBalance.manualHitsRequired(state, tool, logs.size());
      // Backdate the last accepted chop so the first hit is not blocked by the cooldown.
      long firstHitReadyAt = now - Math.max(1, Config.manualHitCooldownTicks);
      progress = new Progress(base.m_7949_(), hitFace, 0, required, firstHitReadyAt, now);
      PROGRESS.put(id, progress);
      LOGGER.debug("Started manual felling for {} at {}: {} logs, {} required chops, first face {}",
          player.m_36316_().getName(), base, logs.size(), required, hitFace);
    }
    // Activity is refreshed before the cooldown and face checks. Clicks that are too fast or on
    // the wrong face still keep the progress from timing out.
    progress.lastActivityTick = now;
    if (now - progress.lastAcceptedTick < Config.manualHitCooldownTicks) return;
    if (hitFace != progress.nextFace) {
      LOGGER.debug("Manual felling wrong face for {} at {}: got {}, expected {} ({}/{})",
          player.m_36316_().getName(), base, hitFace, progress.nextFace, progress.hits, progress.requiredHits);
      player.m_5661_(Component.m_237113_("Timberjack: move around - next cut " + faceName(progress.nextFace)
          + " (" + progress.hits + "/" + progress.requiredHits + ")"), true);
      return;
    }

    progress.hits++;
    progress.lastAcceptedTick = now;
    LOGGER.debug("Manual felling accepted chop for {} at {}: {}/{} on {}",
        player.m_36316_().getName(), base, progress.hits, progress.requiredHits, hitFace);
    level.m_5594_(null, hitPos, SoundEvents.f_12634_, SoundSource.BLOCKS, 0.8f,
        0.88f + level.m_213780_().m_188501_() * 0.18f);
    if (Config.enableParticles) {
      level.m_46796_(2001, hitPos, Block.m_49956_(state));
    }
    // The entry is removed before chopTree is called, so the next click on this tree starts a
    // fresh count whether or not the fell succeeds.
    if (progress.hits >= progress.requiredHits) {
      PROGRESS.remove(id);
      player.m_5661_(Component.m_237113_("Timberjack: TIMBER!"), true);
      boolean felled = ChopEntireTree.chopTree(level, hitPos, player, tool, true);
      LOGGER.debug("Manual felling completion for {} at {}: {}",
          player.m_36316_().getName(), base, felled);
    } else {
      // After each accepted chop the expected face rotates to another horizontal side, which makes
      // the player move around the trunk.
      progress.nextFace = progress.nextFace.m_122427_();
      player.m_5661_(Component.m_237113_("Timberjack: " + progress.hits + "/" + progress.requiredHits
          + " - next cut " + faceName(progress.nextFace)), true);
    }
  }

  static void clearProgress(Player player) {
    if (player != null) {
      PROGRESS.remove(player.m_20148_());
    }
  }

  /**
   * Top and bottom hits give no useful side, so a horizontal face is derived from the player's
   * facing instead.
   */
  private static Direction horizontalFace(Direction face, Player player) {
    if (face == null || face == Direction.UP || face == Direction.DOWN) {
      return player.m_6350_().m_122424_();
    }
    return face;
  }

  private static String faceName(Direction face) {
    return face.m_122433_().toUpperCase(Locale.ROOT);
  }

  /**
   * Mutable per-player state. base identifies the tree across clicks, and the two tick fields
   * separately drive the cooldown and the idle timeout.
   */
  private static final class Progress {
    private final BlockPos base;
    private Direction nextFace;
    private int hits;
    private final int requiredHits;
    private long lastAcceptedTick;
    private long lastActivityTick;

    private Progress(BlockPos base, Direction nextFace, int hits, int requiredHits,
        long lastAcceptedTick, long lastActivityTick) {
      this.base = base;
      this.nextFace = nextFace;
      this.hits = hits;
      this.requiredHits = requiredHits;
      this.lastAcceptedTick = lastAcceptedTick;
      this.lastActivityTick = lastActivityTick;
    }
  }
}
