/*
 * Declares every entity type the mod adds and wires them into the game in two steps. Each static
 * holder queues a lazily built EntityType on one DeferredRegister. register hands that register to
 * the mod event bus, so the types are created during registry setup. onAttributes, run later on
 * the same bus, then supplies default attributes for the living types. The holders stay empty
 * until the registry event has fired, so no code should call get() on them before then.
 */
package com.example.villagefightsback;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.npc.Villager;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Subscribing on the MOD bus is what lets onAttributes receive EntityAttributeCreationEvent, which
 * is a mod-bus event. The modid here has to match the namespace given to ENTITIES, or the
 * subscriber is not registered for this mod.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.MOD)
public final class ModEntities {

    /**
     * Holds only static members, so it is never instantiated.
     */
    private ModEntities() {}

    /**
     * Every holder below goes into this one register under the thevillagefightsback namespace, so
     * each path passed to register must be unique. A repeated path fails as soon as its static
     * field is initialized.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "thevillagefightsback");

    /**
     * The supplier runs only when the registry event fires, so neither the builder nor the entity
     * class is touched at class load. sized takes hitbox width and height in blocks (0.8 × 0.8
     * here). clientTrackingRange is in chunks, so 10 sends the entity to clients within 160
     * blocks, capped by the server view distance. MISC keeps the type out of natural spawn caps.
     * The string passed to build matches the registry path, and every entry below keeps that
     * pairing.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<WallDefenderEntity>> WALL_DEFENDER =
            ENTITIES.register("wall_defender", () ->
                    EntityType.Builder.of(WallDefenderEntity::new, MobCategory.MISC)
                            .sized(0.8f, 0.8f)
                            .clientTrackingRange(10)
                            .build("wall_defender"));

    /**
     * Same class, hitbox and range as WALL_DEFENDER; only the registry id differs. The two are
     * told apart solely by their EntityType, and onAttributes gives both the same
     * WallDefenderEntity attributes.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<WallDefenderEntity>> WALL_DEFENDER_STAGE4 =
            ENTITIES.register("wall_defender_stage4", () ->
                    EntityType.Builder.of(WallDefenderEntity::new, MobCategory.MISC)
                            .sized(0.8f, 0.8f)
                            .clientTrackingRange(10)
                            .build("wall_defender_stage4"));

    /**
     * Uses the 0.6 × 1.95 box that VINDICTIVE_GUARD and GENERAL_DARIUS share. onAttributes gives
     * it plain Villager attributes, so a static createAttributes on EmeraldgerEntity would not be
     * used.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<EmeraldgerEntity>> EMERALDGER =
            ENTITIES.register("emeraldger", () ->
                    EntityType.Builder.of(EmeraldgerEntity::new, MobCategory.MISC)
                            .sized(0.6f, 1.95f)
                            .clientTrackingRange(10)
                            .build("emeraldger"));

    /**
     * MONSTER makes it count against the hostile spawn cap, and fireImmune stops fire and lava
     * damage. Its stats come from Warden.createAttributes in onAttributes, not from
     * BrainNodeWardenEntity.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<BrainNodeWardenEntity>> BRAIN_NODE_WARDEN =
            ENTITIES.register("brain_node_warden", () ->
                    EntityType.Builder.of(BrainNodeWardenEntity::new, MobCategory.MONSTER)
                            .sized(0.9f, 2.9f)
                            .clientTrackingRange(16)
                            .fireImmune()
                            .build("brain_node_warden"));

    /**
     * The hitbox is 1.5 times BRAIN_NODE_WARDEN's: 0.9 × 1.5 = 1.35 wide and 2.9 × 1.5 = 4.35
     * tall, so it needs five blocks of headroom. Its 20-chunk tracking range is the largest here
     * and is shared only with LIMBO_RAVAGER.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<UnleashedBrainNodeEntity>> UNLEASHED_BRAIN_NODE =
            ENTITIES.register("unleashed_brain_node", () ->
                    EntityType.Builder.of(UnleashedBrainNodeEntity::new, MobCategory.MONSTER)
                            .sized(1.35f, 4.35f)
                            .clientTrackingRange(20)
                            .fireImmune()
                            .build("unleashed_brain_node"));

    /**
     * Same size as GENERAL_DARIUS, but without fireImmune, so fire and lava still hurt it.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<VindictiveGuardEntity>> VINDICTIVE_GUARD =
            ENTITIES.register("vindictive_guard", () ->
                    EntityType.Builder.of(VindictiveGuardEntity::new, MobCategory.MONSTER)
                            .sized(0.6f, 1.95f)
                            .clientTrackingRange(12)
                            .build("vindictive_guard"));

    public static final DeferredHolder<EntityType<?>, EntityType<GeneralDariusEntity>> GENERAL_DARIUS =
            ENTITIES.register("general_darius", () ->
                    EntityType.Builder.of(GeneralDariusEntity::new, MobCategory.MONSTER)
                            .sized(0.6f, 1.95f)
                            .clientTrackingRange(16)
                            .fireImmune()
                            .build("general_darius"));

    /**
     * Golem-sized (1.4 × 2.7) and MISC, so it never counts against the hostile cap. onAttributes
     * gives it vanilla IronGolem attributes.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<GigachadGolemEntity>> GIGACHAD_GOLEM =
            ENTITIES.register("gigachad_golem", () ->
                    EntityType.Builder.of(GigachadGolemEntity::new, MobCategory.MISC)
                            .sized(1.4f, 2.7f)
                            .clientTrackingRange(12)
                            .build("gigachad_golem"));

    /**
     * Same box and range as GIGACHAD_GOLEM, but onAttributes uses DefenderGolemEntity's own
     * attributes, which EMERALD_DEFENDER_GOLEM also reuses.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<DefenderGolemEntity>> DEFENDER_GOLEM =
            ENTITIES.register("defender_golem", () ->
                    EntityType.Builder.of(DefenderGolemEntity::new, MobCategory.MISC)
                            .sized(1.4f, 2.7f)
                            .clientTrackingRange(12)
                            .build("defender_golem"));

    /**
     * Same box as GIGACHAD_GOLEM, but in MONSTER and fire immune. It too takes IronGolem
     * attributes.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<VindictiveGigachadEntity>> VINDICTIVE_GIGACHAD =
            ENTITIES.register("vindictive_gigachad", () ->
                    EntityType.Builder.of(VindictiveGigachadEntity::new, MobCategory.MONSTER)
                            .sized(1.4f, 2.7f)
                            .clientTrackingRange(12)
                            .fireImmune()
                            .build("vindictive_gigachad"));

    /**
     * The explicit <RocketEntity> type argument fixes T so the constructor reference is checked
     * against EntityType<RocketEntity>. updateInterval(10) sends a position packet every 10 ticks.
     * setShouldReceiveVelocityUpdates(true) includes motion, so clients can carry the flight
     * forward between packets. onAttributes puts no entry for this type.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<RocketEntity>> ROCKET =
            ENTITIES.register("rocket", () ->
                    EntityType.Builder.<RocketEntity>of(RocketEntity::new, MobCategory.MISC)
                            .sized(0.4f, 0.4f)
                            .clientTrackingRange(8)
                            .updateInterval(10)
                            .setShouldReceiveVelocityUpdates(true)
                            .build("rocket"));

    /**
     * Sync settings match ROCKET, but the 4-chunk tracking range means clients farther than 64
     * blocks never see it.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<WindChargeEntity>> WIND_CHARGE =
            ENTITIES.register("wind_charge", () ->
                    EntityType.Builder.<WindChargeEntity>of(WindChargeEntity::new, MobCategory.MISC)
                            .sized(0.3125f, 0.3125f)   // matches vanilla wind charge size
                            .clientTrackingRange(4)
                            .updateInterval(10)
                            .setShouldReceiveVelocityUpdates(true)
                            .build("wind_charge"));

    /** Tiny render size; updateInterval small so the trajectory looks smooth. */
    public static final DeferredHolder<EntityType<?>, EntityType<BulletEntity>> BULLET =
            ENTITIES.register("bullet", () ->
                    EntityType.Builder.<BulletEntity>of(BulletEntity::new, MobCategory.MISC)
                            .sized(0.1f, 0.1f)
                            .clientTrackingRange(6)
                            .updateInterval(1)
                            .setShouldReceiveVelocityUpdates(true)
                            .fireImmune()
                            .build("bullet"));

