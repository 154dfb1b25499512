// Stand-in for Minecraft: an axe, which can dig like an axe.
package net.minecraft.world.item;

import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;

public class AxeItem extends TieredItem {
    public AxeItem(Tier tier, float attackDamage, float attackSpeed, Properties properties) {
        super(tier, properties);
    }

    @Override
    public boolean canPerformAction(ItemStack stack, ToolAction action) {
        // Only digging here; Forge's axe can also strip, scrape and unwax.
        return action == ToolActions.AXE_DIG;
    }
}
