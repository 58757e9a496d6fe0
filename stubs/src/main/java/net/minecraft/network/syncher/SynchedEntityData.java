// Stand-in for Minecraft's net.minecraft.network.syncher.SynchedEntityData, written from the mod's calls; not the game's code.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

// Values by accessor; set() notifies the holder like the game does on change.
public class SynchedEntityData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final Object holder;
    private final Map<Integer, Object> values;

    private SynchedEntityData(Object holder, Map<Integer, Object> values) { this.holder = holder; this.values = values; }
    /**
     * owner is ignored, and ids come from one counter shared by all classes, where the game
     * numbers them per class hierarchy.
     */
    public static <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) { return serializer.createAccessor(NEXT_ID.getAndIncrement()); }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Unknown data accessor " + key.id() + " for " + holder.getClass().getSimpleName());
        return (T) values.get(key.id());
    }
    public <T> void set(EntityDataAccessor<T> key, T value) { set(key, value, false); }
    public <T> void set(EntityDataAccessor<T> key, T value, boolean force) {
        Object old = get(key);
        if (force || !java.util.Objects.equals(old, value)) {
            // No dirty flag is set here, so nothing is marked for sending as it is in the game.
            values.put(key.id(), value);
            if (holder instanceof SyncedDataHolder h) h.onSyncedDataUpdated(key);
        }
    }

    public static class Builder {
        private final Object holder;
        private final Map<Integer, Object> values = new HashMap<>();
        public Builder(Object holder) { this.holder = holder; }
        public <T> Builder define(EntityDataAccessor<T> key, T value) { values.put(key.id(), value); return this; }
        public SynchedEntityData build() { return new SynchedEntityData(holder, values); }
    }
}
