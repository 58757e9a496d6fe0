/*
 * Renders an iron golem with the gigachad skin. It reuses the emerald iron golem's eyes texture
 * and glow frames rather than loading its own. After the vanilla golem setup it adds three layers
 * in order: emissive eyes, the animated emerald glow, and a HeldWeaponLayer that places the
 * rocket_launcher item on the right arm. The HeldWeaponLayer is given offsets, rotation, scale, a
 * display context and the HELD_GUN gate.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.TheVillageFightsBack;

import net.minecraft.client.model.IronGolemModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.IronGolemRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.item.ItemDisplayContext;

public class EmeraldGigachadGolemRenderer extends IronGolemRenderer {
    private static final ResourceLocation TEXTURE =
        TheVillageFightsBack.id("textures/entity/emerald_gigachad_golem.png");
    /**
     * EmeraldIronGolemRenderer loads this same eyes path, so editing that texture changes both
     * golems.
     */
    private static final ResourceLocation EYES =
        TheVillageFightsBack.id("textures/entity/emerald_iron_golem_eyes.png");

    public EmeraldGigachadGolemRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        RenderType eyes = RenderType.eyes(EYES);
        this.addLayer(new EyesLayer<IronGolem, IronGolemModel<IronGolem>>(this) {
            @Override
            public RenderType renderType() {
                return eyes;
            }
        });
        // With the base name emerald_iron_golem, this golem pulses with the same glow frame
        // textures as the plain emerald iron golem.
        this.addLayer(new EmeraldGlowLayer<>(this, "emerald_iron_golem"));
        // Rocket launcher held on the right arm, pitched -90°.
        this.addLayer(new HeldWeaponLayer<>(this,
                TheVillageFightsBack.id("rocket_launcher"),
                "right_arm", -0.72f, 1.55f, -0.30f,
                -90f, 0f, 0f, 1.6f,
                ItemDisplayContext.THIRD_PERSON_RIGHT_HAND,
                HeldWeaponLayer.Gate.HELD_GUN));
    }

    @Override
    public ResourceLocation getTextureLocation(IronGolem entity) {
        // The gigachad skin is used for every golem this renderer draws. Only the eyes and glow
        // come from the iron golem assets.
        return TEXTURE;
    }
}
