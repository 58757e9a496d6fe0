package com.example.villagefightsback;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.npc.Villager;

/**
 * Builder state of a villager, tied to a door index and kept in its persistent data.
 * A promoted villager stays a villager and gets a visible "builder" name tag.
 * Demotion clears the flag, removes the tag if it is still ours, and starts a short
 * cooldown before the villager may volunteer again.
 */
public final class BuilderRole {
    private BuilderRole() {}

    /** Number of builders. */
    public static final int BUILDER_COUNT = 12;

    /**
     * These keys live in the entity's persistent data. Renaming one loses the builder state of
     * existing villagers.
     */
    private static final String NBT_BUILDER  = "vgun_builder";
    private static final String NBT_DOOR     = "vgun_builder_door";
    private static final String NBT_COOLDOWN = "vgun_builder_cd";
    /** Demoted builders wait before they may volunteer for another door. */
    private static final long DEMOTE_COOLDOWN = 100L; // 5 s
    private static final String BUILDER_NAME = "builder";

    public static boolean isBuilder(Villager v) {
        // getBoolean gives false when the key is absent, so untagged villagers are not builders.
        return v.getPersistentData().getBoolean(NBT_BUILDER);
    }

    public static int door(Villager v) {
        // An absent key reads as 0, the same as door 0, so check isBuilder first.
        return v.getPersistentData().getInt(NBT_DOOR);
    }

    /** Promote the villager to builder of {@code door}. */
    public static void promote(Villager v, int door) {
        // Promotion skips eligible() and the cooldown, and replaces any existing custom name.
        if (isLimboSage(v)) return;
        // A villager on the hunt is never made a builder.
        if (NightmareRaid.isHunting(v)) return;
        v.getPersistentData().putBoolean(NBT_BUILDER, true);
        v.getPersistentData().putInt(NBT_DOOR, door);
        v.setCustomName(Component.literal(BUILDER_NAME));
        v.setCustomNameVisible(true);
    }

    /** The villager is a plain villager again, with a short cooldown. */
    public static void demote(Villager v) {
        if (!isBuilder(v)) return;
        v.getPersistentData().putBoolean(NBT_BUILDER, false);
        // Stored as an absolute game time. An absent key reads as 0, so a villager never demoted
        // is eligible at once.
        v.getPersistentData().putLong(NBT_COOLDOWN, v.level().getGameTime() + DEMOTE_COOLDOWN);
        // Only shed the tag we applied ourselves.
        if (v.getCustomName() != null && BUILDER_NAME.equals(v.getCustomName().getString())) {
            v.setCustomName(null);
            v.setCustomNameVisible(false);
        }
    }

    /** May this villager volunteer for a door right now? */
    public static boolean eligible(Villager v) {
        return !(v instanceof EmeraldgerEntity)
                && !isLimboSage(v)
                && !isBuilder(v)
                && v.level().getGameTime() >= v.getPersistentData()
                        .getLong(NBT_COOLDOWN);
    }

    static boolean isLimboSage(Villager v) {
        return v.getVillagerData().getProfession() == ModVillagers.LIMBO_SAGE.get();
    }
}
