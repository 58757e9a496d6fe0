package com.example.villagefightsback;

import java.lang.reflect.Method;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;

/**
 * Handles the Darius Special Effect: damage from a living attacker is
 * cancelled and dealt back to the attacker (Wither Storm entities are
 * killed outright), and harmful effects applied by a living source are
 * moved onto that source.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class DariusSpecialEffectEvents {

    private DariusSpecialEffectEvents() {}

    /**
     * Cancels damage from a living attacker and reflects the same amount
     * back at it. Wither Storm entities and their parts are killed with a
     * death animation instead.
     */
    @SubscribeEvent
    public static void onAttack(LivingIncomingDamageEvent event) {
        LivingEntity bearer = event.getEntity();
        if (bearer.level().isClientSide()) return;
        if (!bearer.hasEffect(ModEffects.DARIUS_SPECIAL_EFFECT)) return;

        DamageSource source = event.getSource();
        // Only a living attacker other than the bearer is reflected. If the attacker also has the
        // effect, the reflected hit reaches it with itself as source, so it returns here and the
        // hit does not bounce back and forth.
        if (!(source.getEntity() instanceof LivingEntity attacker) || attacker == bearer) {
            return;
        }

        float amount = event.getAmount();
        // The hit is cancelled before the zero check, so a zero-damage hit from a living attacker
        // is still swallowed, with no reflection and no achievement.
        event.setCanceled(true);

        if (amount <= 0.0F) {
            return;
        }
        if (bearer instanceof ServerPlayer player) {
            Achievements.award(player, "darius_special_effect/no_u");
        }

        if (Factions.isWitherStorm(attacker) || Factions.isWitherStormPart(attacker)) {
            killWithDeathAnimation(attacker, source);
        } else {
            // Clearing the invulnerability window lets the reflected hit land even if the attacker
            // was hurt moments ago; otherwise hurt() may ignore it.
            attacker.invulnerableTime = 0;
            attacker.hurt(source, amount);
        }
    }

    /**
     * Moves harmful effects applied by a living source off the bearer and
     * onto that source.
     */
    @SubscribeEvent
    public static void onEffectAdded(MobEffectEvent.Added event) {
        LivingEntity bearer = event.getEntity();
        if (bearer.level().isClientSide()) return;

        MobEffectInstance inst = event.getEffectInstance();
        Holder<MobEffect> effect = inst.getEffect();

        // The Darius effect itself is never reflected. It only awards the root achievement.
        if (effect.value() == ModEffects.DARIUS_SPECIAL_EFFECT.value()) {
            if (bearer instanceof ServerPlayer player) {
                Achievements.award(player, "darius_special_effect/root");
            }
            return;
        }

        if (!bearer.hasEffect(ModEffects.DARIUS_SPECIAL_EFFECT)) return;
        if (effect.value().getCategory() != MobEffectCategory.HARMFUL) return;

        // Beneficial/neutral effects pass through untouched — only harmful
        // effects from a living source get reflected back at it.
        if (!(event.getEffectSource() instanceof LivingEntity attacker) || attacker == bearer) {
            return;
        }

        // Fresh instance for the attacker.
        MobEffectInstance copy = new MobEffectInstance(
                effect, inst.getDuration(), inst.getAmplifier(),
                inst.isAmbient(), inst.isVisible(), inst.showIcon());

        // Remove now and again on the next server tick.
        bearer.removeEffect(effect);
        // The deferred removal catches the instance if it lands on the bearer after this handler
        // returns. With no server, only the immediate removal happens.
        var s = bearer.level().getServer();
        if (s != null) {
            s.execute(() -> bearer.removeEffect(effect));
        }
        // This is added without a source entity, so an attacker that also has the effect keeps it
        // instead of sending it back.
        attacker.addEffect(copy);
        if (bearer instanceof ServerPlayer player) {
            Achievements.award(player, "darius_special_effect/own_medicine");
        }
    }

    /**
     * Adds a Darius Special Effect potion for 18 emeralds to the cleric's
     * level 5 trades.
     */
    @SubscribeEvent
    public static void onClericTrades(VillagerTradesEvent event) {
        if (event.getType() != VillagerProfession.CLERIC) return;
        net.minecraft.world.item.ItemStack potion = new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.POTION);
        potion.set(net.minecraft.core.component.DataComponents.POTION_CONTENTS,
                new net.minecraft.world.item.alchemy.PotionContents(ModPotions.DARIUS_SPECIAL_EFFECT));
        // Each offer gets its own copy of the prepared potion. The offer has 3 uses, gives 30 xp
        // and has a 0.05 price multiplier.
        VillagerTrades.ItemListing trade = (trader, rand) -> new MerchantOffer(
                new ItemCost(net.minecraft.world.item.Items.EMERALD, 18),
                potion.copy(), 3, 30, 0.05F);
        // Trades are keyed by villager level 1 to 5.
        event.getTrades().get(5).add(trade);
    }

    /**
     * Looked up once and then reused. If the lookup throws, it stays null and is retried on the
     * next call.
     */
    private static Method dieMethod;
    /** Kills the entity through LivingEntity#die so the death animation
     *  plays; falls back to kill() if that fails. */
    private static void killWithDeathAnimation(LivingEntity entity, DamageSource source) {
        try {
            if (dieMethod == null) {
                dieMethod = LivingEntity.class.getDeclaredMethod("die", DamageSource.class);
                dieMethod.setAccessible(true);
            }
            // Zero health before die() runs.
            entity.setHealth(0.0F);
            dieMethod.invoke(entity, source);
        } catch (Throwable t) {
            entity.kill();
        }
    }
}
