package com.example.villagefightsback.infection;

import com.example.villagefightsback.EmeraldgerEntity;
import com.example.villagefightsback.ModVillagers;
import com.example.villagefightsback.NightmareRaid;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.npc.Villager;

/**
 * Tracks the miner role on villagers through a persistent-data flag and a
 * visible "miner" name tag. Demotion starts a short cooldown before the
 * villager is eligible again.
 */
public final class MinerRole {

    private static final String NBT_MINER = "vgun_miner";
    private static final String NBT_COOLDOWN = "vgun_miner_cd";

    /** Ticks after demotion before a villager is eligible again. */
    private static final long DEMOTE_COOLDOWN = 100; // 5 seconds
    private static final String MINER_NAME = "miner";

    private MinerRole() {}

    public static boolean isMiner(Villager v) {
        return v.getPersistentData().getBoolean(NBT_MINER);
    }

    public static void promote(Villager v) {
        if (isLimboSage(v)) return;
        if (NightmareRaid.isHunting(v)) return;
        // No cooldown check here; eligible holds that rule.
        v.getPersistentData().putBoolean(NBT_MINER, true);
        v.setCustomName(Component.literal(MINER_NAME));
        v.setCustomNameVisible(true);
    }

    public static void demote(Villager v) {
        if (!isMiner(v)) return;
        v.getPersistentData().putBoolean(NBT_MINER, false);
        // The cooldown is an absolute game time, so a villager demoted at 1000 is eligible again
        // at 1100.
        v.getPersistentData().putLong(NBT_COOLDOWN, v.level().getGameTime() + DEMOTE_COOLDOWN);
        // only clear a name tag that starts like the automatic one
        if (v.getCustomName() != null && v.getCustomName().getString().startsWith(MINER_NAME)) {
            v.setCustomName(null);
            v.setCustomNameVisible(false);
        }
    }

    /** Whether this villager may become a miner now. */
    public static boolean eligible(Villager v) {
        if (v instanceof EmeraldgerEntity) return false;
        if (isLimboSage(v)) return false;
        if (isMiner(v)) return false;
        // A villager never demoted has no cooldown stored, which reads as 0 and so passes.
        return v.level().getGameTime() >= v.getPersistentData().getLong(NBT_COOLDOWN);
    }

    static boolean isLimboSage(Villager v) {
        return v.getVillagerData().getProfession() == ModVillagers.LIMBO_SAGE.get();
    }
}
