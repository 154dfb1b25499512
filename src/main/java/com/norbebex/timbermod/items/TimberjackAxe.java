/*
 * Defines an axe item on the diamond tier with fixed damage and speed.
 */
package com.norbebex.timbermod.items;

import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Tiers;

/**
 * The timberjack's axe, a diamond-tier axe.
 */
public class TimberjackAxe extends AxeItem {
    public TimberjackAxe() {
        // The -3.1 speed modifier lowers the player's base 4.0 attack speed to 0.9.
        super(Tiers.DIAMOND, 6.0f, -3.1f, new Item.Properties());
    }
}
