// Stand-in for Minecraft's net.minecraft.world.entity.monster.Creeper, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.monster;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    private boolean ignited;
    private int swell;
    private int maxSwell = 30;
    private int explosionRadius = 3;

    public Creeper(EntityType<? extends Creeper> type, Level level) { super(type, level); }

    @Override
    protected void registerGoals() { goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0, false)); }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.25);
    }

    public void ignite() { ignited = true; }

    @Override
    public void tick() {
        super.tick();
        // Coming within three blocks of its target ignites it for good, so the fuse only counts
        // up; Minecraft's creeper swells there and shrinks back when the target moves away.
        if (!ignited && getTarget() != null && distanceToSqr(getTarget()) < 9.0) ignite();
        if (ignited && isAlive() && !level().isClientSide() && ++swell >= maxSwell) {
            level().explode(this, getX(), getY(), getZ(), explosionRadius, false, Level.ExplosionInteraction.MOB);
            discard();
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putShort("Fuse", (short) maxSwell);
        tag.putByte("ExplosionRadius", (byte) explosionRadius);
        tag.putBoolean("ignited", ignited);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("Fuse")) maxSwell = tag.getShort("Fuse");
        if (tag.contains("ExplosionRadius")) explosionRadius = tag.getByte("ExplosionRadius");
        ignited = tag.getBoolean("ignited");
    }
}
