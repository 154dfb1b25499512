// Stand-in for Minecraft: what a game test uses to act on and check its level, relative to its structure.
package net.minecraft.gametest.framework;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;

public class GameTestHelper {
    private final ServerLevel level;
    private final BlockPos origin;
    private boolean succeeded;

    /**
     * Built from a level and an origin here, while Minecraft's helper is built from the test's
     * info.
     */
    public GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public ServerLevel m_177100_() {
        return level;
    }

    /**
     * Adds the offset without turning it, while Minecraft also rotates it by the test's rotation.
     */
    public BlockPos m_177449_(BlockPos relative) {
        return origin.m_7918_(relative.m_123341_(), relative.m_123342_(), relative.m_123343_());
    }

    public void m_177245_(BlockPos relative, Block block) {
        level.m_7731_(m_177449_(relative), block.m_49966_(), 3);
    }

    /** A survival player standing at the structure's origin. */
    public Player m_177368_() {
        Player player = new Player(level, "test-mock-player");
        player.m_6034_(origin.m_123341_() + 0.5D, origin.m_123342_(), origin.m_123343_() + 0.5D);
        return player;
    }

    public void m_246336_(boolean condition, String message) {
        if (!condition) {
            throw new GameTestAssertException(message);
        }
    }

    public void m_277053_(boolean condition, String message) {
        m_246336_(!condition, message);
    }

    public void m_177208_(Block block, BlockPos relative) {
        m_246336_(level.m_8055_(m_177449_(relative)).m_60713_(block), "Expected " + block.m_7705_() + " at " + relative);
    }

    public void m_177341_(Block block, BlockPos relative) {
        m_277053_(level.m_8055_(m_177449_(relative)).m_60713_(block), "Did not expect " + block.m_7705_() + " at " + relative);
    }

    public void m_177412_() {
        succeeded = true;
    }

    public boolean hasSucceeded() {
        return succeeded;
    }
}
