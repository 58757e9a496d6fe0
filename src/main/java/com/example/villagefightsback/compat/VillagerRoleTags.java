package com.example.villagefightsback.compat;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;

/**
 * MCA compat for the per-villager role state: mirrors role flags and counters
 * from the villager's persistent data into its entity tags, and restores them
 * from those tags into persistent data where missing.
 */
public final class VillagerRoleTags {
    private VillagerRoleTags() {}

    /**
     * Tag prefix that keeps these role tags apart from other entity tags.
     */
    private static final String PREFIX = "tvfb.";

    /** Boolean role flags mirrored as a single tag each. */
    private static final String[] BOOL_KEYS = {
            "vgun_upgraded", "vgun_stage2", "vgun_stage4", "vgun_expansion",
            "vgun_founding", "vgun_settled", "vgun_miner", "vgun_builder"};

    /** Numeric values mirrored as "prefix.key.value" tags. */
    private static final String[] INT_KEYS = {"vgun_exp_tnt", "vgun_builder_door", "vgun_kills"};
    private static final String[] LONG_KEYS = {"vgun_exp_gm"};

    /**
     * Copy the villager's role state onto its tags. Only set flags and present
     * keys are written.
     */
    public static void mirror(Entity e) {
        if (!(e instanceof Villager) || !MCACompat.present()) return;
        var data = e.getPersistentData();
        for (String key : BOOL_KEYS) {
            // Only true flags add a tag. mirror never removes a flag tag.
            if (data.getBoolean(key)) e.addTag(PREFIX + key);
        }
        for (String key : INT_KEYS) {
            // Written as e.g. "tvfb.vgun_kills.12".
            if (data.contains(key)) writeNumber(e, key, data.getInt(key));
        }
        for (String key : LONG_KEYS) {
            if (data.contains(key)) writeNumber(e, key, data.getLong(key));
        }
    }

    /**
     * Re-apply mirrored state from the tags into persistent data where it is
     * missing. No-op when the entity has no tags at all.
     */
    public static void restore(Entity e) {
        // With no tags, nothing can be restored.
        if (!(e instanceof Villager) || !MCACompat.present() || e.getTags().isEmpty()) return;
        var data = e.getPersistentData();
        for (String key : BOOL_KEYS) {
            // Values already in persistent data win. Tags only fill gaps.
            if (!data.getBoolean(key) && e.getTags().contains(PREFIX + key)) data.putBoolean(key, true);
        }
        for (String key : INT_KEYS) {
            if (data.contains(key)) continue;
            long v = readNumber(e, key);
            // Long.MIN_VALUE means absent or malformed, so a stored value equal to it cannot be
            // restored. The int cast wraps values outside the int range.
            if (v != Long.MIN_VALUE) data.putInt(key, (int) v);
        }
        for (String key : LONG_KEYS) {
            if (data.contains(key)) continue;
            long v = readNumber(e, key);
            if (v != Long.MIN_VALUE) data.putLong(key, v);
        }
    }

    // Keeps a single tag per key, replacing any older value.
    private static void writeNumber(Entity e, String key, long value) {
        // The trailing dot stops one key from matching a longer key that starts with it.
        String head = PREFIX + key + ".";
        String wanted = head + value;
        // If the exact tag is already there, the tag set is left alone.
        if (e.getTags().contains(wanted)) return;
        // Iterates over a copy, because removing tags while iterating the live set would throw
        // ConcurrentModificationException.
        for (String tag : e.getTags().toArray(new String[0])) {
            if (tag.startsWith(head)) e.removeTag(tag);
        }
        e.addTag(wanted);
    }

    private static long readNumber(Entity e, String key) {
        String head = PREFIX + key + ".";
        // Only the first matching tag is read. A malformed value counts as missing, and later
        // matches are not tried.
        for (String tag : e.getTags()) {
            if (!tag.startsWith(head)) continue;
            try { return Long.parseLong(tag.substring(head.length())); }
            catch (NumberFormatException malformed) { return Long.MIN_VALUE; }
        }
        return Long.MIN_VALUE;
    }
}
