// Stand-in for Minecraft's net.minecraft.client.model.AgeableListModel, written from the mod's calls; not the game's code.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.function.Function;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class AgeableListModel<E extends Entity> extends EntityModel<E> {
    protected AgeableListModel() { super(); }
    protected AgeableListModel(Function<ResourceLocation, RenderType> renderType) { super(renderType); }
    protected abstract Iterable<ModelPart> headParts();
    protected abstract Iterable<ModelPart> bodyParts();
    /**
     * Young models are drawn at full size here, while Minecraft scales and shifts the head and
     * body when the young flag is set.
     */
    @Override public void renderToBuffer(PoseStack pose, VertexConsumer vc, int light, int overlay, int color) {
        headParts().forEach(p -> p.render(pose, vc, light, overlay, color));
        bodyParts().forEach(p -> p.render(pose, vc, light, overlay, color));
    }
    static Iterable<ModelPart> parts(ModelPart root, String... names) { java.util.List<ModelPart> l = new java.util.ArrayList<>(); for (String n : names) l.add(root.getChild(n)); return l; }
}
