package com.example.villagefightsback;

import com.example.villagefightsback.goal.SageVolatileThrowGoal;

import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.npc.Villager;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * Gives villagers with the Limbo Sage profession the
 * {@link SageVolatileThrowGoal} when they join a level.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class LimboSageEvents {

    private LimboSageEvents() {}

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof Villager villager)) return;
        // The profession is checked only when the villager joins. A villager that gains it later
        // gets the goal the next time it loads.
        if (villager.getVillagerData().getProfession() != ModVillagers.LIMBO_SAGE.get()) return;
        // Avoid stacking the goal if it's already installed (e.g. a chunk
        // was unloaded and reloaded).
        if (hasGoal(villager)) return;
        // Priority 1. Lower numbers take precedence when goals compete for the same controls.
        villager.goalSelector.addGoal(1, new SageVolatileThrowGoal(villager));
    }

    private static boolean hasGoal(Villager villager) {
        for (WrappedGoal wrapped : villager.goalSelector.getAvailableGoals()) {
            if (wrapped.getGoal() instanceof SageVolatileThrowGoal) return true;
        }
        return false;
    }
}
