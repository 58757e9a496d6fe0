// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect, written from the mod's calls; not the game's code.
package net.minecraft.world.effect;

import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.neoforged.neoforge.common.EffectCure;

public class MobEffect {
    private final MobEffectCategory category;
    private final Map<Holder<Attribute>, AttributeModifier> attributeModifiers = new LinkedHashMap<>();
    @Nullable private String descriptionId;

    /**
     * The color argument is dropped here, while the game keeps it and returns it from getColor.
     */
    protected MobEffect(MobEffectCategory category, int color) { this.category = category; }

    public MobEffectCategory getCategory() { return category; }

    public boolean applyEffectTick(LivingEntity entity, int amplifier) { return true; }
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return false; }
    public void onEffectStarted(LivingEntity entity, int amplifier) {}
    public void fillEffectCures(Set<EffectCure> cures, MobEffectInstance instance) { cures.add(EffectCure.get("milk")); cures.add(EffectCure.get("protected_by_totem")); }

    public MobEffect addAttributeModifier(Holder<Attribute> attribute, ResourceLocation id, double amount, AttributeModifier.Operation op) {
        attributeModifiers.put(attribute, new AttributeModifier(id, amount, op));
        return this;
    }
    public void addAttributeModifiers(AttributeMap map, int amplifier) {
        attributeModifiers.forEach((a, m) -> {
            AttributeInstance i = map.getInstance(a);
            if (i != null) { i.removeModifier(m.id()); i.addPermanentModifier(new AttributeModifier(m.id(), m.amount() * (amplifier + 1), m.operation())); }
        });
    }
    public void removeAttributeModifiers(AttributeMap map) {
        attributeModifiers.forEach((a, m) -> { AttributeInstance i = map.getInstance(a); if (i != null) i.removeModifier(m.id()); });
    }

    public String getDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.MOB_EFFECT.getKey(this);
            // Unregistered effects get "effect.unregistered" here; the game's id helper yields
            // "effect.unregistered_sadface" for a missing key.
            descriptionId = id == null ? "effect.unregistered" : "effect." + id.getNamespace() + "." + id.getPath();
        }
        return descriptionId;
    }
}
