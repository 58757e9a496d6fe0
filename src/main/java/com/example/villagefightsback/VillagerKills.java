package com.example.villagefightsback;

import com.example.villagefightsback.compat.MCACompat;
import com.example.villagefightsback.compat.VillagerRoleTags;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * Counts the hostile mobs a village defender has killed: the X in
 * "Defended the village: killed X hostile mobs". The count persists in the
 * entity's persistent data.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class VillagerKills {

    private static final String NBT_KILLS = "vgun_kills";

    private VillagerKills() {}

    /** Hostile mobs this entity has killed. */
    public static int get(Entity e) { return e.getPersistentData().getInt(NBT_KILLS); }

    /** True once this villager has protected the village at least once — the gate for a gravestone. */
    public static boolean earnedGrave(Entity e) { return get(e) > 0; }

    /** Only unconverted defenders — villagers and guards — may score a kill.
     * Golems do not count, and hostile villagers never count. */
    public static boolean isDefender(Entity e) {
        // Converted villagers are excluded first, whatever their type.
        if (Factions.isInfected(e) || Factions.isEmerald(e)) return false;
        if (MCACompat.isHostileVillager(e)) return false;
        // Golems are neither Villagers nor guards, so they never score.
        return e instanceof Villager || Factions.isGuard(e);
    }

    /** The gravestone epitaph, in white. */
    public static Component epitaph(LivingEntity villager) {
        int kills = get(villager);
        return Component.literal("Defended the village: killed " + kills
                + (kills == 1 ? " hostile mob" : " hostile mobs")).withStyle(ChatFormatting.WHITE);
    }

    @SubscribeEvent
    public static void onKill(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        // Only village threats count.
        if (!Factions.isVillageThreat(dead)) return;
        // getEntity is the responsible entity, so a projectile's shooter gets the kill. Sources
        // that are not living entities never score.
        if (!(event.getSource().getEntity() instanceof LivingEntity killer)) return;
        if (!isDefender(killer)) return;
        if (killer.level().isClientSide) return;
        // A missing key reads as 0, so the first kill stores 1. The mirror runs after the write so
        // the tags show the new count.
        killer.getPersistentData().putInt(NBT_KILLS, get(killer) + 1);
        VillagerRoleTags.mirror(killer);
    }
}