    /**
     * Shares the 0.25 box, 4-chunk range and 10-tick interval with FIRE_GRENADE and EMERALD_EGG.
     * Unlike ROCKET and WIND_CHARGE, none of these three call setShouldReceiveVelocityUpdates.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<VolatileLimboPotionEntity>> VOLATILE_LIMBO_POTION =
            ENTITIES.register("volatile_limbo_potion", () ->
                    EntityType.Builder.<VolatileLimboPotionEntity>of(VolatileLimboPotionEntity::new, MobCategory.MISC)
                            .sized(0.25f, 0.25f)
                            .clientTrackingRange(4)
                            .updateInterval(10)
                            .build("volatile_limbo_potion"));
    public static final DeferredHolder<EntityType<?>, EntityType<FireGrenadeEntity>> FIRE_GRENADE =
            ENTITIES.register("fire_grenade", () ->
                    EntityType.Builder.<FireGrenadeEntity>of(FireGrenadeEntity::new, MobCategory.MISC)
                            .sized(0.25f, 0.25f).clientTrackingRange(4).updateInterval(10)
                            .build("fire_grenade"));

    public static final DeferredHolder<EntityType<?>, EntityType<EmeraldEggEntity>> EMERALD_EGG =
            ENTITIES.register("emerald_egg", () ->
                    EntityType.Builder.<EmeraldEggEntity>of(EmeraldEggEntity::new, MobCategory.MISC)
                            .sized(0.25f, 0.25f).clientTrackingRange(4).updateInterval(10)
                            .build("emerald_egg"));


    /**
     * Wider than it is tall (2.70 × 1.50), giving a flat slab hitbox. It is one of only two Limbo
     * types, with LIMBO_VEX, that are fire immune.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<LimboPhantomEntity>> LIMBO_PHANTOM =
            ENTITIES.register("limbo_phantom", () ->
                    EntityType.Builder.of(LimboPhantomEntity::new, MobCategory.MONSTER)
                            .sized(2.70f, 1.50f)
                            .clientTrackingRange(16)
                            .fireImmune()
                            .build("limbo_phantom"));

    /**
     * 1.2 × 3.9 is exactly twice the 0.6 × 1.95 box used by EMERALDGER. LIMBO_VINDICATOR,
     * LIMBO_EVOKER and LIMBO_WITCH share it, so each needs four blocks of vertical clearance.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<LimboPillagerEntity>> LIMBO_PILLAGER =
            ENTITIES.register("limbo_pillager", () ->
                    EntityType.Builder.of(LimboPillagerEntity::new, MobCategory.MONSTER)
                            .sized(1.2f, 3.9f)
                            .clientTrackingRange(16)
                            .build("limbo_pillager"));

    public static final DeferredHolder<EntityType<?>, EntityType<LimboVindicatorEntity>> LIMBO_VINDICATOR =
            ENTITIES.register("limbo_vindicator", () ->
                    EntityType.Builder.of(LimboVindicatorEntity::new, MobCategory.MONSTER)
                            .sized(1.2f, 3.9f)
                            .clientTrackingRange(16)
                            .build("limbo_vindicator"));

    public static final DeferredHolder<EntityType<?>, EntityType<LimboEvokerEntity>> LIMBO_EVOKER =
            ENTITIES.register("limbo_evoker", () ->
                    EntityType.Builder.of(LimboEvokerEntity::new, MobCategory.MONSTER)
                            .sized(1.2f, 3.9f)
                            .clientTrackingRange(16)
                            .build("limbo_evoker"));

    /**
     * At 3.9 wide it only passes through gaps at least four blocks wide, and at 4.4 tall it needs
     * five blocks of headroom. Its 20-chunk range matches UNLEASHED_BRAIN_NODE.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<LimboRavagerEntity>> LIMBO_RAVAGER =
            ENTITIES.register("limbo_ravager", () ->
                    EntityType.Builder.of(LimboRavagerEntity::new, MobCategory.MONSTER)
                            .sized(3.9f, 4.4f)
                            .clientTrackingRange(20)
                            .build("limbo_ravager"));

    /**
     * Has the smallest Limbo hitbox and the shortest Limbo tracking range, 8 chunks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<LimboVexEntity>> LIMBO_VEX =
            ENTITIES.register("limbo_vex", () ->
                    EntityType.Builder.of(LimboVexEntity::new, MobCategory.MONSTER)
                            .sized(0.8f, 1.6f)
                            .clientTrackingRange(8)
                            .fireImmune()
                            .build("limbo_vex"));

    public static final DeferredHolder<EntityType<?>, EntityType<LimboWitchEntity>> LIMBO_WITCH =
            ENTITIES.register("limbo_witch", () ->
                    EntityType.Builder.of(LimboWitchEntity::new, MobCategory.MONSTER)
                            .sized(1.2f, 3.9f)
                            .clientTrackingRange(16)
                            .build("limbo_witch"));

    /**
     * updateInterval(20) is the slowest sync of the projectile types here: one position packet per
     * second at 20 ticks per second. Like the other projectile types, it gets no attributes.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<EmeraldVirusArrowEntity>> EMERALD_VIRUS_ARROW =
            ENTITIES.register("emerald_virus_arrow", () ->
                    EntityType.Builder.<EmeraldVirusArrowEntity>of(EmeraldVirusArrowEntity::new, MobCategory.MISC)
                            .sized(0.5f, 0.5f)
                            .clientTrackingRange(4)
                            .updateInterval(20)
                            .build("emerald_virus_arrow"));

    /**
     * Registered as MONSTER, so it counts against the hostile spawn cap, like every emerald
     * variant below except the three golems. It receives RichSheepEntity's own attributes.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<RichSheepEntity>> RICH_SHEEP =
            ENTITIES.register("rich_sheep", () ->
                    EntityType.Builder.of(RichSheepEntity::new, MobCategory.MONSTER)
                            .sized(0.9f, 1.3f)
                            .clientTrackingRange(10)
                            .build("rich_sheep"));

    // --- Emerald variants ---
    public static final DeferredHolder<EntityType<?>, EntityType<EmeraldCow>> EMERALD_COW =
            ENTITIES.register("emerald_cow", () ->
                    EntityType.Builder.of(EmeraldCow::new, MobCategory.MONSTER)
                            .sized(0.9f, 1.4f).clientTrackingRange(10)
                            .build("emerald_cow"));

    public static final DeferredHolder<EntityType<?>, EntityType<EmeraldChicken>> EMERALD_CHICKEN =
            ENTITIES.register("emerald_chicken", () ->
                    EntityType.Builder.of(EmeraldChicken::new, MobCategory.MONSTER)
                            .sized(0.4f, 0.7f).clientTrackingRange(10)
                            .build("emerald_chicken"));

    public static final DeferredHolder<EntityType<?>, EntityType<EmeraldCat>> EMERALD_CAT =
            ENTITIES.register("emerald_cat", () ->
                    EntityType.Builder.of(EmeraldCat::new, MobCategory.MONSTER)
                            .sized(0.6f, 0.7f).clientTrackingRange(10)
                            .build("emerald_cat"));

    /**
     * At 0.4 × 0.3 it is the smallest hitbox in this class and fits through any one-block gap.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<EmeraldEndermite>> EMERALD_ENDERMITE =
            ENTITIES.register("emerald_endermite", () ->
                    EntityType.Builder.of(EmeraldEndermite::new, MobCategory.MONSTER)
                            .sized(0.4f, 0.3f).clientTrackingRange(8)
                            .build("emerald_endermite"));

    public static final DeferredHolder<EntityType<?>, EntityType<EmeraldWolf>> EMERALD_WOLF =
            ENTITIES.register("emerald_wolf", () ->
                    EntityType.Builder.of(EmeraldWolf::new, MobCategory.MONSTER)
                            .sized(0.6f, 0.85f).clientTrackingRange(10)
                            .build("emerald_wolf"));

    public static final DeferredHolder<EntityType<?>, EntityType<EmeraldHorse>> EMERALD_HORSE =
            ENTITIES.register("emerald_horse", () ->
                    EntityType.Builder.of(EmeraldHorse::new, MobCategory.MONSTER)
                            .sized(1.396f, 1.6f).clientTrackingRange(10)
                            .build("emerald_horse"));

    public static final DeferredHolder<EntityType<?>, EntityType<EmeraldPig>> EMERALD_PIG =
            ENTITIES.register("emerald_pig", () ->
                    EntityType.Builder.of(EmeraldPig::new, MobCategory.MONSTER)
                            .sized(0.9f, 0.9f).clientTrackingRange(10)
                            .build("emerald_pig"));

    public static final DeferredHolder<EntityType<?>, EntityType<EmeraldSalmon>> EMERALD_SALMON =
            ENTITIES.register("emerald_salmon", () ->
                    EntityType.Builder.of(EmeraldSalmon::new, MobCategory.MONSTER)
                            .sized(0.7f, 0.4f).clientTrackingRange(8)
                            .build("emerald_salmon"));

    public static final DeferredHolder<EntityType<?>, EntityType<EmeraldBat>> EMERALD_BAT =
            ENTITIES.register("emerald_bat", () ->
                    EntityType.Builder.of(EmeraldBat::new, MobCategory.MONSTER)
                            .sized(0.5f, 0.9f).clientTrackingRange(8)
                            .build("emerald_bat"));

    public static final DeferredHolder<EntityType<?>, EntityType<EmeraldZombie>> EMERALD_ZOMBIE =
            ENTITIES.register("emerald_zombie", () ->
                    EntityType.Builder.of(EmeraldZombie::new, MobCategory.MONSTER)
                            .sized(0.6f, 1.95f).clientTrackingRange(8)
                            .build("emerald_zombie"));

    public static final DeferredHolder<EntityType<?>, EntityType<EmeraldSkeleton>> EMERALD_SKELETON =
            ENTITIES.register("emerald_skeleton", () ->
                    EntityType.Builder.of(EmeraldSkeleton::new, MobCategory.MONSTER)
                            .sized(0.6f, 1.99f).clientTrackingRange(8)
                            .build("emerald_skeleton"));

    public static final DeferredHolder<EntityType<?>, EntityType<EmeraldCreeper>> EMERALD_CREEPER =
            ENTITIES.register("emerald_creeper", () ->
                    EntityType.Builder.of(EmeraldCreeper::new, MobCategory.MONSTER)
                            .sized(0.6f, 1.7f).clientTrackingRange(8)
                            .build("emerald_creeper"));

    public static final DeferredHolder<EntityType<?>, EntityType<EmeraldEnderman>> EMERALD_ENDERMAN =
            ENTITIES.register("emerald_enderman", () ->
                    EntityType.Builder.of(EmeraldEnderman::new, MobCategory.MONSTER)
                            .sized(0.6f, 2.9f).clientTrackingRange(8)
                            .build("emerald_enderman"));

    /**
     * Of the emerald variants, only the three golems use MISC; all the others are MONSTER.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<EmeraldIronGolem>> EMERALD_IRON_GOLEM =
            ENTITIES.register("emerald_iron_golem", () ->
                    EntityType.Builder.of(EmeraldIronGolem::new, MobCategory.MISC)
                            .sized(1.4f, 2.7f).clientTrackingRange(10)
                            .build("emerald_iron_golem"));

    /**
     * onAttributes gives it DefenderGolemEntity's attributes, not attributes from its own class.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<EmeraldDefenderGolemEntity>> EMERALD_DEFENDER_GOLEM =
            ENTITIES.register("emerald_defender_golem", () ->
                    EntityType.Builder.of(EmeraldDefenderGolemEntity::new, MobCategory.MISC)
                            .sized(1.4f, 2.7f).clientTrackingRange(12)
                            .build("emerald_defender_golem"));

    /**
     * Takes vanilla IronGolem attributes, like GIGACHAD_GOLEM and VINDICTIVE_GIGACHAD.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<EmeraldGigachadGolemEntity>> EMERALD_GIGACHAD_GOLEM =
            ENTITIES.register("emerald_gigachad_golem", () ->
                    EntityType.Builder.of(EmeraldGigachadGolemEntity::new, MobCategory.MISC)
                            .sized(1.4f, 2.7f).clientTrackingRange(12)
                            .build("emerald_gigachad_golem"));

    public static final DeferredHolder<EntityType<?>, EntityType<EmeraldPhantom>> EMERALD_PHANTOM =
            ENTITIES.register("emerald_phantom", () ->
                    EntityType.Builder.of(EmeraldPhantom::new, MobCategory.MONSTER)
                            .sized(0.9f, 0.5f).clientTrackingRange(8).build("emerald_phantom"));

    /**
     * The only fire-immune emerald variant.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<EmeraldWither>> EMERALD_WITHER =
            ENTITIES.register("emerald_wither", () ->
                    EntityType.Builder.of(EmeraldWither::new, MobCategory.MONSTER)
                            .sized(0.9f, 3.5f).fireImmune().clientTrackingRange(10).build("emerald_wither"));

    public static final DeferredHolder<EntityType<?>, EntityType<EmeraldGuardian>> EMERALD_GUARDIAN =
            ENTITIES.register("emerald_guardian", () ->
                    EntityType.Builder.of(EmeraldGuardian::new, MobCategory.MONSTER)
                            .sized(0.85f, 0.85f).clientTrackingRange(10).build("emerald_guardian"));

    /**
     * 1.9975 on both axes is 2.35 times EMERALD_GUARDIAN's 0.85 (0.85 × 2.35 = 1.9975), a cube
     * just under two blocks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<EmeraldElderGuardian>> EMERALD_ELDER_GUARDIAN =
            ENTITIES.register("emerald_elder_guardian", () ->
                    EntityType.Builder.of(EmeraldElderGuardian::new, MobCategory.MONSTER)
                            .sized(1.9975f, 1.9975f).clientTrackingRange(10).build("emerald_elder_guardian"));

    /**
     * Must be called once with the mod event bus during mod construction. Without that call the
     * supplier lambdas never run, no holder binds, and every get() in onAttributes fails.
     */
    public static void register(IEventBus modBus) {
        ENTITIES.register(modBus);
    }

