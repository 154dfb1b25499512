// Stand-in for Minecraft: the buffers entity renderers draw into.
package net.minecraft.client.renderer;

/**
 * No getBuffer here, unlike Minecraft's.
 */
public interface MultiBufferSource {
}
