// Stand-in for Minecraft: makes an entity renderer from the renderers' context.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.entity.Entity;

public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /**
     * Holds only the block renderer; Minecraft's Context holds more.
     */
    class Context {
        private final BlockRenderDispatcher blockRenderer;

        public Context(BlockRenderDispatcher blockRenderer) {
            this.blockRenderer = blockRenderer;
        }

        public BlockRenderDispatcher m_234597_() {
            return blockRenderer;
        }
    }
}
