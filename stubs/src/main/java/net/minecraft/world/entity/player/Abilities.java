// Stand-in for Minecraft's net.minecraft.world.entity.player.Abilities, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;

public class Abilities {
    public boolean invulnerable, flying, mayfly, instabuild, mayBuild = true;
    private float flyingSpeed = 0.05f, walkingSpeed = 0.1f;


    public void addSaveData(CompoundTag tag) {
        CompoundTag t = new CompoundTag();
        t.putBoolean("invulnerable", invulnerable); t.putBoolean("flying", flying); t.putBoolean("mayfly", mayfly);
        t.putBoolean("instabuild", instabuild); t.putBoolean("mayBuild", mayBuild);
        t.putFloat("flySpeed", flyingSpeed); t.putFloat("walkSpeed", walkingSpeed);
        tag.put("abilities", t);
    }
    public void loadSaveData(CompoundTag tag) {
        if (!tag.contains("abilities")) return;
        CompoundTag t = tag.getCompound("abilities");
        invulnerable = t.getBoolean("invulnerable"); flying = t.getBoolean("flying"); mayfly = t.getBoolean("mayfly");
        // A missing mayBuild loads as false here; Minecraft keeps the current value when that key
        // is absent.
        instabuild = t.getBoolean("instabuild"); mayBuild = t.getBoolean("mayBuild");
        if (t.contains("flySpeed")) { flyingSpeed = t.getFloat("flySpeed"); walkingSpeed = t.getFloat("walkSpeed"); }
    }
}
