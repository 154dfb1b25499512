/*
 * Fells a whole tree on a server level. A flood fill gathers logs connected to the hit block, then
 * the tool, player-placed filter, size cap and balance rules may refuse the fell. Otherwise nearby
 * leaves are gathered and both sets are snapshotted before the logs are broken. After a successful
 * break it awards axe XP and clears tracker entries. It then either removes leaves and spawns one
 * falling-tree entity from the snapshot, or schedules batched leaf breaking, and may replant a
 * matching sapling at the lowest log. A separate entry, collapseUpperTree, turns the logs and
 * leaves above a cut into falling block entities.
 */
package com.norbebex.timberjack;

import com.norbebex.timberjack.entity.FallingTreeEntity;
import com.norbebex.timberjack.items.AxeLevelManager;
import com.norbebex.timberjack.registry.ModEntities;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.slf4j.Logger;

/**
 * Holds only static methods and no per-call state; each helper receives the level and the position
 * sets it works on as arguments, and tuning values are read from Config on each call.
 */
public class ChopEntireTree {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Passes manualFelling as false; that flag only reaches the XP amount computed in awardAxeXp.
     */
    public static boolean chopTree(ServerLevel level, BlockPos startPos, Player player, ItemStack axe) {
        return chopTree(level, startPos, player, axe, false);
    }

    /**
     * The checks run before anything is changed, and leaves and snapshot are read before
     * breakBlocks because breaking removes the blocks whose states both of them read. The result
     * is true only when breakBlocks got through every log without the tool running out.
     */
    public static boolean chopTree(ServerLevel level, BlockPos startPos, Player player, ItemStack axe, boolean manualFelling) {
        if (!ModpackCompatibility.isAllowedTool(axe)) return false;

        Set<BlockPos> logs = findConnectedLogs(level, startPos);

        if (!Config.allowChopPlayerPlaced) {
            Timberjack.PlayerPlacedLogTracker tracker = Timberjack.getLogTracker(level);
            // Filtering can leave other logs behind while dropping startPos itself; the next line
            // refuses the fell then. For example, hitting a tracked log joined to ten natural ones
            // leaves ten logs but no startPos, so nothing is broken.
            logs.removeIf(tracker::isPlayerPlaced);
            if (!logs.contains(startPos)) return false;
        }

        // Also covers a startPos that is not a log, since the flood fill then returns an empty
        // set.
        if (logs.isEmpty()) return false;

        // Safety cap: refuse to fell anything larger than maxChopSize.
        if (Config.maxChopSize > 0 && logs.size() > Config.maxChopSize) {
            // A cap of zero or below turns the check off; with a cap of 100, a 150-log group gets
            // this message and no block is touched.
            player.m_5661_(Component.m_237113_("Timberjack safety cap: tree has "
                    + logs.size() + " logs (max " + Config.maxChopSize + ")"), true);
            return false;
        }

        // Read while the block still stands, so balance, XP and sapling matching all use this log
        // type after the trunk is gone.
        BlockState firstLogState = level.m_8055_(startPos);
        if (!FellingBalance.canFell(firstLogState, axe, logs.size())) {
            player.m_5661_(Component.m_237113_(
                    FellingBalance.rejectionReason(firstLogState, axe, logs.size())), true);
            return false;
        }

        Set<BlockPos> leaves = findConnectedLeaves(level, logs);
        Map<BlockPos, BlockState> visualSnapshot = snapshotTree(level, logs, leaves);

        boolean success = breakBlocks(level, logs, player, axe);
        if (success) {
            awardAxeXp(axe, firstLogState, logs.size(), manualFelling);
            Timberjack.getLogTracker(level).removeAll(logs);

            // A snapshot of a single block skips the animation and falls through to the leaf-decay
            // branch instead.
            if (Config.enableFallAnimation && visualSnapshot.size() > 1) {
                // Leaves are broken with their drops first, since the visual is built from the
                // snapshot states rather than from blocks in the world.
                removeLeavesForAnimatedFall(level, leaves, player, axe);
                spawnFallingVisual(level, visualSnapshot, logs, player, axe);
            } else if (Config.enableQuickLeafDecay) {
                handleLeafDecay(level, leaves);
            }

            if (Config.autoReplant) {
                // Uses the original log set, so the sapling goes where the lowest broken log
                // stood.
                BlockPos bottomPos = findBottomPosition(logs);
                tryReplantSapling(level, bottomPos, firstLogState, player, axe);
            }
        }
        return success;
    }

