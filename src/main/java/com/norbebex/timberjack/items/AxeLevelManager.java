/*
 * Tracks a level and an XP count on each leveling tool's compound tag. XP gains become level-ups,
 * and a level-up at a set interval may add or raise one enchantment. The same values are shown in
 * the item tooltip. addXp is the only writer: it reads both tag values, loops through as many
 * level-ups as the XP covers, and writes both back at the end. getRequiredXp sets each level's
 * threshold, and every path here stops when leveling is disabled or the stack is not a leveling
 * tool.
 */
package com.norbebex.timberjack.items;

import com.norbebex.timberjack.Config;
import com.norbebex.timberjack.FellingBalance;
import com.norbebex.timberjack.ModpackCompatibility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Manages axe leveling: XP gain, level-ups, and enchantment unlocks.
 */
@Mod.EventBusSubscriber(modid = "timberjack")
public class AxeLevelManager {

    private static final String TAG_LEVEL = "timberjack_level";
    private static final String TAG_XP = "timberjack_xp";
    /**
     * One shared random source serves every enchantment pick.
     */
    private static final RandomSource RANDOM = RandomSource.m_216327_();

    /**
     * Adds XP to a leveling tool.
     */
    public static void addXp(ItemStack stack, int amount) {
        // Disabled leveling or a non-leveling stack returns before the tag is read, so nothing is
        // written.
        if (!Config.enableAxeLeveling || !ModpackCompatibility.isLevelingTool(stack)) return;

        CompoundTag tag = stack.m_41784_();
        int level = tag.m_128451_(TAG_LEVEL);
        // At the cap the gained XP is dropped, not stored.
        if (level >= Config.maxAxeLevel) return;

        int xp = tag.m_128451_(TAG_XP);
        xp += amount;

        // Check for level ups (supports multiple level-ups in one call)
        int required = getRequiredXp(level);
        // Example with a base of 100 and a multiplier of 1.5: level 0 plus 300 XP passes 100
        // (level 1, 200 left), then 150 (level 2, 50 left), and stops below 225. The level cap
        // also ends the loop if a threshold is zero.
        while (xp >= required && level < Config.maxAxeLevel) {
            xp -= required;
            level++;
            // Called once per level gained, so one gain that crosses several interval multiples
            // can add several enchantments.
            onLevelUp(stack, level);
            required = getRequiredXp(level);
        }

        // Both values are written only after the loop, and leftover XP stays stored even when the
        // cap was just reached.
        tag.m_128405_(TAG_LEVEL, level);
        tag.m_128405_(TAG_XP, xp);
    }

    /**
     * Returns 0 whenever leveling is off or the stack doesn't qualify, whatever the tag holds.
     */
    public static int getLevel(ItemStack stack) {
        if (!Config.enableAxeLeveling || !ModpackCompatibility.isLevelingTool(stack)) return 0;
        return stack.m_41784_().m_128451_(TAG_LEVEL);
    }

    public static int getXp(ItemStack stack) {
        if (!Config.enableAxeLeveling || !ModpackCompatibility.isLevelingTool(stack)) return 0;
        return stack.m_41784_().m_128451_(TAG_XP);
    }

    /**
     * Base times the multiplier raised to the level, truncated by the int cast: base 100,
     * multiplier 1.2 and level 3 give 172.8, so 172.
     */
    public static int getRequiredXp(int level) {
        return (int) (Config.baseXpRequired * Math.pow(Config.xpMultiplierPerLevel, level));
    }

    /**
     * Called on level up. If randomLevelEnchantments
     * is enabled, try to add an enchantment at the configured intervals.
     */
    private static void onLevelUp(ItemStack stack, int newLevel) {
        if (!Config.randomLevelEnchantmentsEnabled()) return;

        // With an interval of 5, levels 5, 10 and 15 each try one enchantment.
        if (newLevel % Config.enchantLevelInterval == 0) {
            addRandomEnchantment(stack);
        }
    }

