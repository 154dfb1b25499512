// Stand-in for Minecraft's renderer: the vertex layouts the mod uses.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    /** Position, colour and normal. */
    public static final VertexFormat f_166851_ = new VertexFormat("position_color_normal");

    private DefaultVertexFormat() {
    }
}