    /**
     * Converts the connected log + leaf blocks ABOVE {@code cutPos} into falling
     * block entities. Returns the number of blocks spawned.
     */
    public static int collapseUpperTree(ServerLevel level, BlockPos cutPos, Player player) {
        // Only logs strictly above the cut height are collected. Unlike chopTree, any tracked
        // player-placed log in the group aborts the whole collapse rather than being filtered out.
        Set<BlockPos> upperLogs = findUpperLogs(level, cutPos);
        if (upperLogs.isEmpty()) return 0;

        if (!Config.allowChopPlayerPlaced) {
            Timberjack.PlayerPlacedLogTracker tracker = Timberjack.getLogTracker(level);
            for (BlockPos pos : upperLogs) {
                if (tracker.isPlayerPlaced(pos)) {
                    LOGGER.debug("Skipping upper-tree collapse because protected player-placed log {} is connected", pos);
                    return 0;
                }
            }
        }

        Set<BlockPos> leaves = findConnectedLeaves(level, upperLogs);
        // Leaves at or below the cut height stay in place with the standing part of the tree.
        leaves.removeIf(p -> p.m_123342_() <= cutPos.m_123342_());

        List<BlockPos> fallingBlocks = new ArrayList<>(upperLogs);
        fallingBlocks.addAll(leaves);
        // Ordered by height, then x, then z, so lower blocks are converted before the ones resting
        // on them.
        fallingBlocks.sort(Comparator
                .comparingInt(BlockPos::m_123342_)
                .thenComparingInt(BlockPos::m_123341_)
                .thenComparingInt(BlockPos::m_123343_));

        int spawned = 0;
        for (BlockPos pos : fallingBlocks) {
            BlockState state = level.m_8055_(pos);
            // A position whose state is no longer a log or leaf is skipped and not counted in the
            // result.
            if (!isLog(state) && !isLeaf(state)) continue;
            FallingBlockEntity.m_201971_(level, pos, state);
            spawned++;
        }

        if (spawned > 0) {
            LOGGER.debug("Converted {} upper-tree blocks to falling blocks above cut {}", spawned, cutPos);
        }
        return spawned;
    }

    private static Set<BlockPos> findUpperLogs(Level level, BlockPos cutPos) {
        Set<BlockPos> logs = new HashSet<>();
        BlockPos start = cutPos.m_7494_();
        if (!isLog(level.m_8055_(start))) return logs;

        Queue<BlockPos> toCheck = new LinkedList<>();
        toCheck.add(start);

        // The limit is the larger of maxSearchDistance and maxChopSize, falling back to 50 when
        // that is below 1. With 64 and 200 the limit is 200; with both at 0 it is 50.
        int searchLimit = Config.maxSearchDistance;
        if (Config.maxChopSize > searchLimit) searchLimit = Config.maxChopSize;
        if (searchLimit < 1) searchLimit = 50;

        // The size check runs before each add, so a larger tree yields a partial set of exactly
        // searchLimit positions.
        while (!toCheck.isEmpty() && logs.size() < searchLimit) {
            BlockPos pos = toCheck.poll();
            // Positions at or below the cut height are never accepted, so the search cannot spread
            // back into the stump through diagonal neighbours.
            if (pos.m_123342_() <= cutPos.m_123342_() || logs.contains(pos)) continue;
            if (!isLog(level.m_8055_(pos))) continue;

            logs.add(pos.m_7949_());

            // Visits all 26 surrounding offsets; only log positions above the cut and not yet
            // collected are queued.
            for (int x = -1; x <= 1; x++) {
                for (int y = -1; y <= 1; y++) {
                    for (int z = -1; z <= 1; z++) {
                        if (x == 0 && y == 0 && z == 0) continue;
                        BlockPos next = pos.m_7918_(x, y, z);
                        if (next.m_123342_() > cutPos.m_123342_() && !logs.contains(next)
                                && isLog(level.m_8055_(next))) {
                            toCheck.add(next);
                        }
                    }
                }
            }
        }

        return logs;
    }

