package com.example.villagefightsback.client;

import com.example.villagefightsback.TheVillageFightsBack;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Shows a gun in a mob's hand, gated either on the mob holding that gun in
 * its main hand or on its main hand being empty.
 *
 * If the parent model is hierarchical, the gun is attached to the given bone.
 * Any failure disables only this layer, never the whole mob.
 */
public class HeldWeaponLayer<T extends LivingEntity, M extends EntityModel<T>>
        extends RenderLayer<T, M> {

    public enum Gate { EMPTY_HAND, HELD_GUN }

    private final ResourceLocation gunId;
    private final String bone;
    private final float dx, dy, dz, rx, ry, rz, scale;
    private final ItemDisplayContext context;
    private final Gate gate;

    /**
     * Built on first render once gunId resolves; while it doesn't resolve, nothing draws and
     * lookup repeats each frame.
     */
    private ItemStack stack = ItemStack.EMPTY;
    /**
     * Per layer instance: one failure stops this layer for every entity its renderer draws, until
     * restart.
     */
    private boolean disabled = false;

    public HeldWeaponLayer(RenderLayerParent<T, M> parent, ResourceLocation gunId,
            String bone, float dx, float dy, float dz, float rx, float ry, float rz,
            float scale,
            ItemDisplayContext context, Gate gate) {
        super(parent);
        this.gunId = gunId;
        this.bone = bone;
        this.dx = dx; this.dy = dy; this.dz = dz;
        this.rx = rx; this.ry = ry; this.rz = rz;
        this.scale = scale;
        this.context = context;
        this.gate = gate;
    }

    /** EMPTY_HAND: main hand is empty; HELD_GUN: main hand holds this gun. */
    private boolean shouldShow(T entity) {
        if (gate == Gate.EMPTY_HAND) {
            return entity.getMainHandItem().isEmpty();
        }
        // An id missing from the item registry never shows.
        return BuiltInRegistries.ITEM.getOptional(gunId)
                .map(gun -> entity.getMainHandItem().getItem() == gun)
                .orElse(false);
    }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffer, int packedLight,
            T entity, float limbSwing, float limbSwingAmount, float partialTick,
            float ageInTicks, float netHeadYaw, float headPitch) {

        if (disabled) return;
        // Player-built golems never show the gun.
        if (entity instanceof IronGolem golem
                && golem.isPlayerCreated()) return;
        // Invisible mobs hide the gun too.
        if (entity.isInvisible()) return;
        if (!shouldShow(entity)) return;

        if (stack.isEmpty()) {
            Item item = BuiltInRegistries.ITEM.getOptional(gunId).orElse(null);
            if (item == null) return;
            stack = new ItemStack(item);
        }

        // Pushed before try so the finally pop stays balanced even when rendering throws.
        pose.pushPose();
        try {
            // Attach the gun to the arm bone so it follows the arm's animation.
            if (bone != null && getParentModel() instanceof HierarchicalModel<?> hm) {
                ModelPart part = hm.root().getChild(bone);
                part.translateAndRotate(pose);
            }

            // Translate first, then rotate X, Y, Z, then scale: dx/dy/dz are not scaled, and scale
            // applies about the rotated origin.
            pose.translate(dx, dy, dz);
            pose.mulPose(Axis.XP.rotationDegrees(rx));
            pose.mulPose(Axis.YP.rotationDegrees(ry));
            pose.mulPose(Axis.ZP.rotationDegrees(rz));
            pose.scale(scale, scale, scale);

            // Entity id is the render seed, so per-entity item variation stays stable across
            // frames.
            Minecraft.getInstance().getItemRenderer().renderStatic(
                    stack, context, packedLight, OverlayTexture.NO_OVERLAY,
                    pose, buffer, entity.level(), entity.getId());
        } catch (Throwable t) {
            // Logged once, since every later call returns at the disabled check.
            disabled = true;
            TheVillageFightsBack.LOGGER.warn(
                    "[The Village Fights Back] gun render layer disabled: {}", t.toString());
        } finally {
            pose.popPose();
        }
    }
}