    /**
     * Fires on the mod bus after entity types are registered, so each get() here is already bound.
     * Each living type needs an entry, or spawning it fails for lack of attributes. The projectile
     * types (ROCKET, WIND_CHARGE, BULLET, VOLATILE_LIMBO_POTION, FIRE_GRENADE, EMERALD_EGG,
     * EMERALD_VIRUS_ARROW) get none, which works only while they are not LivingEntity subclasses.
     */
    @SubscribeEvent
    public static void onAttributes(EntityAttributeCreationEvent event) {
        // Both wall defender types share one attribute recipe, built separately for each.
        event.put(WALL_DEFENDER.get(), WallDefenderEntity.createAttributes().build());
        event.put(WALL_DEFENDER_STAGE4.get(), WallDefenderEntity.createAttributes().build());
        event.put(EMERALDGER.get(), Villager.createAttributes().build());
        // Tying this type to Warden's defaults means health, damage and speed follow vanilla's
        // values, not anything declared in BrainNodeWardenEntity.
        event.put(BRAIN_NODE_WARDEN.get(), Warden.createAttributes().build());
        event.put(UNLEASHED_BRAIN_NODE.get(), UnleashedBrainNodeEntity.createAttributes().build());
        event.put(VINDICTIVE_GUARD.get(), VindictiveGuardEntity.createAttributes().build());
        event.put(GENERAL_DARIUS.get(), GeneralDariusEntity.createAttributes().build());
        // GIGACHAD_GOLEM, VINDICTIVE_GIGACHAD and EMERALD_GIGACHAD_GOLEM all receive the vanilla
        // iron golem set.
        event.put(GIGACHAD_GOLEM.get(), IronGolem.createAttributes().build());
        event.put(DEFENDER_GOLEM.get(), DefenderGolemEntity.createAttributes().build());
        event.put(VINDICTIVE_GIGACHAD.get(), IronGolem.createAttributes().build());
        event.put(LIMBO_PHANTOM.get(), LimboPhantomEntity.createAttributes().build());
        event.put(LIMBO_PILLAGER.get(), LimboPillagerEntity.createAttributes().build());
        event.put(LIMBO_VINDICATOR.get(), LimboVindicatorEntity.createAttributes().build());
        event.put(LIMBO_EVOKER.get(), LimboEvokerEntity.createAttributes().build());
        event.put(LIMBO_RAVAGER.get(), LimboRavagerEntity.createAttributes().build());
        event.put(LIMBO_VEX.get(), LimboVexEntity.createAttributes().build());
        event.put(LIMBO_WITCH.get(), LimboWitchEntity.createAttributes().build());
        event.put(RICH_SHEEP.get(), RichSheepEntity.createAttributes().build());
        // Emerald variants
        event.put(EMERALD_COW.get(), EmeraldCow.createAttributes().build());
        event.put(EMERALD_CHICKEN.get(), EmeraldChicken.createAttributes().build());
        event.put(EMERALD_CAT.get(), EmeraldCat.createAttributes().build());
        event.put(EMERALD_ENDERMITE.get(), EmeraldEndermite.createAttributes().build());
        event.put(EMERALD_WOLF.get(), EmeraldWolf.createAttributes().build());
        event.put(EMERALD_HORSE.get(), EmeraldHorse.createAttributes().build());
        event.put(EMERALD_PIG.get(), EmeraldPig.createAttributes().build());
        event.put(EMERALD_SALMON.get(), EmeraldSalmon.createAttributes().build());
        event.put(EMERALD_BAT.get(), EmeraldBat.createAttributes().build());
        event.put(EMERALD_ZOMBIE.get(), EmeraldZombie.createAttributes().build());
        event.put(EMERALD_SKELETON.get(), EmeraldSkeleton.createAttributes().build());
        event.put(EMERALD_CREEPER.get(), EmeraldCreeper.createAttributes().build());
        event.put(EMERALD_ENDERMAN.get(), EmeraldEnderman.createAttributes().build());
        event.put(EMERALD_IRON_GOLEM.get(), EmeraldIronGolem.createAttributes().build());
        // Reuses DefenderGolemEntity's attributes, so tuning that method changes both
        // DEFENDER_GOLEM and this type.
        event.put(EMERALD_DEFENDER_GOLEM.get(), DefenderGolemEntity.createAttributes().build());
        event.put(EMERALD_GIGACHAD_GOLEM.get(), IronGolem.createAttributes().build());
        event.put(EMERALD_PHANTOM.get(), EmeraldPhantom.createAttributes().build());
        event.put(EMERALD_WITHER.get(), EmeraldWither.createAttributes().build());
        event.put(EMERALD_GUARDIAN.get(), EmeraldGuardian.createAttributes().build());
        event.put(EMERALD_ELDER_GUARDIAN.get(), EmeraldElderGuardian.createAttributes().build());
    }
}