    /**
     * Collects the union of logs and leaves, ordered by height, then x, then z. The LinkedHashMap
     * keeps that order for the falling-tree entity, and any position whose state is no longer a
     * log or leaf is left out.
     */
    private static Map<BlockPos, BlockState> snapshotTree(Level level, Set<BlockPos> logs, Set<BlockPos> leaves) {
        Map<BlockPos, BlockState> snapshot = new LinkedHashMap<>();
        Set<BlockPos> treeBlocks = new HashSet<>(logs);
        treeBlocks.addAll(leaves);

        List<BlockPos> ordered = new ArrayList<>(treeBlocks);
        ordered.sort(Comparator
                .comparingInt(BlockPos::m_123342_)
                .thenComparingInt(BlockPos::m_123341_)
                .thenComparingInt(BlockPos::m_123343_));

        for (BlockPos pos : ordered) {
            BlockState state = level.m_8055_(pos);
            if (!isLog(state) && !isLeaf(state)) continue;
            snapshot.put(pos.m_7949_(), state);
        }
        return snapshot;
    }

    /**
     * Positions that stopped being leaves are skipped; each remaining leaf drops its loot for the
     * player and tool before its block is removed.
     */
    private static void removeLeavesForAnimatedFall(ServerLevel level, Set<BlockPos> leaves, Player player, ItemStack tool) {
        for (BlockPos pos : leaves) {
            BlockState state = level.m_8055_(pos);
            if (!isLeaf(state)) continue;
            Block.m_49881_(state, level, pos, level.m_7702_(pos), player, tool);
            level.m_7471_(pos, false);
        }
    }

    /**
     * The visual is anchored at the lowest log, and its fall direction spread comes from the tool
     * through FellingBalance.
     */
    private static void spawnFallingVisual(ServerLevel level, Map<BlockPos, BlockState> snapshot, Set<BlockPos> logs, Player player, ItemStack tool) {
        BlockPos bottomPos = findBottomPosition(logs);
        FallingTreeEntity visual = new FallingTreeEntity(ModEntities.FALLING_TREE.get(), level);
        visual.initializeVisual(snapshot, bottomPos, player, FellingBalance.fallDirectionVariance(tool));
        level.m_7967_(visual);
    }

    /**
     * XP is granted only when leveling is enabled, the tool counts as a leveling tool and at least
     * one log was felled; the amount comes from FellingBalance.
     */
    private static void awardAxeXp(ItemStack axe, BlockState trunkState, int logCount, boolean manualFelling) {
        if (!Config.enableAxeLeveling || !ModpackCompatibility.isLevelingTool(axe) || logCount <= 0) {
            return;
        }

        AxeLevelManager.addXp(
                axe,
                FellingBalance.fellingXp(trunkState, axe, logCount, manualFelling));
    }

    /**
     * True for the vanilla log tag or for any block ModpackCompatibility lists as an extra log;
     * isLeaf follows the same pattern for leaves.
     */
    public static boolean isLog(BlockState state) {
        // Check vanilla logs and modded logs
        return state.m_204336_(BlockTags.f_13106_) ||
                ModpackCompatibility.isAdditionalLog(state);
    }

    public static boolean isLeaf(BlockState state) {
        return state.m_204336_(BlockTags.f_13035_) ||
                ModpackCompatibility.isAdditionalLeaf(state);
    }

    /**
     * Finds all logs that are connected to startPos.
     *
     * In {@code SINGLE_TREE} mode, when more than one log is found,
     * {@link SingleTreeDetector} isolates the player's target trunk out of
     * the connected group.
     */
    public static Set<BlockPos> findConnectedLogs(Level level, BlockPos startPos) {
        Set<BlockPos> connected = findAllConnectedLogs(level, startPos);
        // A single log needs no isolation, so detection runs only for groups of two or more.
        if (Config.treeDetectionMode == Config.TreeDetectionMode.SINGLE_TREE && connected.size() > 1) {
            return SingleTreeDetector.isolate(level, startPos, connected);
        }
        return connected;
    }

