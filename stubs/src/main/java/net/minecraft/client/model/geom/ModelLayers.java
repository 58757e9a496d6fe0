// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelLayers, written from the mod's calls; not the game's code.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    public static final ModelLayerLocation BAT = main("bat"), CAT = main("cat"), CHICKEN = main("chicken"), COW = main("cow"),
        CREEPER = main("creeper"), ELDER_GUARDIAN = main("elder_guardian"), ENDERMAN = main("enderman"), ENDERMITE = main("endermite"),
        EVOKER = main("evoker"), GUARDIAN = main("guardian"), HORSE = main("horse"), IRON_GOLEM = main("iron_golem"),
        PHANTOM = main("phantom"), PIG = main("pig"), PILLAGER = main("pillager"), PLAYER = main("player"), PLAYER_SLIM = main("player_slim"),
        RAVAGER = main("ravager"), SALMON = main("salmon"), SHEEP = main("sheep"), SKELETON = main("skeleton"), VEX = main("vex"),
        VILLAGER = main("villager"), VINDICATOR = main("vindicator"), WARDEN = main("warden"), WITCH = main("witch"),
        WITHER = main("wither"), WOLF = main("wolf"), ZOMBIE = main("zombie"), ZOMBIE_VILLAGER = main("zombie_villager"),
        ARMOR_STAND = main("armor_stand");
    public static final ModelLayerLocation SHEEP_FUR = new ModelLayerLocation(ResourceLocation.withDefaultNamespace("sheep"), "fur");
    public static final ModelLayerLocation PLAYER_INNER_ARMOR = new ModelLayerLocation(ResourceLocation.withDefaultNamespace("player"), "inner_armor");
    public static final ModelLayerLocation PLAYER_OUTER_ARMOR = new ModelLayerLocation(ResourceLocation.withDefaultNamespace("player"), "outer_armor");
    public static final ModelLayerLocation ZOMBIE_INNER_ARMOR = new ModelLayerLocation(ResourceLocation.withDefaultNamespace("zombie"), "inner_armor");
    public static final ModelLayerLocation ZOMBIE_OUTER_ARMOR = new ModelLayerLocation(ResourceLocation.withDefaultNamespace("zombie"), "outer_armor");

    /**
     * Unlike the game's ModelLayers, main() only builds the location and does not add it to a set
     * of known layers.
     */
    private static ModelLayerLocation main(String id) { return new ModelLayerLocation(ResourceLocation.withDefaultNamespace(id), "main"); }
}
