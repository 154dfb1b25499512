// Stand-in for Minecraft: the server's level, which ticks its entities and the server's tasks and saves its data.
package net.minecraft.server.level;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private ClientGamePacketListener client;

    /** A level saved in, and loaded from, the save folder. */
    public ServerLevel(MinecraftServer server, Path saveFolder) {
        super(false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(saveFolder.resolve("data"));
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** Connects a client: entities added from now on reach it, and their data changes and removals follow. */
    public void connect(ClientGamePacketListener client) {
        this.client = client;
    }

    /** Adds the entity; a connected client gets its add-entity packet and then its synced data. */
    @Override
    public boolean m_7967_(Entity entity) {
        super.m_7967_(entity);
        if (client != null) {
            entity.m_5654_().handle(client);
            client.handleSetEntityData(entity.getId(), entity.getEntityData().pack(true));
        }
        // Always true here, while Minecraft returns false when it refuses the entity, such as one
        // whose UUID is already present.
        return true;
    }

    /**
     * One game tick: time advances, entities tick, a connected client gets their data changes and
     * removals, removed ones go, then the server's queued tasks run.
     */
    public void tick() {
        gameTime++;
        tickEntities();
        for (Entity entity : client == null ? List.<Entity>of() : entities) {
            if (entity.m_213877_()) {
                client.handleRemoveEntity(entity.getId());
                continue;
            }
            Map<Integer, Object> changed = entity.getEntityData().pack(false);
            if (!changed.isEmpty()) {
                client.handleSetEntityData(entity.getId(), changed);
            }
        }
        entities.removeIf(Entity::m_213877_);
        server.runTasks();
    }

    public void save() throws IOException {
        dataStorage.save();
    }
}
