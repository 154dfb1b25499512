// Stand-in for Minecraft: a list of tags of one type.
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * Takes elements of any type; Minecraft's list rejects one unlike those it holds.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    @Override
    public byte getId() {
        return 9;
    }

    /** The type of the elements, 0 while empty. */
    public byte elementType() {
        return isEmpty() ? 0 : get(0).getId();
    }

    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < size() && get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        forEach(tag -> copy.add(tag.copy()));
        return copy;
    }
}
