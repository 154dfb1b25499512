// Stand-in for Minecraft: the server's level, which ticks its entities and the server's tasks and saves its data.
package net.minecraft.server.level;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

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

    /** One game tick: time advances, entities tick, removed ones go, then the server's queued tasks run. */
    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.m_213877_()) {
                entity.m_8119_();
            }
        }
        entities.removeIf(Entity::m_213877_);
        server.runTasks();
    }

    public void save() throws IOException {
        dataStorage.save();
    }
}
