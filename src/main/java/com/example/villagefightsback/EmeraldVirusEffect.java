package com.example.villagefightsback;

import com.example.villagefightsback.network.EmeraldTintPacket;
import com.example.villagefightsback.network.ModNetwork;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

/** The emerald virus (rules in {@link EmeraldVirus}). Once a second it sends the carrier's tint
 *  progress, the share of the infection already run, to the players tracking it. */
public class EmeraldVirusEffect extends MobEffect {
    /** Longest virus duration seen on the carrier, so progress can be measured against it. */
    private static final String NBT_TOTAL = "tvfb_virus_total";

    public EmeraldVirusEffect() {
        // The last argument is the effect's colour.
        super(MobEffectCategory.HARMFUL, 0x2ECC40);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // Ticks once every 20 ticks, which is one second.
        return duration % 20 == 0;
    }

    @Override
    public boolean applyEffectTick(LivingEntity host, int amplifier) {
        MobEffectInstance virus = host.getEffect(ModEffects.EMERALD_VIRUS);
        // Returning true keeps the effect running even when no tint is sent.
        if (host.level().isClientSide() || virus == null) return true;
        CompoundTag pd = host.getPersistentData();
        // Total is the longest duration seen so far, never below 1, which keeps the division below
        // safe. A longer re-infection raises it.
        int total = Math.max(pd.getInt(NBT_TOTAL), Math.max(1, virus.getDuration()));
        pd.putInt(NBT_TOTAL, total);
        // The share of the infection already run. With 900 of 1200 ticks left, 1 − 900/1200 sends
        // 0.25.
        ModNetwork.sendToTracking(host, new EmeraldTintPacket(host.getId(), 1f - virus.getDuration() / (float) total));
        return true;
    }

    /** The virus is gone: the tint fades and the next infection is measured afresh. */
    static void clearTint(LivingEntity host) {
        if (host.level().isClientSide()) return;
        // Dropping the stored total lets the next infection be measured afresh.
        host.getPersistentData().remove(NBT_TOTAL);
        ModNetwork.sendToTracking(host, new EmeraldTintPacket(host.getId(), 0f));
    }
}
