/*
 * Holds the deferred register of sound events for the timberjack namespace, with one tree-fall
 * sound added to it.
 */
package com.norbebex.timberjack.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers mod sound events.
 */
public class ModSounds {

    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "timberjack");

    /**
     * The tree-fall sound, registered as a variable-range sound event.
     */
    public static final RegistryObject<SoundEvent> TREE_FALL =
            SOUND_EVENTS.register("tree_fall",
                    () -> SoundEvent.m_262824_(new ResourceLocation("timberjack", "tree_fall")));
}
