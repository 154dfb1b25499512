// Stand-in for Minecraft: a message from one side to the other, handled by a listener.
package net.minecraft.network.protocol;

public interface Packet<T> {
    void handle(T listener);
}
