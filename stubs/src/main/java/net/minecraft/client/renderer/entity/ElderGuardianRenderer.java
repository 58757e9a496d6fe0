// Stand-in for Minecraft's net.minecraft.client.renderer.entity.ElderGuardianRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;

public class ElderGuardianRenderer extends GuardianRenderer {
    public ElderGuardianRenderer(EntityRendererProvider.Context ctx) { super(ctx, 1.2f, ModelLayers.ELDER_GUARDIAN); }
    @Override public ResourceLocation getTextureLocation(Guardian entity) { return ResourceLocation.withDefaultNamespace("textures/entity/guardian_elder.png"); }
}