    /**
     * Flood-fills logs connected to {@code startPos} by face/edge/corner, plus nearby
     * branches reachable through logs or leaves, up to the search limit.
     */
    private static Set<BlockPos> findAllConnectedLogs(Level level, BlockPos startPos) {
        // The log set doubles as the visited marker. The queue may hold a position more than once,
        // and later copies are dropped by the contains check at the top of the loop.
        Set<BlockPos> logs = new HashSet<>();
        Queue<BlockPos> toCheck = new LinkedList<>();
        toCheck.add(startPos);

        // Same limit rule as findUpperLogs: the larger of the two settings, or 50 when that is
        // below 1.
        int searchLimit = Config.maxSearchDistance;
        if (Config.maxChopSize > searchLimit) searchLimit = Config.maxChopSize;
        if (searchLimit < 1) searchLimit = 50;

        while (!toCheck.isEmpty() && logs.size() < searchLimit) {
            BlockPos pos = toCheck.poll();

            // Skip if already processed
            if (logs.contains(pos)) continue;
            BlockState state = level.m_8055_(pos);
            if (!isLog(state)) continue;

            logs.add(pos);

            // Check all 26 neighbors (diagonal connections too)
            for (int x = -1; x <= 1; x++) {
                for (int y = -1; y <= 1; y++) {
                    for (int z = -1; z <= 1; z++) {
                        // The zero offset is included, but that position is already in the set, so
                        // it is never queued again.
                        BlockPos nextPos = pos.m_7918_(x, y, z);
                        if (!logs.contains(nextPos)) {
                            BlockState nextState = level.m_8055_(nextPos);
                            if (isLog(nextState)) {
                                toCheck.add(nextPos);
                            }
                        }
                    }
                }
            }

            // Extended vertical search
            // Check up to 5 blocks up for branches that might connect
            for (int y = 2; y <= 5; y++) {
                // Reaches logs 2 to 5 blocks straight up across a gap. Such a log is queued only
                // if a log or leaf sits somewhere between. With leaves at one block up, a log four
                // blocks up is queued; with nothing but non-log, non-leaf blocks in between, it is
                // not.
                BlockPos upPos = pos.m_6630_(y);
                if (!logs.contains(upPos) && isLog(level.m_8055_(upPos))) {
                    // Check if this high log is connected to our main trunk through logs or leaves
                    boolean hasPath = false;
                    for (int checkY = 1; checkY < y; checkY++) {
                        BlockPos checkPos = pos.m_6630_(checkY);
                        BlockState checkState = level.m_8055_(checkPos);
                        if (isLog(checkState) || isLeaf(checkState)) {
                            hasPath = true;
                            break;
                        }
                    }
                    if (hasPath) {
                        toCheck.add(upPos);
                    }
                }
            }

            // Extended horizontal search for horizontal branches
            // Check rings at distance 2 and 3 around the log
            for (int dist = 2; dist <= 3; dist++) {
                // Covers the square of radius dist but keeps only offsets whose |dx|+|dz| is at
                // least dist. At dist 2, (2,0) and (1,1) are checked while (1,0) is not. Heights
                // run from level up to dist blocks above, never below.
                for (int dx = -dist; dx <= dist; dx++) {
                    for (int dz = -dist; dz <= dist; dz++) {
                        if (Math.abs(dx) + Math.abs(dz) >= dist) {
                            // Check at various heights
                            for (int dy = 0; dy <= dist; dy++) {
                                BlockPos branchPos = pos.m_7918_(dx, dy, dz);
                                if (logs.contains(branchPos)) continue;
                                if (!isLog(level.m_8055_(branchPos))) continue;

                                // Check if there's a log or leaf connection path
                                boolean hasLeafPath = false;
                                // Scans the rectangle between the log and the candidate at the
                                // candidate's height, leaving out their own two columns; any log
                                // or leaf there counts as a link. The break leaves only the inner
                                // loop, so the outer loop may go on scanning after a hit.
                                for (int lx = Math.min(0, dx); lx <= Math.max(0, dx); lx++) {
                                    for (int lz = Math.min(0, dz); lz <= Math.max(0, dz); lz++) {
                                        if ((lx == 0 && lz == 0) || (lx == dx && lz == dz)) continue;
                                        BlockPos leafCheck = pos.m_7918_(lx, dy, lz);
                                        BlockState leafState = level.m_8055_(leafCheck);
                                        if (isLog(leafState) || isLeaf(leafState)) {
                                            hasLeafPath = true;
                                            break;
                                        }
                                    }
                                }

                                // The queued candidate goes through the main loop like any other
                                // log, so its own neighbours and branch searches extend the fill.
                                if (hasLeafPath) {
                                    toCheck.add(branchPos);
                                }
                            }
                        }
                    }
                }
            }
        }

        return logs;
    }

