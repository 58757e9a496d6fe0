package com.example.villagefightsback.compat;

import com.example.villagefightsback.Graves;
import com.example.villagefightsback.TheVillageFightsBack;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Bridges our gravelling to MCA's tombstones: an MCA tombstone stores the dead
 * villager's entity NBT, so a raised villager is rebuilt from that data.
 *
 * Everything is reached reflectively, trying several package layouts. If any
 * piece is missing, tombstones are reported unavailable and the calls here
 * return false.
 */
public final class MCATombstones {
    private MCATombstones() {}

    private static final ResourceLocation HEADSTONE =
            ResourceLocation.fromNamespaceAndPath("mca", "gravelling_headstone");

    // Resolved lazily, once.
    private static boolean resolved, usable;
    private static Class<?> dataClass;                 // TombstoneBlock$Data
    private static Field entityDataField;              // Optional<EntityData>
    private static Field computedNameField;
    private static Field nbtField;                     // EntityData.nbt

    // MCA's graveyard bookkeeping (GraveyardManager.TombstoneState) — resolved lazily too.
    private static Method graveyardGet, setTombstoneState, removeTombstoneState;
    private static Object stateFilled;
    private static boolean graveyardResolved, graveyardUsable;

    public static synchronized boolean available() {
        if (!resolved) {
            resolved = true;
            usable = resolve();
            if (!usable) TheVillageFightsBack.LOGGER.info(
                    "[The Village Fights Back] MCA tombstones unavailable; falling back to our own memorial block.");
        }
        // Whether the headstone block is registered is rechecked on every call, apart from the
        // reflective result.
        return usable && BuiltInRegistries.BLOCK.containsKey(HEADSTONE);
    }

    // Package layouts to try, in order.
    private static final String[] PREFIXES = {
            "neoforge.net.mca.", "forge.net.mca.", "net.mca." };

    private static boolean resolve() {
        if (!MCACompat.present()) return false;
        // Prefixes are tried in order and the first complete match wins. A failed try may leave
        // some fields set from that prefix, but they are only read when usable is true.
        for (String p : PREFIXES) {
            try {
                dataClass = Class.forName(p + "block.TombstoneBlock$Data");
                Class<?> edClass = Class.forName(p + "block.TombstoneBlock$Data$EntityData");
                // setAccessible is needed because the fields need not be public.
                nbtField = edClass.getDeclaredField("nbt"); nbtField.setAccessible(true);
                entityDataField = dataClass.getDeclaredField("entityData"); entityDataField.setAccessible(true);
                computedNameField = dataClass.getDeclaredField("computedName"); computedNameField.setAccessible(true);
                return true;
            } catch (ReflectiveOperationException | RuntimeException ignored) {
            }
        }
        return false;
    }

    /** Does this MCA tombstone hold stored entity data? */
    public static boolean isOccupiedGrave(ServerLevel level, BlockPos pos) {
        if (!available()) return false;
        BlockEntity be = level.getBlockEntity(pos);
        if (be == null || !dataClass.isInstance(be)) return false;
        try {
            // An empty Optional means the tombstone holds no villager.
            return ((Optional<?>) entityDataField.get(be)).isPresent();
        } catch (ReflectiveOperationException | RuntimeException e) { return false; }
    }

    /** Raise the stored villager: rebuild the entity from its NBT, then remove the emptied tombstone. */
    public static boolean raise(ServerLevel level, BlockPos pos) {
        if (!available()) return false;
        BlockEntity be = level.getBlockEntity(pos);
        if (be == null || !dataClass.isInstance(be)) return false;
        try {
            Object ed = ((Optional<?>) entityDataField.get(be)).orElse(null);
            if (ed == null) return false;
            // Copied so that spawning cannot alter the tag still held by the tombstone.
            CompoundTag full = ((CompoundTag) nbtField.get(ed)).copy();
            // Spawn first, so a failed spawn leaves the tombstone and its data untouched.
            if (!Graves.spawnFromNbt(level, pos, full)) return false;
            // The stored data and name are cleared before the block is removed, so it no longer
            // counts as occupied.
            entityDataField.set(be, Optional.empty());
            computedNameField.set(be, null);
            be.setChanged();
            // Remove the emptied tombstone without drops.
            level.destroyBlock(pos, false);
            return true;
        } catch (ReflectiveOperationException | RuntimeException e) {
            TheVillageFightsBack.LOGGER.warn("[The Village Fights Back] MCA tombstone resurrection failed: {}", e.toString());
            return false;
        }
    }

