/*
 * Hooks the mod's client visuals into NeoForge's mod event bus, with one static handler per
 * registration event. The handlers cover model layer meshes, an item property, a custom item
 * renderer, dimension effects, item and block tints, particle providers, and entity and
 * block-entity renderers. The three ModelLayerLocation keys are shared: onRegisterLayers supplies
 * their mesh factories, and renderers built later bake models from the same keys. onAddLayers runs
 * once every renderer exists and appends layers to them in place. It finds optional GuardVillagers
 * and MCA entity types by registry id and skips any that resolve to null.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.LimboGravelBlockEntity;
import com.example.villagefightsback.LimboSoulGravelItem;
import com.example.villagefightsback.ModBlocks;
import com.example.villagefightsback.ModEntities;
import com.example.villagefightsback.ModItems;
import com.example.villagefightsback.ModParticles;
import com.example.villagefightsback.StagedDefenderEggItem;
import com.example.villagefightsback.TheVillageFightsBack;
import com.example.villagefightsback.compat.MCACompat;

import net.minecraft.client.color.item.ItemColor;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.particle.SonicBoomParticle;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.entity.ZombieVillagerRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * The annotation registers the handlers on the mod bus and only on the physical client, so none of
 * them load on a dedicated server.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class TheVillageFightsBackClient {

    private TheVillageFightsBackClient() {}

    /**
     * The "main" sub-layer name is part of the key, so any renderer that bakes this model must use
     * this same constant.
     */
    public static final ModelLayerLocation WALL_DEFENDER_LAYER =
            new ModelLayerLocation(TheVillageFightsBack.id("wall_defender"), "main");

    public static final ModelLayerLocation LIMBO_HELMET_SPIKES =
            new ModelLayerLocation(TheVillageFightsBack.id("limbo_helmet_spikes"), "main");

    public static final ModelLayerLocation DARIUS_LAYER =
            new ModelLayerLocation(TheVillageFightsBack.id("general_darius"), "main");

    @SubscribeEvent
    public static void onRegisterLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Each key is paired with a static factory that returns its LayerDefinition; a renderer
        // that bakes a key with no definition here fails when the model is baked.
        event.registerLayerDefinition(WALL_DEFENDER_LAYER, WallDefenderModel::createBodyLayer);
        event.registerLayerDefinition(LIMBO_HELMET_SPIKES, LimboHelmetSpikesLayer::createSpikesLayer);
        event.registerLayerDefinition(DARIUS_LAYER, DariusVillagerModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // ItemProperties.register is queued with enqueueWork so it runs on the main thread instead
        // of the parallel setup thread. The "aiming" value is 1.0 only while the holder is using
        // this exact stack (an identity compare), so a second launcher in the other hand reads
        // 0.0. With no entity, as in an item frame or GUI, it also reads 0.0.
        event.enqueueWork(() -> ItemProperties.register(
                ModItems.ROCKET_LAUNCHER.get(),
                TheVillageFightsBack.id("aiming"),
                (stack, level, entity, seed) ->
                        entity != null && entity.isUsingItem() && entity.getUseItem() == stack ? 1.0F : 0.0F));
    }

    @SubscribeEvent
    public static void onRegisterClientExtensions(RegisterClientExtensionsEvent event) {
        // Both wall-defender spawn block items share one extension that returns the
        // WallDefenderItemRenderer singleton. That renderer is used only for item models that
        // request built-in entity rendering.
        event.registerItem(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() { return WallDefenderItemRenderer.instance(); }
        }, ModBlocks.WALL_DEFENDER_SPAWN.get(), ModBlocks.WALL_DEFENDER_STAGE4_SPAWN.get());
    }

    @SubscribeEvent
    public static void onRegisterDimensionEffects(RegisterDimensionSpecialEffectsEvent event) {
        // The id must match the effects key named by the limbo dimension type for its sky and fog
        // effects to apply.
        event.register(TheVillageFightsBack.id("limbo"), new LimboDimensionEffects());
    }

    @SubscribeEvent
    public static void onRegisterItemColors(RegisterColorHandlersEvent.Item event) {
        // The cast relies on every holder in STAGED_EGGS containing a StagedDefenderEggItem, since
        // this handler is registered only for those items. getColor receives the tint layer index
        // unchanged.
        ItemColor handler = (stack, layer) ->
                ((StagedDefenderEggItem) stack.getItem()).getColor(layer);
        for (DeferredHolder<Item, Item> egg : ModItems.STAGED_EGGS) {
            event.register(handler, egg.get());
        }
        event.register(
                (stack, layer) -> {
                    // Soul gravel items are tinted by the type id stored on the stack. An empty id
                    // returns 0xFFFFFF, which multiplies the texture by white and so leaves it
                    // unchanged.
                    String type = LimboSoulGravelItem.typeId(stack);
                    return type.isEmpty() ? 0xFFFFFF : LimboGravelPalette.colorFor(type);
                },
                ModBlocks.LIMBO_SOUL_GRAVEL.get());
    }

    @SubscribeEvent
    public static void onRegisterBlockColors(RegisterColorHandlersEvent.Block event) {
        event.register(
                (state, level, pos, tintIndex) -> {
                    // Level and pos can be null when the block is tinted without a world position.
                    // A missing block entity, or one of another class, also falls back to white.
                    if (level != null && pos != null
                            && level.getBlockEntity(pos) instanceof LimboGravelBlockEntity be) {
                        return LimboGravelPalette.colorFor(be.typeId());
                    }
                    return 0xFFFFFF;
                },
                ModBlocks.LIMBO_GRAVEL.get());
    }

    @SubscribeEvent
    public static void onRegisterParticles(RegisterParticleProvidersEvent event) {
        // The green sonic boom reuses the vanilla SonicBoomParticle provider with its own sprite
        // set. Both explosion types share one provider class, so each variant differs only by the
        // sprites registered for its particle type.
        event.registerSpriteSet(ModParticles.GREEN_SONIC_BOOM.get(), SonicBoomParticle.Provider::new);
        event.registerSpriteSet(ModParticles.GIGACHAD_EXPLOSION.get(), GigachadExplosionParticle.Provider::new);
        event.registerSpriteSet(ModParticles.GIGACHAD_EXPLOSION_GREEN.get(), GigachadExplosionParticle.Provider::new);
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Renderer factories are called later with a context, one instance per type. Several types
        // share a class here: both wall-defender stages and both brain-node types.
        event.registerBlockEntityRenderer(ModBlocks.MEMORIAL_BE.get(), MemorialRenderer::new);
        event.registerBlockEntityRenderer(ModBlocks.LIMBO_GRAVEL_BE.get(), LimboGravelRenderer::new);
        event.registerEntityRenderer(ModEntities.WALL_DEFENDER.get(), WallDefenderRenderer::new);
        event.registerEntityRenderer(ModEntities.WALL_DEFENDER_STAGE4.get(), WallDefenderRenderer::new);
        event.registerEntityRenderer(ModEntities.EMERALDGER.get(), EmeraldgerRenderer::new);
        event.registerEntityRenderer(ModEntities.EMERALD_COW.get(), EmeraldCowRenderer::new);
        event.registerEntityRenderer(ModEntities.EMERALD_CHICKEN.get(), EmeraldChickenRenderer::new);
        event.registerEntityRenderer(ModEntities.EMERALD_CAT.get(), EmeraldCatRenderer::new);
        event.registerEntityRenderer(ModEntities.EMERALD_ENDERMITE.get(), EmeraldEndermiteRenderer::new);
        event.registerEntityRenderer(ModEntities.EMERALD_WOLF.get(), EmeraldWolfRenderer::new);
        event.registerEntityRenderer(ModEntities.EMERALD_HORSE.get(), EmeraldHorseRenderer::new);
        event.registerEntityRenderer(ModEntities.EMERALD_PIG.get(), EmeraldPigRenderer::new);
        event.registerEntityRenderer(ModEntities.EMERALD_SALMON.get(), EmeraldSalmonRenderer::new);
        event.registerEntityRenderer(ModEntities.EMERALD_BAT.get(), EmeraldBatRenderer::new);
        event.registerEntityRenderer(ModEntities.EMERALD_ZOMBIE.get(), EmeraldZombieRenderer::new);
        event.registerEntityRenderer(ModEntities.EMERALD_SKELETON.get(), EmeraldSkeletonRenderer::new);
        event.registerEntityRenderer(ModEntities.EMERALD_CREEPER.get(), EmeraldCreeperRenderer::new);
        event.registerEntityRenderer(ModEntities.EMERALD_ENDERMAN.get(), EmeraldEndermanRenderer::new);
        event.registerEntityRenderer(ModEntities.EMERALD_IRON_GOLEM.get(), EmeraldIronGolemRenderer::new);
        event.registerEntityRenderer(ModEntities.EMERALD_DEFENDER_GOLEM.get(), EmeraldDefenderGolemRenderer::new);
        event.registerEntityRenderer(ModEntities.EMERALD_GIGACHAD_GOLEM.get(), EmeraldGigachadGolemRenderer::new);
        event.registerEntityRenderer(ModEntities.EMERALD_PHANTOM.get(), EmeraldPhantomRenderer::new);
        event.registerEntityRenderer(ModEntities.EMERALD_WITHER.get(), EmeraldWitherRenderer::new);
        event.registerEntityRenderer(ModEntities.EMERALD_GUARDIAN.get(), EmeraldGuardianRenderer::new);
        event.registerEntityRenderer(ModEntities.EMERALD_ELDER_GUARDIAN.get(), EmeraldElderGuardianRenderer::new);
        event.registerEntityRenderer(ModEntities.BRAIN_NODE_WARDEN.get(), BrainNodeWardenRenderer::new);
        event.registerEntityRenderer(ModEntities.UNLEASHED_BRAIN_NODE.get(), BrainNodeWardenRenderer::new);
        // The vindictive guard reuses the vanilla zombie villager renderer with no extra layers.
        event.registerEntityRenderer(ModEntities.VINDICTIVE_GUARD.get(), ZombieVillagerRenderer::new);
        event.registerEntityRenderer(ModEntities.GENERAL_DARIUS.get(), GeneralDariusRenderer::new);
        event.registerEntityRenderer(ModEntities.GIGACHAD_GOLEM.get(), GigachadGolemRenderer::new);
        /* GigachadGolemRenderer plus a vines layer. */
        event.registerEntityRenderer(ModEntities.VINDICTIVE_GIGACHAD.get(), VindictiveGigachadRenderer::new);
        event.registerEntityRenderer(ModEntities.DEFENDER_GOLEM.get(), DefenderGolemRenderer::new);
        // ThrownItemRenderer draws the projectile as the item its entity supplies, so each type
        // registered with it must provide an item.
        event.registerEntityRenderer(ModEntities.ROCKET.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.VOLATILE_LIMBO_POTION.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.EMERALD_VIRUS_ARROW.get(),
                EmeraldVirusArrowRenderer::new);
        event.registerEntityRenderer(ModEntities.LIMBO_PHANTOM.get(), LimboPhantomRenderer::new);
        event.registerEntityRenderer(ModEntities.LIMBO_PILLAGER.get(), LimboPillagerRenderer::new);
        event.registerEntityRenderer(ModEntities.LIMBO_VINDICATOR.get(),
                LimboVindicatorRenderer::new);
        event.registerEntityRenderer(ModEntities.LIMBO_EVOKER.get(), LimboEvokerRenderer::new);
        event.registerEntityRenderer(ModEntities.LIMBO_RAVAGER.get(), LimboRavagerRenderer::new);
        event.registerEntityRenderer(ModEntities.LIMBO_VEX.get(), LimboVexRenderer::new);
        event.registerEntityRenderer(ModEntities.LIMBO_WITCH.get(), LimboWitchRenderer::new);
        event.registerEntityRenderer(ModEntities.RICH_SHEEP.get(), RichSheepRenderer::new);
        event.registerEntityRenderer(ModEntities.BULLET.get(), BulletRenderer::new);
        event.registerEntityRenderer(ModEntities.FIRE_GRENADE.get(),
                ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.WIND_CHARGE.get(),
                ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.EMERALD_EGG.get(),
                ThrownItemRenderer::new);
    }

    /**
     * The guard type is looked up by id rather than by class, so GuardVillagers is never needed at
     * compile time.
     */
    private static final net.minecraft.resources.ResourceLocation GUARD_ID =
            net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("guardvillagers", "guard");

    @SubscribeEvent
    public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        // AddLayers fires after every renderer has been constructed, so getRenderer returns the
        // live instances. Layers draw in the order they are added, which puts the spikes after the
        // face layers.
        addAngryVillagerFace(event);
        addAngryGuardFace(event);
        addAngryMcaFace(event);
        /* Spikes go on every player skin and every other humanoid-model renderer. */
        addLimboHelmetSpikes(event);
    }

    private static void addAngryMcaFace(EntityRenderersEvent.AddLayers event) {
        // MCA ids that are not registered resolve to null and are skipped. Only renderers with a
        // HumanoidModel get the face, because the guard face layer is reused for these villagers.
        for (net.minecraft.resources.ResourceLocation id : MCACompat.VILLAGER_IDS) {
            EntityType<?> type = MCACompat.entityTypeOrNull(id);
            if (type == null) continue;
            Object raw = event.getRenderer(type);
            if (raw instanceof LivingEntityRenderer renderer
                    && renderer.getModel() instanceof HumanoidModel<?>) {
                renderer.addLayer(new AngryGuardFaceLayer(renderer));
            }
        }
    }

    private static void addLimboHelmetSpikes(EntityRenderersEvent.AddLayers event) {
        // Player renderers are keyed by skin model rather than by entity type, so each skin
        // variant gets its own spikes layer here.
        for (net.minecraft.client.resources.PlayerSkin.Model skin : event.getSkins()) {
            if (event.getSkin(skin) instanceof net.minecraft.client.renderer.entity.player.PlayerRenderer pr) {
                pr.addLayer(new LimboHelmetSpikesLayer<>(pr, event.getEntityModels()));
            }
        }
        // Every registered entity type is scanned, including those of other mods. Any living
        // renderer with a HumanoidModel gets spikes, while types with no renderer or a
        // non-humanoid model are left unchanged.
        for (EntityType<?> type : net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE) {
            if (type == EntityType.PLAYER) continue; // handled above, per skin model
            if (type == ModEntities.GENERAL_DARIUS.get()) continue; // Darius gets no spikes
            net.minecraft.client.renderer.entity.EntityRenderer<?> raw = event.getRenderer(type);
            if (raw instanceof LivingEntityRenderer renderer
                    && renderer.getModel() instanceof HumanoidModel<?>) {
                renderer.addLayer(new LimboHelmetSpikesLayer<>(renderer, event.getEntityModels()));
            }
        }
    }

    private static void addAngryVillagerFace(EntityRenderersEvent.AddLayers event) {
        // The vanilla villager renderer gets the angry face whatever its model class.
        net.minecraft.client.renderer.entity.EntityRenderer<?> raw = event.getRenderer(EntityType.VILLAGER);
        if (raw instanceof LivingEntityRenderer lr) {
            lr.addLayer(new AngryVillagerFaceLayer(lr));
        }
    }

    private static void addAngryGuardFace(EntityRenderersEvent.AddLayers event) {
        EntityType<?> guardType = MCACompat.entityTypeOrNull(GUARD_ID);
        if (guardType == null) return; // GuardVillagers not installed
        net.minecraft.client.renderer.entity.EntityRenderer<?> raw = event.getRenderer(guardType);
        if (raw instanceof LivingEntityRenderer lr) {
            // The face layer is attached only when the guard renderer uses a humanoid model;
            // otherwise the method returns without adding it.
            if (!(lr.getModel() instanceof net.minecraft.client.model.HumanoidModel<?>)) return;
            lr.addLayer(new AngryGuardFaceLayer(lr));
        }
    }
}
