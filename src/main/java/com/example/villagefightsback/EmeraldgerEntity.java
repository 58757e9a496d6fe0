package com.example.villagefightsback;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.level.Level;

/**
 * A professionless villager whose max health (and optionally size) is derived from a dead
 * entity's max health. It is immune to fire and freezing, only accepts strength, resistance and
 * regeneration effects, and despawns after {@link #NO_KILL_TICKS} without a kill.
 */
public class EmeraldgerEntity extends Villager {
    /** Vanilla villager height — the reference point for {@link #scaleForHp}. */
    public static final float VILLAGER_HEIGHT = 1.95f;
    public static final float MIN_HP = 5f;
    public static final float MAX_HP = 200f;   // hard cap
    /** Display height band in blocks. */
    private static final float MIN_HEIGHT = 0.5f;
    private static final float MAX_HEIGHT = 10f;

    /** Ticks without a kill before the settler despawns. */
    public static final long NO_KILL_TICKS = 6000L;   // 5 minutes

    /** Synced so the client sizes the hitbox too. */
    private static final net.minecraft.network.syncher.EntityDataAccessor<Float> DATA_SCALE =
            net.minecraft.network.syncher.SynchedEntityData
                    .defineId(EmeraldgerEntity.class, net.minecraft.network.syncher.EntityDataSerializers.FLOAT);

    /** Game time at which this settler despawns unless a kill pushes it back. */
    private long despawnAt = Long.MAX_VALUE;
    public EmeraldgerEntity(EntityType<? extends Villager> type, Level level) {
        super(type, level);
        // Together with removeWhenFarAway returning false, this stops distance-based despawning.
        // The no-kill timer in aiStep is what removes it.
        this.setPersistenceRequired();
    }

    /**
     * Linear size from HP (20 HP = normal villager size), clamped so the height stays between
     * MIN_HEIGHT and MAX_HEIGHT.
     */
    public static float scaleForHp(float hp) {
        float s = hp / 20f;
        // Examples: 20 HP gives 1.0. 200 HP gives 10 but is clamped to 10/1.95 ≈ 5.13, a height of
        // 10 blocks. 5 HP gives 0.25 but is clamped to 0.5/1.95 ≈ 0.256, a height of 0.5 blocks.
        return Mth.clamp(s, MIN_HEIGHT / VILLAGER_HEIGHT, MAX_HEIGHT / VILLAGER_HEIGHT);
    }

    /**
     * Max HP = half the dead entity's, clamped to [MIN_HP, MAX_HP]; also sets the size and starts
     * the no-kill timer.
     */
    public void initWithMaxHealthOfDead(float deadMaxHealth) {
        // Examples: a dead max health of 40 gives 20. A value of 4 gives 2, raised to 5. A value
        // of 1000 gives 500, capped at 200.
        float hp = Mth.clamp(deadMaxHealth * 0.5f, MIN_HP, MAX_HP);
        // The base value is set before setHealth because health is clamped to the current max
        // health.
        this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(hp);
        this.setHealth(hp);
        // With size variation off, every settler keeps vanilla villager size whatever its HP.
        this.setEmeraldgerScale(Config.emeraldgerSizeVariation() ? scaleForHp(hp) : 1f);

        // Despawns unless it kills something within NO_KILL_TICKS.
        this.despawnAt = this.level().getGameTime() + NO_KILL_TICKS;
    }

    @Override
    protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_SCALE, 1.0f);
    }

    public float getEmeraldgerScale() {
        return this.entityData.get(DATA_SCALE);
    }

    public void setEmeraldgerScale(float value) {
        this.entityData.set(DATA_SCALE, value);
        // Refreshes the hitbox immediately on the side that sets the value. Other sides refresh in
        // onSyncedDataUpdated.
        this.refreshDimensions();
    }

    @Override
    public void onSyncedDataUpdated(net.minecraft.network.syncher.EntityDataAccessor<?> key) {
        // Runs when the synced scale arrives, so the client's hitbox matches the server's.
        if (DATA_SCALE.equals(key)) this.refreshDimensions();
        super.onSyncedDataUpdated(key);
    }

    // Vanilla size scaled by the synced scale.
    @Override
    public net.minecraft.world.entity.EntityDimensions getDefaultDimensions(net.minecraft.world.entity.Pose pose) {
        // A scale of 2 doubles both width and height for every pose.
        return super.getDefaultDimensions(pose).scale(this.getEmeraldgerScale());
    }

    /** Keep the settler professionless. */
    @Override
    public void setVillagerData(VillagerData data) {
        // Any profession passed in, including one loaded from save, is replaced with NONE.
        super.setVillagerData(data.setProfession(VillagerProfession.NONE));
    }

    /** Pushes the no-kill despawn back by another {@link #NO_KILL_TICKS}. */
    public void markKill() {
        this.despawnAt = this.level().getGameTime() + NO_KILL_TICKS;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Server side only. Until initWithMaxHealthOfDead runs, despawnAt is Long.MAX_VALUE, so it
        // never despawns.
        if (!this.level().isClientSide() && this.level().getGameTime() >= this.despawnAt) {
            this.discard();
        }
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    /** Never on fire. */
    @Override
    public boolean fireImmune() {
        return true;
    }

    /**
     * Does nothing, so no source can set it burning.
     */
    @Override
    public void igniteForTicks(int ticks) {}

    /** Only strength, resistance and regeneration can be applied. */
    @Override
    public boolean canBeAffected(net.minecraft.world.effect.MobEffectInstance effect) {
        net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> e = effect.getEffect();
        // Holders are compared by identity. Every other effect, glowing included, is rejected.
        return e == net.minecraft.world.effect.MobEffects.DAMAGE_BOOST
                || e == net.minecraft.world.effect.MobEffects.DAMAGE_RESISTANCE
                || e == net.minecraft.world.effect.MobEffects.REGENERATION;
    }

    /** Powder snow won't freeze it. */
    @Override
    public boolean canFreeze() {
        return false;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putFloat("EmeraldgerScale", this.getEmeraldgerScale());
        tag.putLong("EmeraldgerDespawnAt", this.despawnAt);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A missing key keeps the default: scale 1, or no despawn. The scale goes through the
        // setter so the dimensions refresh.
        if (tag.contains("EmeraldgerScale")) this.setEmeraldgerScale(tag.getFloat("EmeraldgerScale"));
        if (tag.contains("EmeraldgerDespawnAt")) this.despawnAt = tag.getLong("EmeraldgerDespawnAt");
    }
}
