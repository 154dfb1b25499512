// Stand-in for Minecraft: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class SoundEvents {
    /** Wood being hit. */
    public static final SoundEvent f_12634_ = register("block.wood.hit");
    /** Wood breaking. */
    public static final SoundEvent f_12630_ = register("block.wood.break");

    private SoundEvents() {
    }

    private static SoundEvent register(String name) {
        SoundEvent sound = SoundEvent.m_262824_(new ResourceLocation(name));
        ForgeRegistries.SOUND_EVENTS.register(sound.getLocation(), sound);
        return sound;
    }
}
