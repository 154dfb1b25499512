// Stand-in for Minecraft: a named-binary-tag value that can sit in a compound or a list.
package net.minecraft.nbt;

public interface Tag {
    /** The tag's type id: 3 int, 9 list, 10 compound. */
    byte getId();

    Tag copy();
}
