// Stand-in for Minecraft: the client's copy of a level.
package net.minecraft.client.multiplayer;


import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Minecraft's client keeps its own block copy; this reads the server's.
 */
public class ClientLevel extends Level {
    private final Level server;

    /** The client's level over the integrated server's level: it sees the server's blocks. */
    public ClientLevel(Level server) {
        super(true);
        this.server = server;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return server.m_8055_(pos);
    }

    /** One client tick: time advances, entities tick, removed ones go. */
    public void tick() {
        gameTime++;
        tickEntities();
        entities.removeIf(Entity::m_213877_);
    }
}
