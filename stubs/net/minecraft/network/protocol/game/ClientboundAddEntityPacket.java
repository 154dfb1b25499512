// Stand-in for Minecraft: the packet that makes the client's copy of a new entity.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    private final int id;
    private final EntityType<?> type;
    private final double x;
    private final double y;
    private final double z;

    /**
     * Copies only the id, type and position, while Minecraft's packet also carries the UUID,
     * rotation, velocity and data.
     */
    public ClientboundAddEntityPacket(Entity entity) {
        this.id = entity.getId();
        this.type = entity.getType();
        this.x = entity.m_20185_();
        this.y = entity.getY();
        this.z = entity.m_20189_();
    }

    public int getId() {
        return id;
    }

    public EntityType<?> getType() {
        return type;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleAddEntity(this);
    }
}
