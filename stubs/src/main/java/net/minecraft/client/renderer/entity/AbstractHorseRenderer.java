// Stand-in for Minecraft's net.minecraft.client.renderer.entity.AbstractHorseRenderer, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HorseModel;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;

public abstract class AbstractHorseRenderer<T extends AbstractHorse, M extends HorseModel<T>> extends MobRenderer<T, M> {
    /**
     * The scale is ignored here, while the game applies it.
     */
    public AbstractHorseRenderer(EntityRendererProvider.Context ctx, M model, float scale) { super(ctx, model, 0.75f); }
}
