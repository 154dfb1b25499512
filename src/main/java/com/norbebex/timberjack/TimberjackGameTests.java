/*
 * Runs in-game tests against the tree-felling handler, the tree collapse and isolation helpers,
 * felling balance and axe levelling. Most tests first call requireDefaultTestConfig, which asserts
 * the static Config values they rely on. They then build a small tree in the test area, give the
 * player an axe, build a BreakEvent at the trunk base and pass it to Timberjack.handleBlockBreak.
 * Results are checked through the event's cancel flag, the XP stored on the axe stack, the blocks
 * left in place and the entities found near the trunk. Tests read the shared static Config and the
 * per-level log tracker, so they depend on those staying at their defaults.
 */
package com.norbebex.timberjack;

import com.norbebex.timberjack.entity.FallingTreeEntity;
import com.norbebex.timberjack.items.AxeLevelManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("timberjack")
public final class TimberjackGameTests {

	/**
	 * Private constructor, because the class holds only static test methods and is never
	 * instantiated.
	 */
	private TimberjackGameTests() {
	}

	/**
	 * Breaks a single log with the player flag set to false. The handler must leave the event
	 * uncanceled and add exactly Config.baseXpPerLog to the axe, once.
	 */
	@GameTest(m_177046_ = "empty")
	@PrefixGameTestTemplate(false)
	public static void normalChopAwardsSingleLogXp(GameTestHelper helper) {
		requireDefaultTestConfig(helper);

		BlockPos relativePos = new BlockPos(0, 0, 0);
		helper.m_177245_(relativePos, Blocks.f_49999_);
		BlockPos worldPos = helper.m_177449_(relativePos);

		Player player = helper.m_177368_();
		ItemStack axe = new ItemStack(Items.f_42386_);
		player.m_21008_(InteractionHand.MAIN_HAND, axe);
		player.m_20260_(false);

		// The block state is read from the level at worldPos after the log was placed, so the
		// event describes that log being broken.
		BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(
			helper.m_177100_(),
			worldPos,
			helper.m_177100_().m_8055_(worldPos),
			player
		);

		Timberjack.handleBlockBreak(event);

		helper.m_277053_(event.isCanceled(), "Normal chopping must remain a vanilla block break");
		int actualXp = AxeLevelManager.getXp(axe);
		helper.m_246336_(actualXp == Config.baseXpPerLog,
			"Normal chop XP expected " + Config.baseXpPerLog + " but got " + actualXp);
		helper.m_177412_();
	}

	/**
	 * Builds a four-log trunk with one block beside its top and breaks the base with the flag
	 * false. With collapseUpperTreeOnNormalChop asserted false, the log at y 1 must remain and no
	 * FallingBlockEntity may appear near the base.
	 */
	@GameTest(m_177046_ = "empty")
	@PrefixGameTestTemplate(false)
	public static void normalChopLeavesUpperTreeVanillaByDefault(GameTestHelper helper) {
		requireDefaultTestConfig(helper);
		helper.m_277053_(Config.collapseUpperTreeOnNormalChop,
			"Backward-safe defaults must not change ordinary chopping into a collapse mechanic");

		for (int y = 0; y < 4; y++) {
			helper.m_177245_(new BlockPos(0, y, 0), Blocks.f_50000_);
		}
		helper.m_177245_(new BlockPos(1, 3, 0), Blocks.f_50051_);
		BlockPos worldPos = helper.m_177449_(new BlockPos(0, 0, 0));

		Player player = helper.m_177368_();
		ItemStack axe = new ItemStack(Items.f_42386_);
		player.m_21008_(InteractionHand.MAIN_HAND, axe);
		player.m_20260_(false);

		BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(
			helper.m_177100_(),
			worldPos,
			helper.m_177100_().m_8055_(worldPos),
			player
		);
		Timberjack.handleBlockBreak(event);

		helper.m_277053_(event.isCanceled(), "Ordinary chopping must remain vanilla");
		helper.m_177208_(Blocks.f_50000_, new BlockPos(0, 1, 0));
		List<FallingBlockEntity> fallingBlocks = helper.m_177100_().m_45976_(
			FallingBlockEntity.class,
			new AABB(worldPos).m_82400_(8.0D)
		);
		// The box reaches 8 blocks out from the base, which covers the whole four-high trunk and
		// the block beside its top.
		helper.m_246336_(fallingBlocks.isEmpty(),
			"Normal chop must not create falling blocks with collapse disabled");
		helper.m_177412_();
	}

