// Stand-in for Minecraft's net.minecraft.world.entity.ExperienceOrb, written from the mod's calls; not the game's code.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    public int age;
    private int value;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) { super(type, level); }
    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.EXPERIENCE_ORB, level);
        setPos(x, y, z);
        setYRot((float) (random.nextDouble() * 360.0));
        setDeltaMovement((random.nextDouble() * 0.2 - 0.1) * 2.0, random.nextDouble() * 0.2 * 2.0, (random.nextDouble() * 0.2 - 0.1) * 2.0);
        this.value = value;
    }

    /**
     * Unlike the game, each share becomes a new orb and is never merged into orbs already nearby.
     */
    public static void award(ServerLevel level, Vec3 pos, int amount) {
        while (amount > 0) {
            int v = getExperienceValue(amount);
            amount -= v;
            level.addFreshEntity(new ExperienceOrb(level, pos.x, pos.y, pos.z, v));
        }
    }
    public static int getExperienceValue(int xp) {
        for (int v : new int[]{2477, 1237, 617, 307, 149, 73, 37, 17, 7, 3}) if (xp >= v) return v;
        return 1;
    }
    @Override protected double getDefaultGravity() { return 0.03; }

    // Falls; a touching player collects it (Player.aiStep calls playerTouch).
    @Override public void tick() {
        super.tick();
        setDeltaMovement(getDeltaMovement().add(0, -getGravity(), 0));
        move(MoverType.SELF, getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(onGround() ? 0.5 : 0.98));
        if (++age >= 6000) { discard(); return; }
    }
    /**
     * Unlike the game, there is no pickup delay on the player, no pickup event and no repair of
     * mending items.
     */
    @Override public void playerTouch(Player p) { if (!level().isClientSide() && !p.isSpectator() && !isRemoved()) { p.giveExperiencePoints(value); discard(); } }
    @Override protected void addAdditionalSaveData(CompoundTag tag) { tag.putShort("Age", (short) age); tag.putShort("Value", (short) value); }
    @Override protected void readAdditionalSaveData(CompoundTag tag) { age = tag.getShort("Age"); value = tag.getShort("Value"); }
}
