// Stand-in for Minecraft's net.minecraft.world.entity.npc.VillagerData, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.npc;

public class VillagerData {
    private final VillagerType type;
    private final VillagerProfession profession;
    private final int level;

    public VillagerData(VillagerType type, VillagerProfession profession, int level) {
        this.type = type;
        this.profession = profession;
        this.level = Math.max(1, level);
    }

    public VillagerType getType() { return type; }
    public VillagerProfession getProfession() { return profession; }
    public int getLevel() { return level; }
    public VillagerData setProfession(VillagerProfession p) { return new VillagerData(type, p, level); }
    public VillagerData setLevel(int l) { return new VillagerData(type, profession, l); }
}
