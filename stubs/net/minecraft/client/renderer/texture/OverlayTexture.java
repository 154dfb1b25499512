// Stand-in for Minecraft: the damage-flash overlay texture.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    public static final int f_118083_ = 655360;

    private OverlayTexture() {
    }
}
