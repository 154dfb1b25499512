// Stand-in for Forge: a named action a tool can perform.
package net.minecraftforge.common;

public record ToolAction(String name) {
}
