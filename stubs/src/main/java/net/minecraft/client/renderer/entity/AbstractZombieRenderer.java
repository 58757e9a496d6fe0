// Stand-in for Minecraft's net.minecraft.client.renderer.entity.AbstractZombieRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.ZombieModel;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;

public abstract class AbstractZombieRenderer<T extends Zombie, M extends ZombieModel<T>> extends HumanoidMobRenderer<T, M> {
    /**
     * The inner and outer armour models are ignored here; the game's renderer uses them for an
     * armour layer.
     */
    protected AbstractZombieRenderer(EntityRendererProvider.Context ctx, M model, M inner, M outer) { super(ctx, model, 0.5f); }
    @Override public ResourceLocation getTextureLocation(T entity) { return ResourceLocation.withDefaultNamespace("textures/entity/zombie/zombie.png"); }
}