    /**
     * Seeds every position in a 5×5×5 cube around each log, then spreads through touching leaves.
     * The checked set lets each position enter the queue at most once. Each candidate leaf is
     * measured against every log, so the cost grows with leaves times logs.
     */
    public static Set<BlockPos> findConnectedLeaves(Level level, Set<BlockPos> logs) {
        Set<BlockPos> leaves = new HashSet<>();
        Queue<BlockPos> toCheck = new LinkedList<>();
        Set<BlockPos> checked = new HashSet<>();

        // Start from all logs
        for (BlockPos logPos : logs) {
            // Check around log positions (within 2 blocks)
            for (int x = -2; x <= 2; x++) {
                for (int y = -2; y <= 2; y++) {
                    for (int z = -2; z <= 2; z++) {
                        BlockPos pos = logPos.m_7918_(x, y, z);
                        if (!checked.contains(pos)) {
                            toCheck.add(pos);
                            checked.add(pos);
                        }
                    }
                }
            }
        }

        // A leaf is kept only if its Manhattan distance to the nearest log is at most this. An
        // offset of (3,2,2) gives 7 and is kept; (3,3,2) gives 8, is rejected and does not spread
        // further.
        int maxLeafDistance = 7;

        while (!toCheck.isEmpty()) {
            BlockPos pos = toCheck.poll();
            // Log positions are never treated as leaves, even if seeded from another log's cube.
            if (leaves.contains(pos) || logs.contains(pos)) continue;

            BlockState state = level.m_8055_(pos);
            if (!isLeaf(state)) continue;

            // Check distance from nearest log using Manhattan distance
            int minDistance = Integer.MAX_VALUE;
            for (BlockPos logPos : logs) {
                int distance = Math.abs(pos.m_123341_() - logPos.m_123341_()) +
                        Math.abs(pos.m_123342_() - logPos.m_123342_()) +
                        Math.abs(pos.m_123343_() - logPos.m_123343_());
                minDistance = Math.min(minDistance, distance);
            }

            if (minDistance <= maxLeafDistance) {
                leaves.add(pos);

                // Add neighbors to check
                for (int x = -1; x <= 1; x++) {
                    for (int y = -1; y <= 1; y++) {
                        for (int z = -1; z <= 1; z++) {
                            BlockPos nextPos = pos.m_7918_(x, y, z);
                            if (!checked.contains(nextPos)) {
                                toCheck.add(nextPos);
                                checked.add(nextPos);
                            }
                        }
                    }
                }
            }
        }

        return leaves;
    }

    /**
     * Picks the lowest y, with ties settled by set iteration order. An empty set throws, so
     * callers here pass only sets already known to hold a log.
     */
    public static BlockPos findBottomPosition(Set<BlockPos> logs) {
        return logs.stream()
                .min(Comparator.comparingInt(BlockPos::m_123342_))
                .orElseThrow();
    }

