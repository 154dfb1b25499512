// Stand-in for Minecraft: a registry entry's holder, which knows the entry's key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public record Holder<T>(ResourceKey<T> key) {
    public ResourceKey<T> m_205785_() {
        return key;
    }
}