    /**
     * Does this MCA tombstone hold Darius? Checks the stored NBT without
     * rebuilding the entity.
     */
    public static boolean holdsDarius(ServerLevel level, BlockPos pos) {
        if (!available()) return false;
        BlockEntity be = level.getBlockEntity(pos);
        if (be == null || !dataClass.isInstance(be)) return false;
        try {
            Object ed = ((Optional<?>) entityDataField.get(be)).orElse(null);
            if (ed == null) return false;
            return Graves.isDariusNbt((CompoundTag) nbtField.get(ed));
        } catch (ReflectiveOperationException | RuntimeException e) { return false; }
    }

    /** Is there an MCA tombstone block entity at this position? */
    public static boolean isTombstone(ServerLevel level, BlockPos pos) {
        if (!available()) return false;
        BlockEntity be = level.getBlockEntity(pos);
        return be != null && dataClass.isInstance(be);
    }

    // --- MCA's own grave bookkeeping: GraveyardManager, reached reflectively ---

    private static synchronized boolean graveyardAvailable() {
        // Once resolved, the cached answer is returned. graveyardUsable may later be set to false
        // by a failed call, which turns the bookkeeping off for good.
        if (graveyardResolved) return graveyardUsable;
        graveyardResolved = true;
        if (!MCACompat.present()) return false;
        for (String p : PREFIXES) {
            try {
                Class<?> mgr = Class.forName(p + "server.world.data.GraveyardManager");
                Class<?> state = Class.forName(p + "server.world.data.GraveyardManager$TombstoneState");
                // get is static, so it is invoked with a null receiver below.
                graveyardGet = mgr.getMethod("get", ServerLevel.class);
                setTombstoneState = mgr.getMethod("setTombstoneState", BlockPos.class, state);
                removeTombstoneState = mgr.getMethod("removeTombstoneState", BlockPos.class);
                // A missing constant throws IllegalArgumentException, a RuntimeException, so the
                // next prefix is tried.
                stateFilled = enumValue(state, "FILLED");
                graveyardUsable = true;
                return true;
            } catch (ReflectiveOperationException | RuntimeException ignored) {
            }
        }
        return false;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> type, String name) {
        // A raw cast is required because Enum.valueOf needs a Class bounded by Enum.
        return Enum.valueOf((Class) type, name);
    }

    /** Register a filled grave at {@code pos} with MCA's GraveyardManager. */
    public static void registerGrave(ServerLevel level, BlockPos pos) {
        if (!graveyardAvailable()) return;
        try {
            Object manager = graveyardGet.invoke(null, level);
            setTombstoneState.invoke(manager, pos, stateFilled);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // After one failure, graveyardAvailable reports false and no more registrations are
            // attempted.
            graveyardUsable = false;
            TheVillageFightsBack.LOGGER.warn(
                    "[The Village Fights Back] could not register a grave with MCA: {}", e.toString());
        }
    }

    /** The grave is gone — remove MCA's record of it. */
    public static void unregisterGrave(ServerLevel level, BlockPos pos) {
        if (!graveyardAvailable()) return;
        try {
            Object manager = graveyardGet.invoke(null, level);
            removeTombstoneState.invoke(manager, pos);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // An unregister failure also turns the bookkeeping off, but logs nothing.
            graveyardUsable = false;
        }
    }
}
