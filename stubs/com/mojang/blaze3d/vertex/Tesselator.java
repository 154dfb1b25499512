// Stand-in for Minecraft's renderer: owns the shared buffer and draws it; records each draw's vertices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder();
    private final List<List<BufferBuilder.Vertex>> draws = new ArrayList<>();

    public static Tesselator m_85913_() {
        return INSTANCE;
    }

    public BufferBuilder m_85915_() {
        return builder;
    }

    public void m_85914_() {
        draws.add(builder.end());
    }

    public List<List<BufferBuilder.Vertex>> getDraws() {
        return draws;
    }
}
