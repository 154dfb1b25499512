// Stand-in for Minecraft's renderer: collects the vertices of one draw.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public class BufferBuilder {
    /** A finished vertex: its transformed position, colour and normal. */
    public record Vertex(Vector3f position, Vector4f color, Vector3f normal) {
    }

    private final List<Vertex> vertices = new ArrayList<>();
    private Vector3f position;
    private Vector4f color;
    private Vector3f normal;

    /**
     * Ignores mode and format and drops unended vertices; Minecraft's throws if already building.
     */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        vertices.clear();
    }

    public BufferBuilder m_252986_(Matrix4f pose, float x, float y, float z) {
        position = pose.transformPosition(new Vector3f(x, y, z));
        return this;
    }

    public BufferBuilder m_85950_(float r, float g, float b, float a) {
        color = new Vector4f(r, g, b, a);
        return this;
    }

    public BufferBuilder m_252939_(Matrix3f normalMatrix, float x, float y, float z) {
        normal = normalMatrix.transform(new Vector3f(x, y, z));
        return this;
    }

    public void m_5752_() {
        vertices.add(new Vertex(position, color, normal));
    }

    /** The vertices since begin, handed on to be drawn. */
    public List<Vertex> end() {
        List<Vertex> done = List.copyOf(vertices);
        vertices.clear();
        return done;
    }
}
