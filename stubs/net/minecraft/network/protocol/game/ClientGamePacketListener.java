// Stand-in for Minecraft: the client's handler of game packets.
package net.minecraft.network.protocol.game;

import java.util.Map;

public interface ClientGamePacketListener {
    void handleAddEntity(ClientboundAddEntityPacket packet);

    /** Synced data values of an entity, by data id. */
    void handleSetEntityData(int entityId, Map<Integer, Object> values);

    void handleRemoveEntity(int entityId);
}