    /**
     * Breaks every position that is still a log, spending durability per log. If the tool's
     * m_41619_ check turns true after damage, the remaining logs stay in place and false is
     * returned. chopTree then skips XP, tracker cleanup, visuals and replanting.
     */
    private static boolean breakBlocks(Level level, Set<BlockPos> logs, Player player, ItemStack tool) {
        int totalXp = 0;
        // Each log draws a random value and damages the tool only when the draw is at least this
        // chance. A chance of 0 damages on every log; 0.25 over 20 logs costs about 15 points on
        // average.
        double durabilitySaveChance = FellingBalance.durabilitySaveChance(tool);

        for (BlockPos pos : logs) {
            BlockState state = level.m_8055_(pos);
            // Positions that are no longer logs are skipped, cost no durability and add no XP.
            if (!isLog(state)) continue;

            if (!player.m_7500_() && level.m_213780_().m_188500_() >= durabilitySaveChance) {
                tool.m_41622_(1, player, p -> p.m_21166_(EquipmentSlot.MAINHAND));
                if (tool.m_41619_()) return false;
            }

            // destroyBlock always shows the break particles (its last argument is the neighbour
            // update depth), so without particles the loot drops and the block is removed instead.
            if (Config.enableParticles) {
                level.m_7740_(pos, true, player, 512);
            } else {
                Block.m_49881_(state, level, pos, level.m_7702_(pos), player, tool);
                level.m_7471_(pos, false);
            }

            // One XP point per broken log
            if (Config.collectXPAtBottom) {
                totalXp++;
            }
        }

        // Place XP at bottom of tree
        if (Config.collectXPAtBottom && totalXp > 0 && level instanceof ServerLevel) {
            // One orb holds the whole sum, centred on the lowest log; twelve broken logs give a
            // single orb worth 12.
            BlockPos bottomPos = findBottomPosition(logs);
            ((ServerLevel) level).m_7967_(new ExperienceOrb(
                    level,
                    bottomPos.m_123341_() + 0.5,
                    bottomPos.m_123342_() + 0.5,
                    bottomPos.m_123343_() + 0.5,
                    totalXp
            ));
        }

        return true;
    }

    /**
     * Automatically replant a matching sapling taken from the player's inventory
     * or from nearby dropped items.
     */
    private static void tryReplantSapling(Level level, BlockPos pos, BlockState logState, Player player, ItemStack tool) {
        if (!Config.autoReplant) return;
        // Replanting stops quietly at the first failed condition: the bottom position, the soil
        // below, a matching sapling, or the item not being a SaplingBlock.
        if (!level.m_8055_(pos).m_60795_()) return;

        // Check if the block below is valid for planting
        BlockState belowState = level.m_8055_(pos.m_7495_());
        // The soil below must carry one of these two block tags, otherwise no sapling is taken
        // from anywhere.
        if (!belowState.m_204336_(BlockTags.f_144274_) && !belowState.m_204336_(BlockTags.f_13077_)) return;

        // Looks in the player's inventory first and only then at dropped items near the stump.
        ItemStack matchingSapling = getSaplingFromAnySource(level, pos, logState, player, tool);
        if (matchingSapling.m_41619_()) return;

        Block block = Block.m_49814_(matchingSapling.m_41720_());
        if (!(block instanceof SaplingBlock sapling)) return;

        // The inventory loses one matching sapling only when the player fails the m_7500_ check
        // and the inventory holds the stack. A sapling found on the ground was already taken from
        // its item entity in findDroppedSapling.
        if (!player.m_7500_() && player.m_150109_().m_36063_(matchingSapling)) {
            // Remove one matching sapling from the player's inventory
            player.m_150109_().m_36022_(
                    p -> ItemStack.m_150942_(p, matchingSapling), 1,
                    player.f_36095_.m_39730_());
        }

        // Places the sapling block's default state using flag value 3.
        level.m_7731_(pos, sapling.m_49966_(), 3);
        LOGGER.debug("Replanted sapling at {}", pos);
    }

    private static ItemStack getSaplingFromAnySource(Level level, BlockPos pos, BlockState logState, Player player, ItemStack tool) {
        ItemStack fromInventory = findMatchingSapling(player, logState);
        if (!fromInventory.m_41619_()) return fromInventory;

        // The dropped-item search runs only on a ServerLevel, with a radius taken from the tool.
        if (level instanceof ServerLevel) {
            return findDroppedSapling(level, pos, logState, FellingBalance.saplingSearchRadius(tool));
        }
        return ItemStack.f_41583_;
    }