	/**
	 * Calls collapseUpperTree directly instead of going through the event handler, so the collapse
	 * is exercised whatever collapseUpperTreeOnNormalChop is set to.
	 */
	@GameTest(m_177046_ = "empty")
	@PrefixGameTestTemplate(false)
	public static void optionalUpperTreeCollapseStillWorks(GameTestHelper helper) {
		requireDefaultTestConfig(helper);

		for (int y = 0; y < 4; y++) {
			helper.m_177245_(new BlockPos(0, y, 0), Blocks.f_50000_);
		}
		helper.m_177245_(new BlockPos(1, 3, 0), Blocks.f_50051_);
		helper.m_177245_(new BlockPos(-1, 3, 0), Blocks.f_50051_);
		BlockPos worldPos = helper.m_177449_(new BlockPos(0, 0, 0));

		int spawned = ChopEntireTree.collapseUpperTree(helper.m_177100_(), worldPos, helper.m_177368_());

		// Five is everything above the base: logs at y 1, 2 and 3 plus the two blocks beside the
		// trunk at y 3, so 3 + 2 = 5.
		helper.m_246336_(spawned >= 5,
			"Optional collapse should convert upper logs + canopy to falling blocks");
		helper.m_177341_(Blocks.f_50000_, new BlockPos(0, 1, 0));
		helper.m_177412_();
	}

	/**
	 * Breaks the base of a six-log column with the flag true, so the whole column is felled in one
	 * event that replaces the vanilla break.
	 */
	@GameTest(m_177046_ = "empty")
	@PrefixGameTestTemplate(false)
	public static void timberjackBulkChopAwardsExactlyOncePerLog(GameTestHelper helper) {
		requireDefaultTestConfig(helper);

		int logCount = 6;

		for (int y = 0; y < logCount; y++) {
			helper.m_177245_(new BlockPos(0, y, 0), Blocks.f_49999_);
		}

		BlockPos worldPos = helper.m_177449_(new BlockPos(0, 0, 0));
		Player player = helper.m_177368_();
		ItemStack axe = new ItemStack(Items.f_42386_);

		player.m_21008_(InteractionHand.MAIN_HAND, axe);
		player.m_20260_(true);

		BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(
			helper.m_177100_(),
			worldPos,
			helper.m_177100_().m_8055_(worldPos),
			player
		);

		Timberjack.handleBlockBreak(event);

		helper.m_246336_(event.isCanceled(), "Timberjack bulk chop should replace the vanilla block break");

		// XP must be awarded once per log. For example, with baseXpPerLog of 2, six logs give 12.
		// A path that also credited the broken base a second time would exceed that.
		int expectedXp = logCount * Config.baseXpPerLog;
		int actualXp = AxeLevelManager.getXp(axe);
		helper.m_246336_(actualXp == expectedXp,
			"Bulk chop XP expected " + expectedXp + " but got " + actualXp
				+ " (double-XP regression)");

		for (int y = 0; y < logCount; y++) {
			helper.m_177341_(Blocks.f_49999_, new BlockPos(0, y, 0));
		}

		helper.m_177412_();
	}

	/**
	 * Builds two four-log trunks at x 0 and x 3, joined at y 3 by logs at x 1 and x 2, and passes
	 * all ten positions as one connected set. isolate must keep the selected base, drop the other
	 * trunk's base and return fewer than ten positions. No Config value is read, so
	 * requireDefaultTestConfig is not called.
	 */
	@GameTest(m_177046_ = "empty")
	@PrefixGameTestTemplate(false)
	public static void singleTreeDetectorSeparatesTouchingTrunks(GameTestHelper helper) {
		// Holds world positions converted from the relative layout, the same coordinates as
		// selected, so contains and size compare like with like.
		Set<BlockPos> connected = new HashSet<>();
		for (int y = 0; y < 4; y++) {
			BlockPos left = new BlockPos(0, y, 0);
			BlockPos right = new BlockPos(3, y, 0);
			helper.m_177245_(left, Blocks.f_49999_);
			helper.m_177245_(right, Blocks.f_49999_);
			connected.add(helper.m_177449_(left));
			connected.add(helper.m_177449_(right));
		}
		BlockPos leftBranch = new BlockPos(1, 3, 0);
		BlockPos rightBranch = new BlockPos(2, 3, 0);
		helper.m_177245_(leftBranch, Blocks.f_49999_);
		helper.m_177245_(rightBranch, Blocks.f_49999_);
		connected.add(helper.m_177449_(leftBranch));
		connected.add(helper.m_177449_(rightBranch));

		BlockPos selected = helper.m_177449_(new BlockPos(0, 0, 0));
		Set<BlockPos> isolated = SingleTreeDetector.isolate(helper.m_177100_(), selected, connected);

		helper.m_246336_(isolated.contains(selected), "Selected tree root must remain in SINGLE_TREE result");
		helper.m_277053_(isolated.contains(helper.m_177449_(new BlockPos(3, 0, 0))),
			"SINGLE_TREE must not swallow the neighboring independent trunk");
		helper.m_246336_(isolated.size() < connected.size(),
			"Touching-tree component should be reduced to one root ownership region");
		helper.m_177412_();
	}

