package com.example.villagefightsback;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Mace combat: the fall-damage smash plus a melee Breach mechanic.
 *
 * <p><b>Breach</b>: ignores a portion of the target's armor.
 * Implemented by re-running the vanilla armor formula with reduced
 * effective armor and scaling the event damage by the ratio, so armor
 * toughness still applies.
 *
 * <p>Fall boost (not while fall flying):
 * <ul>
 *   <li><= 1.5 blocks: no boost</li>
 *   <li>up to 3 blocks: +4 dmg per block fallen</li>
 *   <li>3 - 8 blocks: +2 dmg per block above 3</li>
 *   <li>> 8 blocks: +1 dmg per block above 8</li>
 * </ul>
 * Every smash also knocks nearby mobs away from the attacker; falls over
 * 5 blocks push twice as hard and play an explosion.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class MaceCombatEvents {

    private MaceCombatEvents() {}

    private static final float SMASH_FALL_THRESHOLD = 1.5f;
    private static final double KB_RADIUS = 3.5D;
    private static final double KB_UP = 0.7D;

    @SubscribeEvent
    public static void onLivingHurt(LivingIncomingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.level().isClientSide()) return;
        if (!(event.getSource().getEntity() instanceof LivingEntity attacker)) return;

        ItemStack weapon = attacker.getMainHandItem();
        if (!MaceItem.isMace(weapon)) return;

        boolean smasher = weapon.getItem() instanceof AlienSmasherItem;

        // --- Breach: attack through (part of) the target's armor.
        float breach = ModEnchantments.getBreachFraction(attacker, weapon);
        if (breach > 0f) {
            float amount = event.getAmount();
            float armor = victim.getArmorValue();
            float toughness = (float) victim.getAttributeValue(Attributes.ARMOR_TOUGHNESS);
            // Example: amount 10, armor 20, toughness 0 leaves 4 after full armor; with breach 0.5
            // (armor 10) it leaves 8, so the amount becomes 10 * 8 / 4 = 20.
            float afterFull = CombatRules.getDamageAfterAbsorb(victim, amount,
                    event.getSource(), armor, toughness);
            float afterReduced = CombatRules.getDamageAfterAbsorb(victim, amount,
                    event.getSource(), armor * (1f - breach), toughness);
            // Guards the divisor; when full armor absorbs everything the amount is left unchanged.
            if (afterFull > 0f) {
                event.setAmount(amount * (afterReduced / afterFull));
            }
        }

        // The Alien Smasher sets its target on fire for 8 seconds on hit.
        if (smasher) {
            victim.igniteForSeconds(8f);
        }

        float fall = attacker.fallDistance;
        // Breach and fire above apply on any mace hit; only the fall bonus and shock need a fall
        // over 1.5 blocks.
        if (fall <= SMASH_FALL_THRESHOLD || attacker.isFallFlying()) return;

        float bonus;
        // The tiers join up: 3 blocks gives 12, 8 blocks gives 22, and 10 blocks gives 22 + 2 =
        // 24.
        if (fall <= 3.0f) {
            bonus = 4.0f * fall;
        } else if (fall <= 8.0f) {
            bonus = 12.0f + 2.0f * (fall - 3.0f);
        } else {
            bonus = 22.0f + (fall - 8.0f);
        }
        // Density adds damage per block fallen; the smasher gets at least 1.5.
        float densityPerFall = ModEnchantments.getDensityBonusPerFall(attacker, weapon);
        // With the smasher a 10-block fall adds at least 1.5 * 10 = 15 more.
        if (smasher) densityPerFall = Math.max(densityPerFall, 1.5F);
        bonus += densityPerFall * fall;
        event.setAmount(event.getAmount() + bonus);

        // Shock: knock nearby mobs away from the attacker.
        boolean heavy = fall > 5.0f;
        attacker.fallDistance = 0.0f; // reset so this bonus can't trigger again
        if (victim.level() instanceof ServerLevel sl) {
            AABB box = victim.getBoundingBox().inflate(KB_RADIUS);
            Vec3 c = attacker.position();
            // The box is centred on the victim, but distance is measured from the attacker, so
            // only mobs inside the box and within 3.5 blocks of the attacker are pushed.
            for (LivingEntity e : sl.getEntitiesOfClass(LivingEntity.class, box, LivingEntity::isAlive)) {
                if (e == attacker || e == victim || e.isSpectator()) continue;
                if (attacker.isAlliedTo(e)) continue;
                double dx = e.getX() - c.x, dz = e.getZ() - c.z;
                double dist = Math.sqrt(dx * dx + (e.getY() - c.y) * (e.getY() - c.y) + dz * dz);
                if (dist > KB_RADIUS) continue;
                double kbRes = e.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
                // At 1 block away: (3.5 - 1) * 0.7 = 1.75, or 3.5 when heavy; full knockback
                // resistance cancels the horizontal push but the upward KB_UP still applies.
                double power = (KB_RADIUS - dist) * KB_UP * (heavy ? 2.0D : 1.0D) * (1.0D - kbRes);
                double hl = Math.sqrt(dx * dx + dz * dz);
                // A mob straight above or below the attacker gets no horizontal push, avoiding a
                // divide by zero.
                double hx = hl > 0.0001D ? dx / hl : 0.0D;
                double hz = hl > 0.0001D ? dz / hl : 0.0D;
                e.push(hx * power, KB_UP, hz * power);
                // hurtMarked makes the server send the new velocity to the client.
                e.hurtMarked = true;
            }
            // Wind burst launches the attacker upward; the smasher always does.
            double launch = ModEnchantments.getWindBurstLaunch(attacker, weapon);
            // Sets vertical speed rather than adding to it; horizontal motion is kept.
            if (smasher) launch = Math.max(launch, 2.2D);
            if (launch > 0D) {
                Vec3 m = attacker.getDeltaMovement();
                attacker.setDeltaMovement(m.x, launch, m.z);
                attacker.hasImpulse = true;
                attacker.hurtMarked = true;
                // Clears fall distance again so the launch starts counting from zero.
                attacker.fallDistance = 0f;
            }
            sl.playSound(null, victim.getX(), victim.getY(), victim.getZ(),
                    heavy ? SoundEvents.GENERIC_EXPLODE.value()
                          : SoundEvents.ANVIL_LAND,
                    SoundSource.PLAYERS, heavy ? 1.0f : 0.8f,
                    heavy ? 0.6f : 0.9f);
            sl.sendParticles(ParticleTypes.EXPLOSION,
                    victim.getX(), victim.getY(), victim.getZ(),
                    heavy ? 2 : 1, 0.0, 0.0, 0.0, 0.0);
        }
    }
}
