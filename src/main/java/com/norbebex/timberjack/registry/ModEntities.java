/*
 * Declares the deferred entity-type register for the timberjack namespace and adds the falling
 * tree entity type to it.
 */
package com.norbebex.timberjack.registry;

import com.norbebex.timberjack.entity.FallingTreeEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "timberjack");

    /**
     * The builder lambda runs when the register is processed, not at class load, so FALLING_TREE
     * only resolves to the built type after registration.
     */
    public static final RegistryObject<EntityType<FallingTreeEntity>> FALLING_TREE =
            ENTITIES.register("falling_tree", () ->
                    EntityType.Builder.m_20704_(FallingTreeEntity::new, MobCategory.MISC)
                            .m_20699_(0.98F, 0.98F) // hitbox size
                            .m_20702_(16) // tracking range
                            .m_20717_(1)  // update interval
                            .m_20712_("falling_tree")
            );
}