    /**
     * Picks a random enchantment (via EnchantmentHelper) that is allowed,
     * compatible with the existing ones and below its max level, weighted
     * via ModpackCompatibility, and raises it by one level on the stack.
     */
    private static void addRandomEnchantment(ItemStack stack) {
        Map<Enchantment, Integer> current = EnchantmentHelper.m_44831_(stack);

        // Options come from EnchantmentHelper at level 30. They are reduced to distinct
        // enchantments that are allowed, still below their max level on this stack, and compatible
        // with every other enchantment already present. One already on the stack stays eligible
        // and can be raised.
        List<Enchantment> candidates = EnchantmentHelper.m_44817_(30, stack, ModpackCompatibility.allowTreasureEnchantments())
                .stream()
                .map(ei -> ei.f_44947_)
                .distinct()
                .filter(ModpackCompatibility::isEnchantmentAllowed)
                .filter(e -> current.getOrDefault(e, 0) < e.m_6586_())
                .filter(e -> current.keySet().stream()
                        .allMatch(existing -> existing == e || existing.m_44695_(e)))
                .toList();

        // With no candidate the stack is left unchanged.
        if (candidates.isEmpty()) return;

        List<Enchantment> weightedList = new ArrayList<>();
        for (Enchantment ench : candidates) {
            // Each candidate appears as many times as its weight, capped at 1000, so weights 3 and
            // 1 give 3/4 and 1/4 odds; a weight of 0 or less adds no copies.
            int weight = Math.min(1000, ModpackCompatibility.getEnchantmentWeight(ench));
            for (int i = 0; i < weight; i++) {
                weightedList.add(ench);
            }
        }

        Enchantment chosen = weightedList.get(RANDOM.m_188503_(weightedList.size()));
        int prevLevel = current.getOrDefault(chosen, 0);
        // The chosen enchantment goes up one level, or is added at level 1, and the whole map is
        // written back to the stack.
        current.put(chosen, prevLevel + 1);
        EnchantmentHelper.m_44865_(current, stack);
    }

    /**
     * Adds axe level/XP info to the item tooltip.
     */
    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (!Config.enableAxeLeveling || !ModpackCompatibility.isLevelingTool(stack)) return;

        List<Component> tooltip = event.getToolTip();
        int level = getLevel(stack);
        int xp = getXp(stack);
        int required = getRequiredXp(level);

        tooltip.add(Component.m_237119_());
        tooltip.add(Component.m_237110_("timberjack.tooltip.level", level)
                .m_130940_(ChatFormatting.GOLD));

        // Below the cap the XP count and percentage are shown; at the cap only the max-level line
        // appears.
        if (level < Config.maxAxeLevel) {
            tooltip.add(Component.m_237110_("timberjack.tooltip.xp", xp, required)
                    .m_130940_(ChatFormatting.GREEN));
            // A zero threshold shows 100 percent instead of dividing; 45 of 150 XP shows 30.0.
            float progress = required > 0 ? ((float) xp / required) * 100f : 100f;
            tooltip.add(Component.m_237110_("timberjack.tooltip.progress", String.format("%.1f", progress))
                    .m_130940_(ChatFormatting.AQUA));
        } else {
            tooltip.add(Component.m_237115_("timberjack.tooltip.max_level")
                    .m_130940_(ChatFormatting.LIGHT_PURPLE));
        }

        if (Config.masteryBonusesEnabled()) {
            // Fractions are rounded to whole percents, so 0.125 shows 13.
            int workPct = (int)Math.round(FellingBalance.manualWorkReduction(stack) * 100.0);
            int durPct = (int)Math.round(FellingBalance.durabilitySaveChance(stack) * 100.0);
            tooltip.add(Component.m_237113_("Felling work: -" + workPct + "%").m_130940_(ChatFormatting.YELLOW));
            tooltip.add(Component.m_237113_("Timberjack durability cost: up to -" + durPct + "%").m_130940_(ChatFormatting.YELLOW));
        }

        // Hint
        tooltip.add(Component.m_237115_("timberjack.tooltip.xp_hint")
                .m_130940_(ChatFormatting.DARK_GRAY));

        // The sneak hint appears only when the config requires sneaking.
        if (Config.requireSneaking) {
            tooltip.add(Component.m_237115_("timberjack.tooltip.sneak_hint")
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
    }
}
