// Stand-in for Minecraft's net.minecraft.client.model.HierarchicalModel, written from the mod's calls; not the game's code.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.Optional;
import java.util.function.Function;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class HierarchicalModel<E extends Entity> extends EntityModel<E> {
    public HierarchicalModel() { this(RenderType::entityCutoutNoCull); }
    public HierarchicalModel(Function<ResourceLocation, RenderType> renderType) { super(renderType); }
    public abstract ModelPart root();
    @Override public void renderToBuffer(PoseStack pose, VertexConsumer vc, int light, int overlay, int color) { root().render(pose, vc, light, overlay, color); }
}
