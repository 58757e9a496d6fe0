// Stand-in for Minecraft's net.minecraft.world.entity.npc.VillagerType, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.npc;

public final class VillagerType {
    /**
     * Only plains exists here, unlike Minecraft.
     */
    public static final VillagerType PLAINS = new VillagerType("plains");

    private final String name;

    public VillagerType(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
