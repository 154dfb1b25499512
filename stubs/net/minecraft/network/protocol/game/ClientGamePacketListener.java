// Stand-in for Minecraft: the client's handler of game packets.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
    void handleAddEntity(ClientboundAddEntityPacket packet);
}
