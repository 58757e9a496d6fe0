// Stand-in for Minecraft's net.minecraft.advancements.critereon.SimpleCriterionTrigger, written from the mod's calls; not the game's code.
package net.minecraft.advancements.critereon;

import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.advancements.StandinAdvancements;
import net.minecraft.server.level.ServerPlayer;

public abstract class SimpleCriterionTrigger<T extends SimpleCriterionTrigger.SimpleInstance> implements CriterionTrigger<T> {
    // Awards every loaded advancement criterion that names this trigger and whose instance passes the test.
    @SuppressWarnings("unchecked")
    protected void trigger(ServerPlayer player, Predicate<T> test) {
        // Unlike the game, this checks every loaded advancement, not only this player's unfinished
        // ones.
        for (AdvancementHolder h : StandinAdvancements.all())
            for (Map.Entry<String, Criterion<?>> c : h.value().criteria().entrySet())
                if (c.getValue().trigger() == this && test.test((T) c.getValue().triggerInstance())) player.getAdvancements().award(h, c.getKey());
    }

    public interface SimpleInstance extends CriterionTriggerInstance {
    }
}
