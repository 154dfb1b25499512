// Stand-in for Forge: a registry of values by id, with its tags.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class ForgeRegistry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new HashMap<>();
    private final Map<TagKey<T>, Set<T>> tags = new HashMap<>();
    private final ResourceLocation defaultId;
    private final TagManager tagManager = new TagManager();

    /** A registry whose unknown ids give the value of defaultId; null gives null. */
    public ForgeRegistry(ResourceLocation defaultId) {
        this.defaultId = defaultId;
    }

    /**
     * This registry never freezes, unlike Forge, which rejects registrations after loading.
     */
    public void register(ResourceLocation id, T value) {
        if (byId.putIfAbsent(id, value) != null) {
            throw new IllegalStateException("Duplicate registration " + id);
        }
        byValue.put(value, id);
    }

    public T getValue(ResourceLocation id) {
        T value = byId.get(id);
        return value != null || defaultId == null ? value : byId.get(defaultId);
    }

    public ResourceLocation getKey(T value) {
        return byValue.get(value);
    }

    public Collection<T> getValues() {
        return Collections.unmodifiableCollection(byId.values());
    }

    public TagManager tags() {
        return tagManager;
    }

    public class TagManager {
        /** The tag's members, empty for an unknown tag. */
        public Set<T> getTag(TagKey<T> tag) {
            return Collections.unmodifiableSet(tags.getOrDefault(tag, Set.of()));
        }

        /** Adds members to the tag. */
        public void bind(TagKey<T> tag, Collection<? extends T> members) {
            tags.computeIfAbsent(tag, key -> new LinkedHashSet<>()).addAll(members);
        }
    }
}
