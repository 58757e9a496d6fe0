/*
 * An arrow carrying a virus level. It infects each living target it hurts through
 * EmeraldVirus.infect, saves the level with the entity, and gives back the matching arrow item on
 * pickup.
 */
package com.example.villagefightsback;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** An arrow that infects what it hits with the emerald virus at its level (amplifier). */
public class EmeraldVirusArrowEntity extends AbstractArrow {
    /**
     * The amplifier passed to infect. It stays 0 when the arrow is built from the type alone,
     * until readAdditionalSaveData loads it.
     */
    private int virusLevel;

    public EmeraldVirusArrowEntity(EntityType<? extends EmeraldVirusArrowEntity> type, Level level) {
        super(type, level);
    }

    public EmeraldVirusArrowEntity(Level level, LivingEntity shooter, ItemStack pickup, @Nullable ItemStack weapon, int virusLevel) {
        super(ModEntities.EMERALD_VIRUS_ARROW.get(), shooter, level, pickup, weapon);
        this.virusLevel = virusLevel;
    }

    @Override
    protected void doPostHurtEffects(LivingEntity target) {
        super.doPostHurtEffects(target);
        // Level 0 infects for 1200 ticks at amplifier 0, and any higher level infects for 600
        // ticks at that amplifier; for example, level 1 gives 600 ticks at amplifier 1.
        EmeraldVirus.infect(target, virusLevel);
    }

    @Override
    protected ItemStack getDefaultPickupItem() {
        return new ItemStack(virusLevel > 0 ? ModItems.EMERALD_VIRUS_ARROW_2.get() : ModItems.EMERALD_VIRUS_ARROW.get());
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("VirusLevel", virusLevel);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A save without the key reads back as level 0.
        virusLevel = tag.getInt("VirusLevel");
    }
}
