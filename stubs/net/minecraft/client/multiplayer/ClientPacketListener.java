// Stand-in for Minecraft: the client's end of the connection, keeping the client level's entities in step with the server's.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.Entity;

public class ClientPacketListener implements ClientGamePacketListener {
    private final ClientLevel level;
    private final Map<Integer, Entity> byServerId = new HashMap<>();

    public ClientPacketListener(ClientLevel level) {
        this.level = level;
    }

    /** Makes the client's copy with the entity type's factory, where the server's entity is. */
    @Override
    public void handleAddEntity(ClientboundAddEntityPacket packet) {
        Entity entity = packet.getType().create(level);
        entity.m_6034_(packet.getX(), packet.getY(), packet.getZ());
        // The copy keeps its own id, mapped here; Minecraft gives it the server's.
        byServerId.put(packet.getId(), entity);
        level.m_7967_(entity);
    }

    @Override
    public void handleSetEntityData(int entityId, Map<Integer, Object> values) {
        Entity entity = byServerId.get(entityId);
        if (entity != null) {
            entity.getEntityData().assignValues(values);
        }
    }

    @Override
    public void handleRemoveEntity(int entityId) {
        Entity entity = byServerId.remove(entityId);
        if (entity != null) {
            entity.m_146870_();
            level.getEntities().remove(entity);
        }
    }
}
