package com.example.villagefightsback;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * A Wither driven by the shared emerald goals that only attacks hostile targets.
 */
public class EmeraldWither extends net.minecraft.world.entity.boss.wither.WitherBoss implements EmeraldUnit {

    /** Game time at which an absorbed glowing effect expires. */
    private long glowUntil = 0L;

    /**
     * Neither constructor nor goals change the vanilla Wither. The emerald behaviour comes from
     * goals, target filtering and effect handling below.
     */
    public EmeraldWither(EntityType<? extends net.minecraft.world.entity.boss.wither.WitherBoss> type, Level level) {
        super(type, level);
    }

    @Override public boolean emeraldPassive() { return false; }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Runs after the vanilla goals are registered, so the emerald goals are added alongside
        // them. The false flag matches emeraldPassive().
        EmeraldMobs.addEmeraldGoals(this, /*passive=*/false);
    }

    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createAttributes() {
        return net.minecraft.world.entity.boss.wither.WitherBoss.createAttributes();
    }

    @Override
    public boolean canAttack(net.minecraft.world.entity.LivingEntity target) {
        // Both checks must pass. The hostility filter runs first, so vanilla targeting rules are
        // checked only for hostile targets.
        return EmeraldMobs.isHostileTarget(target) && super.canAttack(target);
    }

    /**
     * Glowing is not applied as a real effect: the glowing tag is set instead and cleared in
     * {@link #tick} once the effect's duration has passed.
     */
    @Override
    public boolean addEffect(net.minecraft.world.effect.MobEffectInstance inst, @javax.annotation.Nullable net.minecraft.world.entity.Entity source) {
        if (inst.getEffect().is(net.minecraft.world.effect.MobEffects.GLOWING)) {
            // Expiry is absolute game time. For example, a 200-tick glow applied at game time 1000
            // ends at 1200.
            this.glowUntil = this.level().getGameTime() + inst.getDuration();
            this.setGlowingTag(true);
            return true;
        }
        return super.addEffect(inst, source);
    }

    @Override
    public void tick() {
        super.tick();
        // A glowUntil of 0 means no absorbed glow is pending. Resetting it to 0 makes the tag
        // clear only once.
        if (this.glowUntil > 0L && this.level().getGameTime() >= this.glowUntil) {
            this.glowUntil = 0L;
            this.setGlowingTag(false);
        }
    }

    // Players are never added to the boss bar.
    @Override public void startSeenByPlayer(net.minecraft.server.level.ServerPlayer p) { }
    @Override public void stopSeenByPlayer(net.minecraft.server.level.ServerPlayer p) { }
}
