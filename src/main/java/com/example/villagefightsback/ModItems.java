/*
 * Declares every item of the mod as a lazily built entry in one DeferredRegister under the
 * thevillagefightsback namespace. Each static field holds a DeferredHolder whose supplier runs
 * only when the item registry event fires, so no Item object is constructed at class load. Entries
 * are plain or custom-class items, tools on EmeraldTier and LimboToolTier, and spawn eggs built
 * through three private helpers that either pull colors toward emerald green, add a glint, or hand
 * off to StagedDefenderEggItem. Three lists group holders for other code to iterate, and register
 * must be handed the mod event bus before any holder's value is read.
 */
package com.example.villagefightsback;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** All mod items: alien weaponry, limbo loot, emerald and limbo tools, and spawn eggs. */
public final class ModItems {

    /**
     * Holds only static members, so it is never instantiated.
     */
    private ModItems() {}

    /**
     * Each entry's id is this namespace plus the name given to register, e.g.
     * thevillagefightsback:alien_slasher. The field must stay above every use of ITEMS.register,
     * because static initializers run top to bottom and an earlier use would see null.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, "thevillagefightsback");

    // ---- weapons and materials ----
    public static final DeferredHolder<Item, Item> ALIEN_SLASHER = ITEMS.register("alien_slasher",
            () -> new AlienSlasherItem(new Item.Properties().fireResistant()));
    public static final DeferredHolder<Item, Item> ALIEN_ERADICATOR = ITEMS.register("alien_eradicator",
            () -> new AlienEradicatorItem(new Item.Properties().fireResistant()));
    /**
     * stacksTo(1) keeps each launcher in its own slot; fireResistant means the dropped item entity
     * is not destroyed by fire or lava.
     */
    public static final DeferredHolder<Item, Item> ROCKET_LAUNCHER = ITEMS.register("rocket_launcher",
            () -> new RocketLauncherItem(new Item.Properties().stacksTo(1).fireResistant()));
    /**
     * Registered as a bare Item with no behavior of its own in this class.
     */
    public static final DeferredHolder<Item, Item> ROCKET = ITEMS.register("rocket",
            () -> new Item(new Item.Properties()));
    public static final DeferredHolder<Item, Item> MACE = ITEMS.register("mace",
            () -> new MaceItem(new Item.Properties()));
    public static final DeferredHolder<Item, Item> ALIEN_SMASHER = ITEMS.register("alien_smasher",
            () -> new AlienSmasherItem(new Item.Properties().fireResistant()));
    public static final DeferredHolder<Item, Item> WIND_CHARGE = ITEMS.register("wind_charge",
            () -> new WindChargeItem(new Item.Properties()));
    /**
     * craftRemainder leaves a glass bottle in the crafting grid when this potion is used as an
     * ingredient; stacks are capped at 16 instead of the default 64.
     */
    public static final DeferredHolder<Item, Item> LIMBO_POTION = ITEMS.register("limbo_potion",
            () -> new LimboPotionItem(new Item.Properties().stacksTo(16).craftRemainder(Items.GLASS_BOTTLE)));
    /**
     * Unlike the plain limbo potion, it has no craft remainder, so the whole item is consumed when
     * crafted with.
     */
    public static final DeferredHolder<Item, Item> VOLATILE_LIMBO_POTION = ITEMS.register("volatile_limbo_potion",
            () -> new VolatileLimboPotionItem(new Item.Properties().stacksTo(16)));
    public static final DeferredHolder<Item, Item> LIMBO_MEMBRANE = ITEMS.register("limbo_membrane",
            () -> new Item(new Item.Properties()));
    public static final DeferredHolder<Item, Item> LIMBO_INGOT = ITEMS.register("limbo_ingot",
            () -> new Item(new Item.Properties().fireResistant()));
    public static final DeferredHolder<Item, Item> LIMBO_SMITHING_TEMPLATE = ITEMS.register("limbo_smithing_template",
            () -> new Item(new Item.Properties()));
    /**
     * Both arrow entries share EmeraldVirusArrowItem and differ only in the int argument, 0 here
     * and 1 for the second one.
     */
    public static final DeferredHolder<Item, Item> EMERALD_VIRUS_ARROW = ITEMS.register("emerald_virus_arrow",
            () -> new EmeraldVirusArrowItem(new Item.Properties(), 0));
    public static final DeferredHolder<Item, Item> EMERALD_VIRUS_ARROW_2 = ITEMS.register("emerald_virus_arrow_2",
            () -> new EmeraldVirusArrowItem(new Item.Properties(), 1));
    public static final DeferredHolder<Item, Item> FIRE_GRENADE = ITEMS.register("fire_grenade",
            () -> new FireGrenadeItem(new Item.Properties().stacksTo(16)));
    public static final DeferredHolder<Item, Item> EMERALD_EGG = ITEMS.register("emerald_egg",
            () -> new EmeraldEggItem(new Item.Properties().stacksTo(16)));
    public static final DeferredHolder<Item, Item> GLOW_WAND = ITEMS.register("glow_wand",
            () -> new GlowWandItem(new Item.Properties().stacksTo(1)));
    // always edible; applies the emerald virus effect for one minute
    public static final DeferredHolder<Item, Item> EMERALD_APPLE = ITEMS.register("emerald_apple",
            () -> new Item(new Item.Properties().food(new FoodProperties.Builder()
                    .nutrition(4).saturationModifier(0.3f).alwaysEdible()
                    .effect(new MobEffectInstance(ModEffects.EMERALD_VIRUS, 20 * 60), 1.0f).build())));
    /**
     * Without alwaysEdible, this food can only be eaten while the hunger bar is not full, unlike
     * the emerald apple.
     */
    public static final DeferredHolder<Item, Item> FERTILE_CHORUS = ITEMS.register("fertile_chorus",
            () -> new FertileChorusItem(new Item.Properties().food(new FoodProperties.Builder()
                    .nutrition(4).saturationModifier(0.3f).build())));
    // emerald tools: own tier. emerald_hammer is a custom item while the rest are
    // plain vanilla classes.
    public static final DeferredHolder<Item, Item> EMERALD_SWORD = ITEMS.register("emerald_sword",
            () -> new SwordItem(EmeraldTier.INSTANCE,
                    new Item.Properties().attributes(SwordItem.createAttributes(EmeraldTier.INSTANCE, 3, -2.4f))));
    /**
     * The last createAttributes argument offsets the player's base attack speed of 4.0: the
     * pickaxe's -2.8 gives 1.2 attacks per second, the sword's -2.4 gives 1.6, and the axe's -3.1
     * gives 0.9.
     */
    public static final DeferredHolder<Item, Item> EMERALD_PICKAXE = ITEMS.register("emerald_pickaxe",
            () -> new PickaxeItem(EmeraldTier.INSTANCE,
                    new Item.Properties().attributes(PickaxeItem.createAttributes(EmeraldTier.INSTANCE, 1.0f, -2.8f))));
    public static final DeferredHolder<Item, Item> EMERALD_AXE = ITEMS.register("emerald_axe",
            () -> new AxeItem(EmeraldTier.INSTANCE,
                    new Item.Properties().attributes(AxeItem.createAttributes(EmeraldTier.INSTANCE, 6.0f, -3.1f))));
    public static final DeferredHolder<Item, Item> EMERALD_SHOVEL = ITEMS.register("emerald_shovel",
            () -> new ShovelItem(EmeraldTier.INSTANCE,
                    new Item.Properties().attributes(ShovelItem.createAttributes(EmeraldTier.INSTANCE, 1.5f, -3.0f))));
    /**
     * The damage argument is added to the tier's damage bonus, so -2.0 lowers the hoe's hit below
     * that bonus; its -1.0 speed offset gives 3.0 attacks per second.
     */
    public static final DeferredHolder<Item, Item> EMERALD_HOE = ITEMS.register("emerald_hoe",
            () -> new HoeItem(EmeraldTier.INSTANCE,
                    new Item.Properties().attributes(HoeItem.createAttributes(EmeraldTier.INSTANCE, -2.0f, -1.0f))));
    /**
     * Unlike the other emerald tools, this constructor takes the tier, a damage value and a speed
     * value directly instead of a Properties built with attributes.
     */
    public static final DeferredHolder<Item, Item> EMERALD_HAMMER = ITEMS.register("emerald_hammer",
            () -> new EmeraldHammerItem(EmeraldTier.INSTANCE, 1, -3.2f, new Item.Properties()));