	/**
	 * Compares manualHitsRequired for the same block state and the value 36, once with a plain axe
	 * and once with an axe enchanted at level 5. The enchanted count must be at least one and
	 * strictly lower than the plain count.
	 */
	@GameTest(m_177046_ = "empty")
	@PrefixGameTestTemplate(false)
	public static void efficiencyReducesManualFellingWork(GameTestHelper helper) {
		requireDefaultTestConfig(helper);

		ItemStack plain = new ItemStack(Items.f_42386_);
		ItemStack efficient = new ItemStack(Items.f_42386_);
		efficient.m_41663_(Enchantments.f_44984_, 5);

		int plainHits = FellingBalance.manualHitsRequired(
			Blocks.f_49999_.m_49966_(),
			plain,
			36
		);
		int efficientHits = FellingBalance.manualHitsRequired(
			Blocks.f_49999_.m_49966_(),
			efficient,
			36
		);

		helper.m_246336_(efficientHits >= 1, "Manual felling can never require fewer than one successful chop");
		helper.m_246336_(efficientHits < plainHits,
			"Vanilla Efficiency should reduce manual felling work (plain=" + plainHits
				+ ", efficient=" + efficientHits + ")");
		helper.m_177412_();
	}

	/**
	 * Fells a five-log trunk topped by a ring of eight blocks at y 4 (the 3 by 3 layer minus its
	 * centre). It expects one FallingTreeEntity at the base whose snapshot holds all 5 + 8 = 13
	 * blocks, includes at least one block that ChopEntireTree.isLeaf accepts, and has an impact
	 * angle in the range (0, 90].
	 */
	@GameTest(m_177046_ = "empty")
	@PrefixGameTestTemplate(false)
	public static void fallingTreeVisualCarriesLogsAndCanopy(GameTestHelper helper) {
		requireDefaultTestConfig(helper);
		helper.m_246336_(Config.enableFallAnimation,
			"This regression test expects falling-tree animation to be enabled");

		int logCount = 5;
		int leafCount = 8;
		for (int y = 0; y < logCount; y++) {
			helper.m_177245_(new BlockPos(0, y, 0), Blocks.f_50001_);
		}
		for (int x = -1; x <= 1; x++) {
			for (int z = -1; z <= 1; z++) {
				if (x != 0 || z != 0) {
					helper.m_177245_(new BlockPos(x, 4, z), Blocks.f_50052_);
				}
			}
		}

		BlockPos worldPos = helper.m_177449_(new BlockPos(0, 0, 0));
		Player player = helper.m_177368_();
		ItemStack axe = new ItemStack(Items.f_42386_);
		player.m_21008_(InteractionHand.MAIN_HAND, axe);
		player.m_20260_(true);
		BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(
			helper.m_177100_(),
			worldPos,
			helper.m_177100_().m_8055_(worldPos),
			player
		);

		Timberjack.handleBlockBreak(event);

		helper.m_246336_(event.isCanceled(), "Animated Timberjack felling should replace the vanilla break");
		for (int y = 0; y < logCount; y++) {
			helper.m_177341_(Blocks.f_50001_, new BlockPos(0, y, 0));
		}
		for (int x = -1; x <= 1; x++) {
			for (int z = -1; z <= 1; z++) {
				if (x != 0 || z != 0) {
					helper.m_177341_(Blocks.f_50052_, new BlockPos(x, 4, z));
				}
			}
		}

		// Only entities whose block position equals worldPos are kept, so any other
		// FallingTreeEntity inside the 12-block box but at a different position is not counted.
		List<FallingTreeEntity> visuals = helper.m_177100_().m_45976_(
				FallingTreeEntity.class,
				new AABB(worldPos).m_82400_(12.0D))
			.stream()
			.filter(entity -> entity.m_20183_().equals(worldPos))
			.toList();
		helper.m_246336_(visuals.size() == 1,
			"Expected exactly one visual falling-tree entity at this test pivot but found " + visuals.size());
		helper.m_246336_(visuals.get(0).getRelativeBlocks().size() == logCount + leafCount,
			"Visual snapshot should contain logs + canopy (expected "
				+ (logCount + leafCount) + ", got " + visuals.get(0).getRelativeBlocks().size() + ")");
		helper.m_246336_(visuals.get(0).getRelativeBlocks().values().stream()
				.anyMatch(ChopEntireTree::isLeaf),
			"Falling visual must contain leaf blocks, not just logs");
		helper.m_246336_(visuals.get(0).getImpactAngleDegrees() > 0.0F
				&& visuals.get(0).getImpactAngleDegrees() <= 90.0F,
			"Terrain-aware impact angle must remain physically bounded");

		helper.m_177412_();
	}

