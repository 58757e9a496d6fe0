// Stand-in for Minecraft's net.minecraft.client.renderer.entity.ZombieVillagerRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.ZombieVillagerModel;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;

public class ZombieVillagerRenderer extends HumanoidMobRenderer<ZombieVillager, ZombieVillagerModel<ZombieVillager>> {
    /**
     * Adds no armor or profession layers, unlike the game's renderer.
     */
    public ZombieVillagerRenderer(EntityRendererProvider.Context ctx) { super(ctx, new ZombieVillagerModel<>(ctx.bakeLayer(ModelLayers.ZOMBIE_VILLAGER)), 0.5f); }
    @Override public ResourceLocation getTextureLocation(ZombieVillager entity) { return ResourceLocation.withDefaultNamespace("textures/entity/zombie_villager/zombie_villager.png"); }
}
