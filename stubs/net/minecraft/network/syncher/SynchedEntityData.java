// Stand-in for Minecraft: an entity's values that the server keeps in step on the client.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_IDS = new HashMap<>();
    private final Map<Integer, Object> values = new TreeMap<>();
    private final Map<Integer, EntityDataSerializer<?>> serializers = new HashMap<>();
    private final Set<Integer> dirty = new TreeSet<>();

    /** A new accessor; ids count up per entity class. */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        // Ids start at 0 for each class here, unlike Minecraft, which continues after the
        // superclass's ids and rejects ids past 254.
        int id = NEXT_IDS.merge(owner, 1, Integer::sum) - 1;
        return new EntityDataAccessor<>(id, serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.putIfAbsent(key.id(), value) != null) {
            throw new IllegalArgumentException("Duplicate id value for " + key.id());
        }
        serializers.put(key.id(), key.serializer());
    }

    /** Sets a value; a changed value is sent to the client with the next packing. */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!Objects.equals(values.put(key.id(), value), value)) {
            dirty.add(key.id());
        }
    }

    /** Copies, through their serializers, of all values or of those changed since the last packing, by id. */
    public Map<Integer, Object> pack(boolean all) {
        Map<Integer, Object> packed = new TreeMap<>();
        for (int id : all ? values.keySet() : dirty) {
            packed.put(id, copy(serializers.get(id), values.get(id)));
        }
        dirty.clear();
        return packed;
    }

    @SuppressWarnings("unchecked")
    private static <T> T copy(EntityDataSerializer<T> serializer, Object value) {
        return serializer.copy((T) value);
    }

    /** Takes the values the server sent. */
    public void assignValues(Map<Integer, Object> packed) {
        values.putAll(packed);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        return (T) values.get(key.id());
    }
}
