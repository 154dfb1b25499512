/*
 * Narrows a set of connected log positions to the one tree holding startPos when the set spans
 * several trunks. isolate collects root candidates at the bottom of the set, and
 * detectRootFootprint picks the 2x2 square or single root under the chopped block. Each log is
 * then kept when it is horizontally no farther from that footprint than from every other root, and
 * all methods are static and only read the level.
 */
package com.norbebex.timberjack;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.Level;

final class SingleTreeDetector {
    private SingleTreeDetector() {
    }

    /**
     * Returns the same connected instance unchanged when it is empty, has at most one root, or all
     * roots belong to the chosen footprint; otherwise it returns a new set.
     */
    static Set<BlockPos> isolate(Level level, BlockPos startPos, Set<BlockPos> connected) {
        if (connected.isEmpty()) {
            return connected;
        }

        int minY = connected.stream().mapToInt(Vec3i::m_123342_).min().orElse(startPos.m_123342_());
        int rootCeiling = minY + 3;
        // Roots lie at most 3 above minY (minY 64 admits y 64 to 67) and have no log at m_7495_;
        // sorting makes their order independent of set iteration.
        List<BlockPos> roots = connected.stream()
                .filter(pos -> pos.m_123342_() <= rootCeiling)
                .filter(pos -> !ChopEntireTree.isLog(level.m_8055_(pos.m_7495_())))
                .sorted(Comparator.comparingInt(BlockPos::m_123342_)
                        .thenComparingInt(Vec3i::m_123341_)
                        .thenComparingInt(Vec3i::m_123343_))
                .toList();
        if (roots.size() <= 1) {
            return connected;
        }

        BlockPos selectedBase = startPos.m_7949_();
        // The walk stops at minY - 4, so a long column of logs cannot drive it down without bound.
        while (selectedBase.m_123342_() > minY - 4
                && ChopEntireTree.isLog(level.m_8055_(selectedBase.m_7495_()))) {
            selectedBase = selectedBase.m_7495_();
        }
        Set<BlockPos> selectedFootprint = detectRootFootprint(level, selectedBase, roots);
        Set<BlockPos> otherRoots = new HashSet<>(roots);
        otherRoots.removeAll(selectedFootprint);
        if (otherRoots.isEmpty()) {
            return connected;
        }

        Set<BlockPos> result = new HashSet<>();
        for (BlockPos log : connected) {
            int selectedDistance = horizontalDistanceSquared(log, selectedFootprint);
            int otherDistance = horizontalDistanceSquared(log, otherRoots);
            // Ties go to the chosen tree, so a log 1 block from both the footprint and another
            // root is kept.
            if (selectedDistance <= otherDistance) {
                result.add(log.m_7949_());
            }
        }

        // startPos and the footprint are added back in case the distance test dropped them.
        result.add(startPos.m_7949_());
        result.addAll(selectedFootprint);
        return result;
    }

    /**
     * Tries the four 2x2 squares at the base's height that contain its column, taking one only if
     * all four corners are roots at that same height and logs in the level. Otherwise the single
     * root horizontally nearest the base is used.
     */
    private static Set<BlockPos> detectRootFootprint(Level level, BlockPos selectedBase, List<BlockPos> roots) {
        Set<BlockPos> rootSet = new HashSet<>(roots);
        for (int ox : new int[]{-1, 0}) {
            for (int oz : new int[]{-1, 0}) {
                BlockPos a = new BlockPos(selectedBase.m_123341_() + ox, selectedBase.m_123342_(), selectedBase.m_123343_() + oz);
                BlockPos b = a.m_122029_();
                BlockPos c = a.m_122019_();
                BlockPos d = c.m_122029_();
                if (!rootSet.contains(a) || !rootSet.contains(b) || !rootSet.contains(c) || !rootSet.contains(d)) {
                    continue;
                }
                if (ChopEntireTree.isLog(level.m_8055_(a))
                        && ChopEntireTree.isLog(level.m_8055_(b))
                        && ChopEntireTree.isLog(level.m_8055_(c))
                        && ChopEntireTree.isLog(level.m_8055_(d))) {
                    return new HashSet<>(List.of(a, b, c, d));
                }
            }
        }

        BlockPos closest = roots.stream()
                .min(Comparator.comparingInt(root -> horizontalDistanceSquared(selectedBase, Set.of(root))))
                .orElse(selectedBase);
        return new HashSet<>(Set.of(closest));
    }

    /**
     * Finds the smallest squared horizontal distance to any root, ignoring height, so dx 2 and dz
     * 1 give 5; an empty set gives Integer.MAX_VALUE.
     */
    private static int horizontalDistanceSquared(BlockPos pos, Set<BlockPos> roots) {
        int best = Integer.MAX_VALUE;
        for (BlockPos root : roots) {
            int dx = pos.m_123341_() - root.m_123341_();
            int dz = pos.m_123343_() - root.m_123343_();
            best = Math.min(best, dx * dx + dz * dz);
        }
        return best;
    }
}
