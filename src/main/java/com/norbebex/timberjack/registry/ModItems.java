/*
 * Declares the deferred item register for the timberjack namespace, whose constructor reference
 * supplies the axe instance at registration time.
 */
package com.norbebex.timberjack.registry;

import com.norbebex.timbermod.items.TimberjackAxe;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Item register for the mod namespace; it adds the Timberjack axe.
 */
public class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "timberjack");

    /**
     * Resolving this before registration has run yields no item.
     */
    public static final RegistryObject<Item> TIMBERJACK_AXE = ITEMS.register("timberjack_axe", TimberjackAxe::new);
}
