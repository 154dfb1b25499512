// Stand-in for Minecraft: the serializers of the synced data types the mod uses.
package net.minecraft.network.syncher;

import net.minecraft.nbt.CompoundTag;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> f_135028_ = value -> value;
    public static final EntityDataSerializer<Float> f_135029_ = value -> value;
    public static final EntityDataSerializer<CompoundTag> f_135042_ = CompoundTag::copy;

    private EntityDataSerializers() {
    }
}
