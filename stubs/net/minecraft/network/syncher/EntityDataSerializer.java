// Stand-in for Minecraft: how one type of synced entity data is copied to the client.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    T copy(T value);
}
