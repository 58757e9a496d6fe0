/*
 * A harmful mob effect that does nothing while it lasts and fires a single payload on its final
 * tick. On that tick a player loses six food points, drops an emerald, hears a low-pitched llama
 * spit, and is granted an advancement criterion if that advancement is loaded.
 */
package com.example.villagefightsback;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class EmeraldDiarrheaEffect extends MobEffect {

    public EmeraldDiarrheaEffect() {
        super(MobEffectCategory.HARMFUL, 0x3FA34D);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return duration == 1; // fire once, just before the effect expires
    }

    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        // Non-player entities skip the payload but still return true.
        if (entity instanceof ServerPlayer p) {
            // Worked example: food 20 becomes 14, while food 4 gives max(0, -2), which clamps to
            // 0.
            int food = p.getFoodData().getFoodLevel();
            p.getFoodData().setFoodLevel(Math.max(0, food - 6)); // drain six hunger points

            p.drop(new ItemStack(Items.EMERALD), true); // drop an emerald from the player

            p.level().playSound(null, p.getX(), p.getY(), p.getZ(),
                    SoundEvents.LLAMA_SPIT, SoundSource.PLAYERS, 1f, 0.6f);

            AdvancementHolder adv = p.server.getAdvancements().get(TheVillageFightsBack.id("emerald_diarrhea"));
            // The lookup returns null when no advancement with this id is loaded, so the award is
            // skipped.
            if (adv != null) {
                p.getAdvancements().award(adv, "got_it");
            }
        }
        return true;
    }
}