    // ---- the limbo tools: foil-glint, fire-immune ----
    public static final DeferredHolder<Item, Item> LIMBO_PICKAXE = ITEMS.register("limbo_pickaxe",
            () -> new LimboPickaxeItem(new Item.Properties().fireResistant()));
    /**
     * Each limbo weapon and tool is an anonymous subclass whose isFoil returns true, so every
     * stack shows the enchantment glint whether or not it is enchanted.
     */
    public static final DeferredHolder<Item, Item> LIMBO_SWORD = ITEMS.register("limbo_sword",
            () -> new SwordItem(LimboToolTier.INSTANCE,
                    new Item.Properties().fireResistant().attributes(SwordItem.createAttributes(LimboToolTier.INSTANCE, 4, -2.4f))) {
                @Override public boolean isFoil(ItemStack s) { return true; }
            });
    public static final DeferredHolder<Item, Item> LIMBO_AXE = ITEMS.register("limbo_axe",
            () -> new AxeItem(LimboToolTier.INSTANCE,
                    new Item.Properties().fireResistant().attributes(AxeItem.createAttributes(LimboToolTier.INSTANCE, 5.0f, -3.0f))) {
                @Override public boolean isFoil(ItemStack s) { return true; }
            });
    public static final DeferredHolder<Item, Item> LIMBO_SHOVEL = ITEMS.register("limbo_shovel",
            () -> new ShovelItem(LimboToolTier.INSTANCE,
                    new Item.Properties().fireResistant().attributes(ShovelItem.createAttributes(LimboToolTier.INSTANCE, 1.5f, -3.0f))) {
                @Override public boolean isFoil(ItemStack s) { return true; }
            });
    /**
     * A 0.0 speed offset leaves the hoe at the base 4.0 attacks per second, and -4.0 damage is
     * added to the limbo tier's bonus.
     */
    public static final DeferredHolder<Item, Item> LIMBO_HOE = ITEMS.register("limbo_hoe",
            () -> new HoeItem(LimboToolTier.INSTANCE,
                    new Item.Properties().fireResistant().attributes(HoeItem.createAttributes(LimboToolTier.INSTANCE, -4.0f, 0.0f))) {
                @Override public boolean isFoil(ItemStack s) { return true; }
            });
    /**
     * Limited to single stacks and immune to fire and lava as a dropped item.
     */
    public static final DeferredHolder<Item, Item> OBLITERATOR = ITEMS.register("obliterator",
            () -> new ObliteratorItem(new Item.Properties().stacksTo(1).fireResistant()));
    public static final DeferredHolder<Item, Item> REPUTATION_BOOK = ITEMS.register("reputation_book",
            () -> new ReputationBookItem(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, Item> LIMBO_BOOK = ITEMS.register("limbo_book",
            () -> new LimboBookItem(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, Item> RICKROLL_PAINTING = ITEMS.register("rickroll_painting",
            () -> new RickrollPaintingItem(new Item.Properties()));
    public static final DeferredHolder<Item, Item> LIMBO_SCYTHE = ITEMS.register("limbo_scythe",
            () -> new LimboScytheItem(new Item.Properties().stacksTo(1).fireResistant()));
    /**
     * Not a tool, but it uses the same isFoil override to always glint.
     */
    public static final DeferredHolder<Item, Item> FORGOTTEN_POWDER = ITEMS.register("forgotten_powder",
            () -> new Item(new Item.Properties()) {
                @Override public boolean isFoil(ItemStack s) { return true; }
            });

    /**
     * Holds the six holders rather than their items, so it can be built at class load; calling
     * get() on an element is only valid after registration. It has to stay below the fields it
     * names.
     */
    public static final List<DeferredHolder<Item, Item>> EMERALD_TOOLS = List.of(
            EMERALD_SWORD, EMERALD_PICKAXE, EMERALD_AXE, EMERALD_SHOVEL, EMERALD_HOE, EMERALD_HAMMER);

    // ---- spawn eggs ----
    public static final DeferredHolder<Item, Item> LIMBO_PHANTOM_SPAWN = ITEMS.register("limbo_phantom_spawn",
            () -> new DeferredSpawnEggItem(ModEntities.LIMBO_PHANTOM, 0x101018, 0xE8F0E8, new Item.Properties()));
    /**
     * DeferredSpawnEggItem takes the entity type as a supplier, so the egg can be constructed
     * before ModEntities' entries are resolved; the two ints are the egg's base and spot colors.
     */
    public static final DeferredHolder<Item, Item> EMERALDGER_SPAWN = ITEMS.register("emeraldger_spawn",
            () -> new DeferredSpawnEggItem(ModEntities.EMERALDGER, 0x17DD62, 0x0A6E2E, new Item.Properties()));
    public static final DeferredHolder<Item, Item> RICH_SHEEP_SPAWN = ITEMS.register("rich_sheep_spawn",
            () -> new DeferredSpawnEggItem(ModEntities.RICH_SHEEP, 0x2BBF4E, 0x17DD62, new Item.Properties()));

    // ===== all-emerald mob spawn eggs. vanilla egg colors get a 45% pull toward the
    // mod's emerald so they read as green.
    private static final int EMERALD_TINT = 0x2BBF4E; // the mod's emerald green

    /**
     * Pulls a packed 0xRRGGBB color 45% of the way toward emerald green, per channel.
     */
    private static int greenify(int c) {
        // Each channel is masked to one byte, so any alpha bits above bit 23 are dropped.
        int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
        int er = 0x2B, eg = 0xBF, eb = 0x4E;
        // The weights sum to 1, so each result stays within 0..255 and cannot spill into the
        // neighboring channel. Example: red 0xFF gives round(140.25 + 19.35) = 160 (0xA0).
        int nr = Math.round(r * 0.55f + er * 0.45f);
        int ng = Math.round(g * 0.55f + eg * 0.45f);
        int nb = Math.round(b * 0.55f + eb * 0.45f);
        // The returned color has a zero top byte. Spot color 0xFF0000 becomes 0xA05623, and black
        // becomes 0x135623.
        return (nr << 16) | (ng << 8) | nb;
    }

    /**
     * greenify runs inside the supplier, at registration time rather than class load, and both
     * colors are passed through it before reaching EmeraldSpawnEggItem.
     */
    private static DeferredHolder<Item, Item> emeraldEgg(String name,
            Supplier<? extends EntityType<? extends Mob>> type, int base, int spots) {
        return ITEMS.register(name,
                () -> new EmeraldSpawnEggItem(type, greenify(base), greenify(spots), new Item.Properties()));
    }

    // vanilla base/spot colors, greenified
    public static final DeferredHolder<Item, Item> EMERALD_COW_SPAWN = emeraldEgg("emerald_cow_spawn", ModEntities.EMERALD_COW, 0x443626, 0xA1A1A1);
    /**
     * The chicken's red spots end up as 0xA05623 after greenify.
     */
    public static final DeferredHolder<Item, Item> EMERALD_CHICKEN_SPAWN = emeraldEgg("emerald_chicken_spawn", ModEntities.EMERALD_CHICKEN, 0xA1A1A1, 0xFF0000);
    public static final DeferredHolder<Item, Item> EMERALD_CAT_SPAWN = emeraldEgg("emerald_cat_spawn", ModEntities.EMERALD_CAT, 0xEFC88E, 0x957256);
    public static final DeferredHolder<Item, Item> EMERALD_ENDERMITE_SPAWN = emeraldEgg("emerald_endermite_spawn", ModEntities.EMERALD_ENDERMITE, 0x161616, 0x6E6E6E);
    public static final DeferredHolder<Item, Item> EMERALD_WOLF_SPAWN = emeraldEgg("emerald_wolf_spawn", ModEntities.EMERALD_WOLF, 0xD7D3D3, 0xCEAF96);
    public static final DeferredHolder<Item, Item> EMERALD_HORSE_SPAWN = emeraldEgg("emerald_horse_spawn", ModEntities.EMERALD_HORSE, 0xC09E7D, 0xEEE500);
    public static final DeferredHolder<Item, Item> EMERALD_PIG_SPAWN = emeraldEgg("emerald_pig_spawn", ModEntities.EMERALD_PIG, 0xF0A5A2, 0xCF7B7B);
    public static final DeferredHolder<Item, Item> EMERALD_SALMON_SPAWN = emeraldEgg("emerald_salmon_spawn", ModEntities.EMERALD_SALMON, 0xA00F10, 0x0E8474);
    public static final DeferredHolder<Item, Item> EMERALD_BAT_SPAWN = emeraldEgg("emerald_bat_spawn", ModEntities.EMERALD_BAT, 0x4C3E30, 0x0F0F0F);
    // undead
    public static final DeferredHolder<Item, Item> EMERALD_ZOMBIE_SPAWN = emeraldEgg("emerald_zombie_spawn", ModEntities.EMERALD_ZOMBIE, 0x00AFAF, 0x799C65);
    public static final DeferredHolder<Item, Item> EMERALD_SKELETON_SPAWN = emeraldEgg("emerald_skeleton_spawn", ModEntities.EMERALD_SKELETON, 0xC1C1C1, 0x494949);
    /**
     * Black spots, as on this creeper egg and the enderman egg below, become 0x135623.
     */
    public static final DeferredHolder<Item, Item> EMERALD_CREEPER_SPAWN = emeraldEgg("emerald_creeper_spawn", ModEntities.EMERALD_CREEPER, 0x0DA70B, 0x000000);
    public static final DeferredHolder<Item, Item> EMERALD_ENDERMAN_SPAWN = emeraldEgg("emerald_enderman_spawn", ModEntities.EMERALD_ENDERMAN, 0x161616, 0x000000);
    // golems
    public static final DeferredHolder<Item, Item> EMERALD_IRON_GOLEM_SPAWN = emeraldEgg("emerald_iron_golem_spawn", ModEntities.EMERALD_IRON_GOLEM, 0xDBD3D0, 0x9E8B79);
    public static final DeferredHolder<Item, Item> EMERALD_DEFENDER_GOLEM_SPAWN = emeraldEgg("emerald_defender_golem_spawn", ModEntities.EMERALD_DEFENDER_GOLEM, 0xDBD3D0, 0x4FB6C4);
    public static final DeferredHolder<Item, Item> EMERALD_GIGACHAD_GOLEM_SPAWN = emeraldEgg("emerald_gigachad_golem_spawn", ModEntities.EMERALD_GIGACHAD_GOLEM, 0xFCEE4B, 0xB8860B);
    // bosses / flyers / guardians
    public static final DeferredHolder<Item, Item> EMERALD_PHANTOM_SPAWN = emeraldEgg("emerald_phantom_spawn", ModEntities.EMERALD_PHANTOM, 0x43518A, 0x88FF00);
    public static final DeferredHolder<Item, Item> EMERALD_WITHER_SPAWN = emeraldEgg("emerald_wither_spawn", ModEntities.EMERALD_WITHER, 0x141414, 0x4D4D4D);
    public static final DeferredHolder<Item, Item> EMERALD_GUARDIAN_SPAWN = emeraldEgg("emerald_guardian_spawn", ModEntities.EMERALD_GUARDIAN, 0x4A7283, 0xD0B43E);
    public static final DeferredHolder<Item, Item> EMERALD_ELDER_GUARDIAN_SPAWN = emeraldEgg("emerald_elder_guardian_spawn", ModEntities.EMERALD_ELDER_GUARDIAN, 0xCECE9A, 0x747693);

    // ===== Vindictive faction =====
    public static final DeferredHolder<Item, Item> VINDICTIVE_GUARD_SPAWN = ITEMS.register("vindictive_guard_spawn",
            () -> new net.neoforged.neoforge.common.DeferredSpawnEggItem(ModEntities.VINDICTIVE_GUARD,
                    0x3A5F3A, EMERALD_TINT, new Item.Properties()));
    /**
     * The Vindictive eggs use the same DeferredSpawnEggItem class through its full name. Their
     * colors are not passed through greenify, and two of them use EMERALD_TINT as their spot
     * color.
     */
    public static final DeferredHolder<Item, Item> VINDICTIVE_GIGACHAD_SPAWN = ITEMS.register("vindictive_gigachad_spawn",
            () -> new net.neoforged.neoforge.common.DeferredSpawnEggItem(ModEntities.VINDICTIVE_GIGACHAD,
                    0xB8860B, EMERALD_TINT, new Item.Properties()));
    /**
     * Both of this egg's colors are given directly rather than taken from EMERALD_TINT.
     */
    public static final DeferredHolder<Item, Item> GENERAL_DARIUS_SPAWN = ITEMS.register("general_darius_spawn",
            () -> new net.neoforged.neoforge.common.DeferredSpawnEggItem(ModEntities.GENERAL_DARIUS,
                    0x35402A, 0x5AE682, new Item.Properties()));

    // limbo eggs all get the foil glint
    private static DeferredHolder<Item, Item> limboEgg(String name,
            Supplier<? extends EntityType<? extends Mob>> type, int primary, int secondary) {
        // Each call creates its own anonymous DeferredSpawnEggItem subclass whose isFoil returns
        // true; both colors are used exactly as given.
        return ITEMS.register(name, () -> new net.neoforged.neoforge.common.DeferredSpawnEggItem(
                type, primary, secondary, new Item.Properties()) {
            @Override public boolean isFoil(ItemStack s) { return true; }
        });
    }

    // limbo versions of the vanilla raiders
    public static final DeferredHolder<Item, Item> LIMBO_PILLAGER_SPAWN = limboEgg("limbo_pillager_spawn",
            ModEntities.LIMBO_PILLAGER, 0x283830, 0x96E1AF);
    public static final DeferredHolder<Item, Item> LIMBO_VINDICATOR_SPAWN = limboEgg("limbo_vindicator_spawn",
            ModEntities.LIMBO_VINDICATOR, 0x323E32, 0xAAEB96);
    public static final DeferredHolder<Item, Item> LIMBO_EVOKER_SPAWN = limboEgg("limbo_evoker_spawn",
            ModEntities.LIMBO_EVOKER, 0x222E38, 0x8CEBCD);
    public static final DeferredHolder<Item, Item> LIMBO_RAVAGER_SPAWN = limboEgg("limbo_ravager_spawn",
            ModEntities.LIMBO_RAVAGER, 0x1C221E, 0x78C88C);
    public static final DeferredHolder<Item, Item> LIMBO_VEX_SPAWN = limboEgg("limbo_vex_spawn",
            ModEntities.LIMBO_VEX, 0x2E3E48, 0xB9F5DE);
    public static final DeferredHolder<Item, Item> LIMBO_WITCH_SPAWN = limboEgg("limbo_witch_spawn",
            ModEntities.LIMBO_WITCH, 0x241E2E, 0xC9BCE6);
    /**
     * Six holders, one for each limbo raider egg declared just above.
     */
    public static final List<DeferredHolder<Item, Item>> LIMBO_RAID_EGGS = List.of(
            LIMBO_PILLAGER_SPAWN, LIMBO_VINDICATOR_SPAWN, LIMBO_EVOKER_SPAWN,
            LIMBO_RAVAGER_SPAWN, LIMBO_VEX_SPAWN, LIMBO_WITCH_SPAWN);

    /**
     * No entity type is passed here, only a Kind and a stage number, which StagedDefenderEggItem
     * receives along with the two colors.
     */
    private static DeferredHolder<Item, Item> egg(String name, StagedDefenderEggItem.Kind kind,
                                                  int stage, int primary, int secondary) {
        return ITEMS.register(name, () -> new StagedDefenderEggItem(kind, stage, primary, secondary,
                new Item.Properties()));
    }

    // villager line
    public static final DeferredHolder<Item, Item> VILLAGER_STAGE1 = egg("villager_stage1", StagedDefenderEggItem.Kind.VILLAGER, 1, 0x8B6F47, 0xA0A0A0);
    /**
     * The villager line has stages 1, 3 and 4 but no stage 2, unlike the guard line.
     */
    public static final DeferredHolder<Item, Item> VILLAGER_STAGE3 = egg("villager_stage3", StagedDefenderEggItem.Kind.VILLAGER, 3, 0x8B6F47, EMERALD_TINT);
    public static final DeferredHolder<Item, Item> VILLAGER_STAGE4 = egg("villager_stage4", StagedDefenderEggItem.Kind.VILLAGER, 4, 0x2BBF4E, 0x0A5C28);
    // guard line
    public static final DeferredHolder<Item, Item> GUARD_STAGE1 = egg("guard_stage1", StagedDefenderEggItem.Kind.GUARD, 1, 0x8E9BA8, 0xA0A0A0);
    public static final DeferredHolder<Item, Item> GUARD_STAGE2 = egg("guard_stage2", StagedDefenderEggItem.Kind.GUARD, 2, 0x8E9BA8, 0x6FE08A);
    public static final DeferredHolder<Item, Item> GUARD_STAGE3 = egg("guard_stage3", StagedDefenderEggItem.Kind.GUARD, 3, 0x8E9BA8, EMERALD_TINT);
    public static final DeferredHolder<Item, Item> GUARD_STAGE4 = egg("guard_stage4", StagedDefenderEggItem.Kind.GUARD, 4, 0x2BBF4E, 0x0A5C28);
    // golems
    public static final DeferredHolder<Item, Item> IRON_GOLEM = egg("iron_golem", StagedDefenderEggItem.Kind.GOLEM, 1, 0xDBD3D0, 0x70A35A);
    /**
     * Both golem eggs use the GOLEM kind, at stages 1 and 4.
     */
    public static final DeferredHolder<Item, Item> GIGACHAD_GOLEM = egg("gigachad_golem", StagedDefenderEggItem.Kind.GOLEM, 4, 0xFFD24D, 0xB8860B);
    /**
     * Nine holders covering every egg built through the egg helper, in the order they are
     * declared.
     */
    public static final List<DeferredHolder<Item, Item>> STAGED_EGGS = List.of(
            VILLAGER_STAGE1, VILLAGER_STAGE3, VILLAGER_STAGE4,
            GUARD_STAGE1, GUARD_STAGE2, GUARD_STAGE3, GUARD_STAGE4,
            IRON_GOLEM, GIGACHAD_GOLEM);

    /**
     * Attaches the register to the mod event bus; until this runs, no supplier above is ever
     * called and reading a holder's value fails.
     */
    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
    }
}
