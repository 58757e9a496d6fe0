// Stand-in for Minecraft's net.minecraft.world.entity.raid.Raider, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.raid;

import javax.annotation.Nullable;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.PatrollingMonster;
import net.minecraft.world.level.Level;

public abstract class Raider extends PatrollingMonster {
    @Nullable protected Raid raid;
    private int wave;

    protected Raider(EntityType<? extends Raider> type, Level level) { super(type, level); }

    @Nullable public Raid getCurrentRaid() { return raid; }
    public void setCurrentRaid(@Nullable Raid raid) { this.raid = raid; }
    public int getWave() { return wave; }
    public void setWave(int wave) { this.wave = wave; }
    /**
     * Empty in this stub, so the flag is dropped; Minecraft's Raider keeps it.
     */
    public void setCanJoinRaid(boolean b) { }
    public void applyRaidBuffs(net.minecraft.server.level.ServerLevel level, int wave, boolean unused) {}
}