	/**
	 * Adds baseXpRequired + 7 in one call. The first level consumes exactly baseXpRequired and
	 * leaves 7, so the axe must read level 1 with 7 XP carried over rather than reset to zero.
	 */
	@GameTest(m_177046_ = "empty")
	@PrefixGameTestTemplate(false)
	public static void axeLevelCarriesRemainderXp(GameTestHelper helper) {
		requireDefaultTestConfig(helper);

		ItemStack axe = new ItemStack(Items.f_42386_);
		AxeLevelManager.addXp(axe, Config.baseXpRequired + 7);

		helper.m_246336_(AxeLevelManager.getLevel(axe) == 1,
			"Axe level expected 1 but got " + AxeLevelManager.getLevel(axe));
		helper.m_246336_(AxeLevelManager.getXp(axe) == 7,
			"Carried XP expected 7 but got " + AxeLevelManager.getXp(axe));

		helper.m_177412_();
	}

	/**
	 * Marks the log as player-placed in the level's tracker before breaking it. With
	 * allowChopPlayerPlaced false, the event stays uncanceled and the axe gains no XP.
	 */
	@GameTest(m_177046_ = "empty")
	@PrefixGameTestTemplate(false)
	public static void playerPlacedLogDoesNotAwardXpWhenDisabled(GameTestHelper helper) {
		requireDefaultTestConfig(helper);
		helper.m_277053_(Config.allowChopPlayerPlaced,
			"This regression test expects allowChopPlayerPlaced=false");

		BlockPos relativePos = new BlockPos(0, 0, 0);
		helper.m_177245_(relativePos, Blocks.f_49999_);
		BlockPos worldPos = helper.m_177449_(relativePos);

		// The tracker is fetched per level, so the entry is registered for the same level the
		// BreakEvent below refers to.
		Timberjack.getLogTracker(helper.m_177100_()).addPlacedLog(worldPos);

		Player player = helper.m_177368_();
		ItemStack axe = new ItemStack(Items.f_42386_);
		player.m_21008_(InteractionHand.MAIN_HAND, axe);
		player.m_20260_(false);

		BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(
			helper.m_177100_(),
			worldPos,
			helper.m_177100_().m_8055_(worldPos),
			player
		);

		Timberjack.handleBlockBreak(event);

		helper.m_277053_(event.isCanceled(), "Player-placed log should remain a normal break");
		helper.m_246336_(AxeLevelManager.getXp(axe) == 0,
			"Player-placed log should award 0 axe XP but got " + AxeLevelManager.getXp(axe));

		// Removes the tracked position added above so the level's tracker does not keep it after
		// this test.
		Timberjack.getLogTracker(helper.m_177100_()).remove(worldPos);
		helper.m_177412_();
	}

	/**
	 * Asserts each Config value the tests assume. A changed default then fails here with a message
	 * naming the setting, instead of causing a misleading failure later. It only reads the values
	 * and never sets them.
	 */
	private static void requireDefaultTestConfig(GameTestHelper helper) {
		helper.m_246336_(Config.enableAxeLeveling, "GameTests require axe leveling to be enabled");
		helper.m_246336_(Config.requireSneaking, "GameTests require sneaking activation to be enabled");
		helper.m_246336_(Config.allowedTools.contains(Items.f_42386_),
			"GameTests require the iron axe to be allowed");
		helper.m_246336_(Config.treeDetectionMode == Config.TreeDetectionMode.CONNECTED,
			"Regression defaults must preserve legacy CONNECTED tree detection");
		helper.m_246336_(Config.fellingInteractionMode == Config.FellingInteractionMode.INSTANT,
			"Regression defaults must preserve instant Shift-felling");
		helper.m_246336_(Config.fellingXpCurve == Config.FellingXpCurve.LINEAR,
			"Regression defaults must preserve legacy linear felling XP");
	}
}
