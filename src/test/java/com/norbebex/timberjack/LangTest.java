/*
 * Checks that the tooltip level line resolves to English text, not a raw key, with the axe's level
 * number filled in.
 */
package com.norbebex.timberjack;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.norbebex.timberjack.items.AxeLevelManager;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

import org.junit.jupiter.api.Test;

class LangTest {
    @Test
    void tooltipLevelLineReadsAsEnglishWithItsNumber() throws Exception {
        TestHost.boot();
        ItemStack axe = new ItemStack(Items.f_42386_);
        // Adding the XP that level 0 requires lifts the axe to at least level 1, which the next
        // assertion checks.
        AxeLevelManager.addXp(axe, AxeLevelManager.getRequiredXp(0));
        int level = AxeLevelManager.getLevel(axe);
        assertTrue(level > 0);
        List<Component> lines = new ArrayList<>();
        // The tooltip lines come from listeners on the Forge event bus, which append to the list
        // passed in.
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(axe, lines));
        List<String> shown = lines.stream().map(Component::getString).toList();
        assertTrue(shown.contains("Timberjack Level: " + level), shown.toString());
    }
}