    private static ItemStack findMatchingSapling(Player player, BlockState logState) {
        // The first sapling stack whose wood type matches wins. The inventory stack is reduced
        // later in tryReplantSapling, not here.
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_41619_() || !(stack.m_41720_() instanceof BlockItem blockItem)) continue;
            if (!(blockItem.m_40614_() instanceof SaplingBlock)) continue;
            if (isSaplingMatchingWoodType(stack, logState)) {
                return stack.m_41777_();
            }
        }
        return ItemStack.f_41583_;
    }

    private static ItemStack findDroppedSapling(Level level, BlockPos pos, BlockState logState, double radius) {
        // The box around the stump grows by the tool's radius, but never by less than 2 blocks.
        AABB searchBox = new AABB(pos).m_82400_(Math.max(2.0D, radius));
        List<ItemEntity> items = level.m_45976_(ItemEntity.class, searchBox);
        for (ItemEntity item : items) {
            ItemStack stack = item.m_32055_();
            if (!(stack.m_41720_() instanceof BlockItem blockItem)) continue;
            if (!(blockItem.m_40614_() instanceof SaplingBlock)) continue;
            if (!isSaplingMatchingWoodType(stack, logState)) continue;

            // One sapling is split off the dropped stack, and the item entity is removed once its
            // stack runs out.
            ItemStack result = stack.m_41777_();
            result.m_41764_(1);
            stack.m_41774_(1);
            if (stack.m_41619_()) item.m_146870_();
            return result;
        }
        return ItemStack.f_41583_;
    }

    /**
     * Matches by substring on lower-cased identifiers. A dark_oak log against an oak sapling fails
     * both oak clauses, because the oak clause requires that neither side contain dark_oak. Wood
     * types not named here never match, so their trees are not replanted.
     */
    private static boolean isSaplingMatchingWoodType(ItemStack saplingStack, BlockState logState) {
        String woodType = logState.m_60734_().m_7705_().toLowerCase();
        String saplingType = saplingStack.m_41720_().m_5524_().toLowerCase();

        // Check if wood types match (oak excludes dark_oak)
        return (woodType.contains("dark_oak") && saplingType.contains("dark_oak")) ||
               (woodType.contains("oak") && !woodType.contains("dark_oak") &&
                saplingType.contains("oak") && !saplingType.contains("dark_oak")) ||
               (woodType.contains("birch") && saplingType.contains("birch")) ||
               (woodType.contains("spruce") && saplingType.contains("spruce")) ||
               (woodType.contains("jungle") && saplingType.contains("jungle")) ||
               (woodType.contains("acacia") && saplingType.contains("acacia")) ||
               (woodType.contains("mangrove") && saplingType.contains("mangrove")) ||
               (woodType.contains("cherry") && saplingType.contains("cherry"));
    }

    /**
     * Shuffles the leaves and schedules them in batches of up to 20 as server tasks numbered by
     * batch index. For 45 leaves, tasks 0, 1 and 2 handle 20, 20 and 5 leaves. Each task rechecks
     * every position, so leaves already gone are skipped.
     */
    private static void handleLeafDecay(Level level, Set<BlockPos> leaves) {
        // Use server tasks to spread out the leaf removal over multiple tasks

        if (!(level instanceof ServerLevel)) return;

        // Convert to list for easier batch processing
        List<BlockPos> leafList = new ArrayList<>(leaves);

        // Randomize order for more natural decay
        RandomSource random = level.m_213780_();
        // Seeded from the level's random source, so the decay order differs between fells.
        Collections.shuffle(leafList, new Random(random.m_188505_()));

        // Process leaves in batches
        int batchSize = Math.min(20, leafList.size()); // Up to 20 leaves per task
        // Guards the empty set: a batch size of 0 would leave the loop index stuck at 0.
        if (batchSize == 0) return;

        for (int i = 0; i < leafList.size(); i += batchSize) {
            final int startIndex = i;
            final int endIndex = Math.min(i + batchSize, leafList.size());
            final int taskNumber = i / batchSize;

            ((ServerLevel) level).m_7654_().m_6937_(new TickTask(
                    taskNumber,
                    () -> {
                        for (int j = startIndex; j < endIndex; j++) {
                            BlockPos pos = leafList.get(j);
                            BlockState state = level.m_8055_(pos);
                            // The block may have changed since scheduling; only positions still
                            // holding a leaf are broken, with drops.
                            if (isLeaf(state)) {
                                // Break the leaf and drop its items
                                level.m_46961_(pos, true);
                            }
                        }
                    }
            ));
        }
    }

}
