/*
 * Checks axe levelling against the modpack enchantment settings, and the tooltip levelling adds.
 * rewardAtLevelTwo gives a fresh axe 100 XP, which reaches level 1 with no enchantment, then 150
 * more to reach level 2, where a reward is granted. The tests steer which enchantment that reward
 * picks by editing the whitelist, blacklist and weights in the modpack file.
 */
package com.norbebex.timberjack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import com.norbebex.timberjack.items.AxeLevelManager;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Axe levels, their enchantment rewards filtered by the modpack lists, and the tooltip (job 7). */
class LevelingTest {
    private static final String MODPACK = "timberjack-modpack.toml";

    @AfterEach
    void restoreConfig() throws Exception {
        TestHost.resetConfigs();
    }

    private static Map<Enchantment, Integer> rewardAtLevelTwo() {
        ItemStack axe = new ItemStack(Items.f_42386_);
        AxeLevelManager.addXp(axe, 100);
        assertEquals(1, AxeLevelManager.getLevel(axe));
        assertTrue(EnchantmentHelper.m_44831_(axe).isEmpty(), "no reward between intervals");
        AxeLevelManager.addXp(axe, 150);
        return EnchantmentHelper.m_44831_(axe);
    }

    @Test
    void theIntervalLevelRewardsAnEnchantmentFromTheWhitelist() throws Exception {
        TestHost.editConfig(MODPACK, "enchantmentWhitelist", "[\"minecraft:unbreaking\"]");
        assertEquals(Map.of(Enchantments.UNBREAKING, 1), rewardAtLevelTwo());
    }

    @Test
    void theBlacklistWinsOverTheWhitelist() throws Exception {
        TestHost.editConfig(MODPACK, "enchantmentWhitelist", "[\"minecraft:unbreaking\", \"minecraft:efficiency\"]");
        TestHost.editConfig(MODPACK, "enchantmentBlacklist", "[\"minecraft:unbreaking\"]");
        // The blacklist removes unbreaking, so only the other whitelisted entry is granted.
        assertEquals(Map.of(Enchantments.f_44984_, 1), rewardAtLevelTwo());
    }

    @Test
    void weightsFavourTheirEnchantment() throws Exception {
        TestHost.editConfig(MODPACK, "enchantmentWhitelist", "[\"minecraft:unbreaking\", \"minecraft:efficiency\"]");
        TestHost.editConfig(MODPACK, "enchantmentWeights", "[\"minecraft:efficiency=1000\"]");
        int efficiency = 0;
        // With a weight of 1000, the favoured enchantment should win almost every draw; the
        // threshold of 180 of 200 leaves room for chance.
        for (int i = 0; i < 200; i++) {
            efficiency += rewardAtLevelTwo().containsKey(Enchantments.f_44984_) ? 1 : 0;
        }
        assertTrue(efficiency > 180, efficiency + " of 200");
    }

    @Test
    void theTooltipShowsLevelXpProgressMasteryAndHints() throws Exception {
        Config.axeProgressionMode = Config.AxeProgressionMode.MASTERY;
        Player player = new TestWorld().player(Items.f_42386_, false);
        ItemStack axe = player.m_21205_();
        // 120 XP is 100 for level 1 plus 20 toward the 150 that the next level needs, and 20 / 150
        // gives 13.3%.
        AxeLevelManager.addXp(axe, 120);

        // Index 0 is the item's name line, which subList(1, 9) skips.
        assertEquals(List.of("", "Timberjack Level: 1", "XP: 20 / 150", "Progress: 13.3%", "Felling work: -2%",
                "Timberjack durability cost: up to -2%", "Fell trees to give this axe XP",
                "Sneak while breaking a log to fell the whole tree"), shown(player, axe).subList(1, 9));
        // At the level cap, the XP line at index 3 reads Max level reached instead.
        Config.maxAxeLevel = 1;
        assertEquals("Max level reached", shown(player, axe).get(3));
        // A non-tool shows only its name line.
        assertEquals(1, shown(player, new ItemStack(Item.byBlock(Blocks.DIRT))).size(), "no lines on a non-tool");
    }

    private static List<String> shown(Player player, ItemStack stack) {
        return player.hoverItem(stack).stream().map(Component::getString).toList();
    }
}
