package com.example.villagefightsback;

import com.example.villagefightsback.compat.VillagerRoleTags;

import net.minecraft.world.entity.Entity;

/**
 * Upgrade flags kept in an entity's persistent data: the "upgraded" flag and the
 * guard stages 2 and 4. Every setter mirrors the new state to the role tags.
 */
public final class UpgradeState {

    /**
     * These keys are stored in saved entity data. Renaming one makes existing entities read it as
     * false.
     */
    private static final String NBT_UPGRADED = "vgun_upgraded";
    private static final String NBT_STAGE2 = "vgun_stage2";
    private static final String NBT_STAGE4 = "vgun_stage4";

    private UpgradeState() {}

    // --- Upgraded ----------------------------------------------------------------------

    public static boolean isUpgraded(Entity e) {
        return e.getPersistentData().getBoolean(NBT_UPGRADED);
    }

    /**
     * Marks an entity as upgraded. This also sets stage 2, then mirrors the role tags.
     */
    public static void setUpgraded(Entity e) {
        e.getPersistentData().putBoolean(NBT_UPGRADED, true);
        // An upgraded entity always reads as stage 2 as well. Both flags are written before the
        // mirror, so the tags see the final state.
        e.getPersistentData().putBoolean(NBT_STAGE2, true);
        VillagerRoleTags.mirror(e);
    }

    // --- Guard: stage 2 (dagger) -----------------------------------------------------

    public static boolean isStage2(Entity e) {
        return e.getPersistentData().getBoolean(NBT_STAGE2);
    }

    /**
     * Marks a guard as having reached stage 2 (dagger) and mirrors the role tags.
     */
    public static void setStage2(Entity e) {
        e.getPersistentData().putBoolean(NBT_STAGE2, true);
        VillagerRoleTags.mirror(e);
    }

    // --- Guard: stage 4 (shield) -----------------------------------------------------

    public static boolean isStage4(Entity e) {
        return e.getPersistentData().getBoolean(NBT_STAGE4);
    }

    /**
     * Marks a guard as having reached stage 4 (shield). Also marks it upgraded, which
     * guarantees stage 2, and mirrors the role tags.
     */
    public static void setStage4(Entity e) {
        // Stage 4 is written first so that the single mirror call inside setUpgraded sees all
        // three flags set.
        e.getPersistentData().putBoolean(NBT_STAGE4, true);
        setUpgraded(e);
    }
}
