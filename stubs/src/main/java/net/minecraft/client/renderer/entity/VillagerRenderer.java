// Stand-in for Minecraft's net.minecraft.client.renderer.entity.VillagerRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;

public class VillagerRenderer extends MobRenderer<Villager, VillagerModel<Villager>> {
    /**
     * Adds no layers, unlike the game, which adds head, profession and crossed-arms item layers.
     */
    public VillagerRenderer(EntityRendererProvider.Context ctx) { super(ctx, new VillagerModel<>(ctx.bakeLayer(ModelLayers.VILLAGER)), 0.5f); }
    @Override public ResourceLocation getTextureLocation(Villager entity) { return ResourceLocation.withDefaultNamespace("textures/entity/villager/villager.png"); }
}
