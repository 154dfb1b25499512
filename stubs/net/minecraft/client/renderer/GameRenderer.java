// Stand-in for Minecraft: the client's world renderer, with its camera and shaders.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private static final ShaderInstance LINES = new ShaderInstance();
    private final Camera camera = new Camera();

    public Camera m_109153_() {
        return camera;
    }

    /** The line shader. */
    public static ShaderInstance m_172757_() {
        return LINES;
    }
}
