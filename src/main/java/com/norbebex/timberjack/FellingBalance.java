/*
 * Turns config rules into the limits and rewards for felling a tree: the tool tier needed, the
 * tree-size cap, the number of manual chops, work and durability reductions, XP, sapling radius
 * and fall spread. Block rules are "selector=value" strings that ParsedRule parses again on each
 * call. Tier-to-cap rules are parsed inline by maxTreeSize. Enchantment levels and, when enabled,
 * axe mastery level feed the reductions. canFell and rejectionReason share the same two checks, so
 * a refused tree always gets a matching message.
 */
package com.norbebex.timberjack;

import com.norbebex.timberjack.enchantment.ModEnchantments;
import com.norbebex.timberjack.items.AxeLevelManager;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public final class FellingBalance {
  private FellingBalance() {}

  /**
   * Empty, null or untiered items count as tier 0. Otherwise the tool's tier level is used,
   * floored at 0.
   */
  public static int toolTier(ItemStack tool) {
    if (tool == null || tool.m_41619_() || !(tool.m_41720_() instanceof TieredItem tiered)) {
      return 0;
    }
    return Math.max(0, tiered.m_43314_().m_6604_());
  }

  /**
   * Every matching rule overwrites the value, so the last matching rule in config order wins. The
   * 0.05 floor keeps the result positive even if a rule sets zero or a negative value.
   */
  public static double woodDifficulty(BlockState state) {
    double value = Config.defaultWoodDifficulty;
    for (String rule : Config.woodDifficultyRules) {
      ParsedRule parsed = ParsedRule.parse(rule);
      if (parsed != null && parsed.matches(state)) {
        value = parsed.value;
      }
    }
    return Math.max(0.05, value);
  }

  /**
   * Unlike woodDifficulty, matching rules combine by taking the highest value, each rounded up.
   * For example, rules 1.2 and 2 on the same block give a required tier of 2.
   */
  public static int minimumToolTier(BlockState state) {
    int minimum = 0;
    for (String rule : Config.minimumToolTierRules) {
      ParsedRule parsed = ParsedRule.parse(rule);
      if (parsed != null && parsed.matches(state)) {
        minimum = Math.max(minimum, (int) Math.ceil(parsed.value));
      }
    }
    return Math.max(0, minimum);
  }

  /**
   * With rules "0=32", "2=64" and "3=0", a tier-2 tool picks rule 2 and gets a cap of 64, while a
   * tier-3 tool is unlimited. Among equal tiers the later rule wins because of the >= test. With
   * no applicable rule the cap stays unlimited.
   */
  public static int maxTreeSize(ItemStack tool) {
    int tier = toolTier(tool);
    int selectedTier = -1;
    int cap = Integer.MAX_VALUE;
    // Rules are "tier=cap"; the highest tier not above the tool's tier wins, cap <= 0 means unlimited.
    for (String rule : Config.maxTreeSizeByToolTier) {
      int split = rule.lastIndexOf('=');
      // Skips rules with no '=', an empty tier, or an empty cap. A malformed number is dropped by
      // the catch below.
      if (split <= 0 || split >= rule.length() - 1) {
        continue;
      }
      try {
        int ruleTier = Integer.parseInt(rule.substring(0, split).trim());
        int ruleCap = Integer.parseInt(rule.substring(split + 1).trim());
        if (ruleTier <= tier && ruleTier >= selectedTier) {
          selectedTier = ruleTier;
          cap = ruleCap <= 0 ? Integer.MAX_VALUE : ruleCap;
        }
      } catch (NumberFormatException ignored) {
      }
    }
    // Mastery only raises a finite cap. The sum is done in long and clamped, so a large bonus
    // cannot wrap to a negative int.
    if (cap != Integer.MAX_VALUE) {
      int mastery = EnchantmentHelper.m_44843_(ModEnchantments.TIMBER_MASTERY.get(), tool);
      long expanded = cap + ((long) mastery * Config.timberMasterySizeBonusPerLevel);
      cap = (int) Math.min(Integer.MAX_VALUE, expanded);
    }
    return cap;
  }

  public static boolean canFell(BlockState trunkState, ItemStack tool, int logCount) {
    return toolTier(tool) >= minimumToolTier(trunkState) && logCount <= maxTreeSize(tool);
  }

  public static String rejectionReason(BlockState trunkState, ItemStack tool, int logCount) {
    int requiredTier = minimumToolTier(trunkState);
    int actualTier = toolTier(tool);
    if (actualTier < requiredTier) {
      return "This wood requires tool tier " + requiredTier + " (current: " + actualTier + ")";
    }
    int cap = maxTreeSize(tool);
    if (logCount > cap) {
      return "This axe can fell at most " + cap + " logs at once (tree: " + logCount + ")";
    }
    // Fallback text for when neither check fails, which can happen if this is called for a tree
    // that canFell would accept.
    return "Tree cannot be felled with the current Timberjack rules";
  }

  /**
   * Hits grow with the square root of tree size. For example, base 3, scale 2, 16 logs and
   * difficulty 1 give a raw value of 11. A 0.25 reduction turns that into 8.25, which rounds up to
   * 9, then it is clamped to between 1 and manualMaxHits.
   */
  public static int manualHitsRequired(BlockState trunkState, ItemStack tool, int logCount) {
    double raw = Config.manualBaseHits + Config.manualSizeScale
        * Math.sqrt(Math.max(1, logCount))
        * woodDifficulty(trunkState);
    double reduction = manualWorkReduction(tool);
    int hits = (int) Math.ceil(raw * Math.max(0.1, 1.0 - reduction));
    return Math.max(1, Math.min(Config.manualMaxHits, hits));
  }

  /**
   * Per-level contributions are summed and then capped at 0.80, so a manual fell always needs at
   * least a fifth of its raw hits before rounding.
   */
  public static double manualWorkReduction(ItemStack tool) {
    double reduction = 0.0;
    int efficiency = EnchantmentHelper.m_44843_(Enchantments.f_44984_, tool);
    int treeFeller = EnchantmentHelper.m_44843_(ModEnchantments.TREE_FELLER.get(), tool);
    int timberMastery = EnchantmentHelper.m_44843_(ModEnchantments.TIMBER_MASTERY.get(), tool);
    reduction += efficiency * Config.efficiencyWorkReductionPerLevel;
    reduction += treeFeller * Config.treeFellerWorkReductionPerLevel;
    reduction += timberMastery * Config.timberMasteryWorkReductionPerLevel;
    if (Config.masteryBonusesEnabled()) {
      reduction += AxeLevelManager.getLevel(tool) * Config.masteryWorkReductionPerLevel;
    }
    return clamp(reduction, 0.0, 0.80);
  }

  /**
   * The chance is capped at 0.75, so durability use can never be fully avoided through these
   * bonuses.
   */
  public static double durabilitySaveChance(ItemStack tool) {
    double reduction = 0.0;
    int treeFeller = EnchantmentHelper.m_44843_(ModEnchantments.TREE_FELLER.get(), tool);
    reduction += treeFeller * Config.treeFellerDurabilityReductionPerLevel;
    if (Config.masteryBonusesEnabled()) {
      reduction += AxeLevelManager.getLevel(tool) * Config.masteryDurabilityReductionPerLevel;
    }
    return clamp(reduction, 0.0, 0.75);
  }

  /**
   * DIMINISHING scales with the square root of size and wood difficulty: base 2, scale 1 and 9
   * logs at difficulty 1 give 5. The other curve is linear per log. Any positive log count earns
   * at least 1 XP.
   */
  public static int fellingXp(BlockState trunkState, ItemStack tool, int logCount, boolean manual) {
    if (logCount <= 0) {
      return 0;
    }
    double xp = Config.fellingXpCurve == Config.FellingXpCurve.DIMINISHING
        ? Config.baseTreeXp + Config.treeXpSizeScale * Math.sqrt(logCount) * woodDifficulty(trunkState)
        : (double) logCount * Config.baseXpPerLog;
    if (manual) {
      xp *= Config.manualFellingXpMultiplier;
    }
    return Math.max(1, (int) Math.round(xp));
  }

  /**
   * The radius is 2 blocks plus the per-level Nature Blessing bonus.
   */
  public static double saplingSearchRadius(ItemStack tool) {
    int blessing = EnchantmentHelper.m_44843_(ModEnchantments.NATURE_BLESSING.get(), tool);
    return 2.0 + blessing * Config.natureBlessingSaplingRadiusBonusPerLevel;
  }

  /**
   * Each Timber Mastery level narrows the configured spread in degrees, down to no less than zero.
   */
  public static double fallDirectionVariance(ItemStack tool) {
    int mastery = EnchantmentHelper.m_44843_(ModEnchantments.TIMBER_MASTERY.get(), tool);
    return Math.max(0.0, Config.fallDirectionVarianceDegrees
        - mastery * Config.timberMasteryDirectionControlPerLevel);
  }

  private static double clamp(double value, double min, double max) {
    return Math.max(min, Math.min(max, value));
  }

  /**
   * A selector starting with "#" names a block tag, and any other selector names a single block.
   * The selector must be a valid resource location after the "#" is removed.
   */
  private record ParsedRule(String selector, boolean tag, double value) {
    static ParsedRule parse(String rule) {
      if (rule == null) {
        return null;
      }
      int split = rule.lastIndexOf('=');
      // A rule is rejected when '=' is missing, when it is the first character, or when it is the
      // last character.
      if (split <= 0 || split >= rule.length() - 1) {
        return null;
      }
      String selector = rule.substring(0, split).trim();
      boolean tag = selector.startsWith("#");
      if (tag) {
        selector = selector.substring(1);
      }
      if (!ResourceLocation.m_135830_(selector)) {
        return null;
      }
      try {
        return new ParsedRule(
            selector,
            tag,
            Double.parseDouble(rule.substring(split + 1).trim()));
      } catch (NumberFormatException ignored) {
        return null;
      }
    }

    /**
     * An id that is not in the block registry never matches.
     */
    boolean matches(BlockState state) {
      ResourceLocation id = new ResourceLocation(selector);
      if (tag) {
        return state.m_204336_(TagKey.m_203882_(Registries.f_256747_, id));
      }
      Block block = ForgeRegistries.BLOCKS.getValue(id);
      return block != null && state.m_60713_(block);
    }
  }
}
