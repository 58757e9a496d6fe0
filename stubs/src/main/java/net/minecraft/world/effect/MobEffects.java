// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects, written from the mod's calls; not the game's code.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SPEED = register("speed", plain(MobEffectCategory.BENEFICIAL, 3402751).addAttributeModifier(Attributes.MOVEMENT_SPEED, id("effect.speed"), 0.2, Operation.ADD_MULTIPLIED_TOTAL));
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = register("slowness", plain(MobEffectCategory.HARMFUL, 9154528).addAttributeModifier(Attributes.MOVEMENT_SPEED, id("effect.slowness"), -0.15, Operation.ADD_MULTIPLIED_TOTAL));
    public static final Holder<MobEffect> DAMAGE_BOOST = register("strength", plain(MobEffectCategory.BENEFICIAL, 16762624).addAttributeModifier(Attributes.ATTACK_DAMAGE, id("effect.strength"), 3.0, Operation.ADD_VALUE));
    /**
     * Jump boost carries no attribute modifier here; in the game it adds to the safe fall distance
     * attribute.
     */
    public static final Holder<MobEffect> JUMP = register("jump_boost", plain(MobEffectCategory.BENEFICIAL, 16646020));
    public static final Holder<MobEffect> REGENERATION = register("regeneration", ticking(MobEffectCategory.BENEFICIAL, 13458603, 50, 0));
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = register("resistance", plain(MobEffectCategory.BENEFICIAL, 9520880));
    public static final Holder<MobEffect> FIRE_RESISTANCE = register("fire_resistance", plain(MobEffectCategory.BENEFICIAL, 16750848));
    public static final Holder<MobEffect> INVISIBILITY = register("invisibility", plain(MobEffectCategory.BENEFICIAL, 16185078));
    public static final Holder<MobEffect> WEAKNESS = register("weakness", plain(MobEffectCategory.HARMFUL, 4738376).addAttributeModifier(Attributes.ATTACK_DAMAGE, id("effect.weakness"), -4.0, Operation.ADD_VALUE));
    public static final Holder<MobEffect> POISON = register("poison", ticking(MobEffectCategory.HARMFUL, 8889187, 25, 1));
    public static final Holder<MobEffect> WITHER = register("wither", ticking(MobEffectCategory.HARMFUL, 7561558, 40, 2));
    public static final Holder<MobEffect> GLOWING = register("glowing", plain(MobEffectCategory.NEUTRAL, 9740385));
    public static final Holder<MobEffect> LEVITATION = register("levitation", plain(MobEffectCategory.HARMFUL, 13565951));
    public static final Holder<MobEffect> BAD_OMEN = register("bad_omen", plain(MobEffectCategory.NEUTRAL, 745784));
    public static final Holder<MobEffect> HERO_OF_THE_VILLAGE = register("hero_of_the_village", plain(MobEffectCategory.BENEFICIAL, 4521796));
    /**
     * Infested is a plain effect here, so it never spawns silverfish when its bearer is hurt, as
     * the game's effect does.
     */
    public static final Holder<MobEffect> INFESTED = register("infested", plain(MobEffectCategory.HARMFUL, 9214860));

    private static ResourceLocation id(String path) { return ResourceLocation.withDefaultNamespace(path); }
    private static MobEffect plain(MobEffectCategory c, int color) { return new MobEffect(c, color); }

    // kind: 0 regeneration, 1 poison, 2 wither
    private static MobEffect ticking(MobEffectCategory c, int color, int interval, int kind) {
        return new MobEffect(c, color) {
            @Override public boolean shouldApplyEffectTickThisTick(int duration, int amp) { int i = interval >> amp; return i <= 0 || duration % i == 0; }
            @Override public boolean applyEffectTick(LivingEntity e, int amp) {
                if (kind == 0) { if (e.getHealth() < e.getMaxHealth()) e.heal(1f); }
                else if (kind == 1) { if (e.getHealth() > 1f) e.hurt(e.damageSources().magic(), 1f); }
                else e.hurt(e.damageSources().wither(), 1f);
                return true;
            }
        };
    }


    private static Holder<MobEffect> register(String name, MobEffect effect) {
        return BuiltInRegistries.getOrCreate(Registries.MOB_EFFECT).register(ResourceKey.create(Registries.MOB_EFFECT, id(name)), effect);
    }
}
