package com.example.villagefightsback;

import com.example.villagefightsback.compat.MCACompat;
import com.example.villagefightsback.compat.VillagerRoleTags;
import com.example.villagefightsback.goal.AxeCombatGoal;
import com.example.villagefightsback.goal.BuilderDefenseGoal;
import com.example.villagefightsback.goal.GolemRocketGoal;
import com.example.villagefightsback.goal.ReturnToVillageGoal;
import com.example.villagefightsback.goal.SettlerGoal;
import com.example.villagefightsback.goal.StageThreeGuardGoal;
import com.example.villagefightsback.goal.StoneAxeDefenseGoal;
import com.example.villagefightsback.goal.TntFleeGoal;
import com.example.villagefightsback.goal.UnstickVillagerGoal;
import com.example.villagefightsback.goal.VillageEnemyTargetGoal;
import com.example.villagefightsback.goal.WallBuildGoal;
import com.example.villagefightsback.infection.InfectionManager;
import com.example.villagefightsback.wall.WallPlan;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEquipmentChangeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;

@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class VillageEvents {

    public static final String NBT_AGGRO_UUID  = "vgun_aggro_uuid";
    public static final String NBT_AGGRO_UNTIL = "vgun_aggro_until";
    /**
     * 100 ticks is 5 seconds at 20 ticks per second.
     */
    public static final int    AGGRO_TICKS     = 100;
    private static final double   FOLLOW_RANGE = 32.0D;
    private static final float    MINIGUN_BONUS  = 9.0F;
    private static final float    FLAME_BONUS    = 3.0F;
    /** Chance a guard drops a fire grenade on death. */
    private static final float    GUARD_FIRE_GRENADE_DROP_CHANCE = 0.50F;

    private VillageEvents() {}

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof PathfinderMob mob)) return;

        // Hostile villagers own their AI; skip the ally goal injection.
        if (MCACompat.isHostileVillager(mob)) return;

        // Restore and mirror the villager role tags before the goal injection below.
        VillagerRoleTags.restore(mob);
        VillagerRoleTags.mirror(mob);

        // Allied mobs may path through the ally-passable path type.
        if (mob instanceof IronGolem
                || mob instanceof Villager
                || isGuard(mob)
                || Factions.isEmerald(mob)) {
            // A zero malus lets these mobs path through that type at no extra cost.
            mob.setPathfindingMalus(ModPathTypes.ALLY_PASSABLE, 0.0f);
        }

        boolean isEmeraldger = mob instanceof EmeraldgerEntity;
        boolean isMcaGuard = MCACompat.isMcaGuard(mob);

        // Villagers that are neither Emeraldgers nor MCA guards get a settler goal.
        if (!isEmeraldger && !isMcaGuard && mob instanceof Villager v && !hasGoal(v, SettlerGoal.class)) {
            v.goalSelector.addGoal(6, new SettlerGoal(v));
        }

        // Stray villagers walk back to their village.
        if (!isEmeraldger && !isMcaGuard && mob instanceof Villager v2 && !hasGoal(v2, ReturnToVillageGoal.class)) {
            v2.goalSelector.addGoal(5, new ReturnToVillageGoal(v2));
        }

        // Unlike the other villager goals, this one also goes to guards and MCA guards; only
        // Emeraldgers are excluded.
        if (!isEmeraldger && (mob instanceof Villager || isGuard(mob)) && !hasGoal(mob, UnstickVillagerGoal.class)) {
            mob.goalSelector.addGoal(7, new UnstickVillagerGoal(mob));
        }

        if (!isEmeraldger && !isMcaGuard && mob instanceof Villager v3 && !hasGoal(v3, BuilderDefenseGoal.class)) {
            v3.goalSelector.addGoal(2, new BuilderDefenseGoal(v3));
        }

        // Let the infection manager add its miner goal where it applies.
        if (!isEmeraldger && !isMcaGuard && mob instanceof Villager v4) {
            InfectionManager.ensureMinerGoal(v4);
        }

        boolean upgraded = UpgradeState.isUpgraded(mob);

        if (mob instanceof IronGolem golem) {
            // Player-created golems are left untouched.
            if (golem.isPlayerCreated()) return;
            if (!hasGoal(golem, VillageEnemyTargetGoal.class)) {
                golem.targetSelector.addGoal(2, new VillageEnemyTargetGoal(golem));
            }
            // On join only gigachads are armed. applyUpgrade arms any golem that was not
            // player-created.
            if (golem instanceof GigachadGolemEntity) {
                armGolemFull(golem);
            }
            // Non-gigachad golems remain pure unarmed melee by vanilla default.
        } else if (isGuard(mob)) {
            // Upgraded is checked first, so Stage 2 applies only to guards not yet at Stage 3.
            if (upgraded) {
                armGuardFull(mob);            // Stage 3 — mace + StageThreeGuardGoal
            } else if (UpgradeState.isStage2(mob)) {
                armGuardStage2(mob);          // Stage 2 — crossbow + StageThreeGuardGoal
            }
        } else if (mob instanceof Villager v) {
            if (upgraded) armVillagerFull(v);
            else armVillagerNerfed(v);
        }
    }

    /**
     * Replaces a vanilla {@link IronGolem} with a {@link GigachadGolemEntity}
     * at the same position.
     */
    public static void convertToGigachad(IronGolem old) {
        if (old instanceof GigachadGolemEntity) return;
        if (!(old.level() instanceof ServerLevel level)) return;
        GigachadGolemEntity gigachad = ModEntities.GIGACHAD_GOLEM.get().create(level);
        if (gigachad == null) return;
        gigachad.moveTo(old.getX(), old.getY(), old.getZ(), old.getYRot(), old.getXRot());
        gigachad.yBodyRot = old.yBodyRot;
        gigachad.yHeadRot = old.yHeadRot;
        // finalizeSpawn runs before the merge, so any persistent key the old golem had overwrites
        // the value finalizeSpawn set.
        gigachad.finalizeSpawn(level, level.getCurrentDifficultyAt(old.blockPosition()),
                MobSpawnType.CONVERSION, null);
        gigachad.getPersistentData().merge(old.getPersistentData());
        old.getTags().forEach(gigachad::addTag);
        // Mark the new golem as upgraded.
        UpgradeState.setUpgraded(gigachad);
        // The new golem is added before the old one is discarded.
        level.addFreshEntity(gigachad);
        old.discard();
    }

    /**
     * Replaces a vanilla {@link IronGolem} with a {@link DefenderGolemEntity}
     * at the same position.
     */
    public static void convertToDefenderGolem(IronGolem old) {
        // A gigachad is never turned back into a defender.
        if (old instanceof DefenderGolemEntity || old instanceof GigachadGolemEntity) return;
        if (!(old.level() instanceof ServerLevel level)) return;
        DefenderGolemEntity defender = ModEntities.DEFENDER_GOLEM.get().create(level);
        if (defender == null) return;
        defender.moveTo(old.getX(), old.getY(), old.getZ(), old.getYRot(), old.getXRot());
        defender.yBodyRot = old.yBodyRot;
        defender.yHeadRot = old.yHeadRot;
        defender.finalizeSpawn(level, level.getCurrentDifficultyAt(old.blockPosition()),
                MobSpawnType.CONVERSION, null);
        defender.getPersistentData().merge(old.getPersistentData());
        old.getTags().forEach(defender::addTag);
        // Unlike the gigachad conversion, the defender is not marked upgraded.
        level.addFreshEntity(defender);
        old.discard();
    }

    /** Re-arms a mob to match its current upgrade stage. */
    public static void applyUpgrade(LivingEntity e) {
        if (e instanceof PathfinderMob pm && isGuard(pm)) {
            if (UpgradeState.isUpgraded(pm)) armGuardFull(pm);
            else if (UpgradeState.isStage2(pm)) armGuardStage2(pm);
        } else if (e instanceof Villager v) {
            // Removed before full arming so the stone-axe goal does not keep running beside
            // AxeCombatGoal.
            removeGoal(v, StoneAxeDefenseGoal.class);
            armVillagerFull(v);
        } else if (e instanceof IronGolem golem && !golem.isPlayerCreated()) {
            armGolemFull(golem);
        }
    }

    // ── Villager weapon tiering ────────────────────────────────────────────────

    /**
     * Unbuffed villager: stone axe plus the stone-axe defence goal. Does nothing if the goal is
     * already present.
     */
    private static void armVillagerNerfed(Villager v) {
        // Once the goal exists the held item is not checked again, so later swaps are left alone.
        if (hasGoal(v, StoneAxeDefenseGoal.class)) return;
        ItemStack held = v.getMainHandItem();
        // Any axe already held is kept rather than replaced.
        if (!(held.getItem() instanceof AxeItem)) {
            v.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.STONE_AXE));
            // A zero drop chance keeps the vanilla equipment drop out. onUsedWeaponDrops adds its
            // own 5% drop instead.
            v.setDropChance(EquipmentSlot.MAINHAND, 0f);
        }
        v.goalSelector.addGoal(2, new StoneAxeDefenseGoal(v));
    }

    /**
     * Re-equips the villager's weapon for its tier: the Alien Eradicator at Stage 4 or for
     * Emeraldgers, the Alien Slasher for other upgraded villagers, and the stone axe otherwise.
     * Only replaces the held item if it differs.
     */
    public static void restoreDefenderWeapon(Villager v) {
        // Stage 4 or Emeraldger gives the Eradicator, other upgraded villagers the Slasher, and
        // unupgraded villagers the stone axe.
        Item want = UpgradeState.isUpgraded(v)
                ? (UpgradeState.isStage4(v) || v instanceof EmeraldgerEntity
                        ? ModItems.ALIEN_ERADICATOR.get()
                        : ModItems.ALIEN_SLASHER.get())
                : Items.STONE_AXE;
        ItemStack held = v.getMainHandItem();
        // Compares the item only, so a held stack of the right item with other components is kept.
        if (held.getItem() != want) {
            v.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(want));
            v.setDropChance(EquipmentSlot.MAINHAND, 0f);
        }
    }

    /** Re-arms upgraded guards and villagers whose main hand changed to an item they shouldn't hold. */
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (event.getSlot() != EquipmentSlot.MAINHAND) return;
        if (event.getEntity().level().isClientSide()) return;
        LivingEntity e = event.getEntity();

        // Only upgraded or Stage-2 mobs are re-armed.
        if (!UpgradeState.isUpgraded(e) && !UpgradeState.isStage2(e)) return;

        // Sanctioned items are kept rather than replaced with the default weapon.
        if (isSanctionedHandItem(event.getTo())) return;

        if (e instanceof PathfinderMob pm && isGuard(pm)) {
            // Upgraded takes precedence, so a guard flagged both ways gets the mace.
            ItemStack want = UpgradeState.isUpgraded(pm)
                    ? GuardWeapons.mace() : GuardWeapons.crossbow();
            // copy() so the equipped stack is its own instance.
            pm.setItemSlot(EquipmentSlot.MAINHAND, want.copy());
            pm.setDropChance(EquipmentSlot.MAINHAND, 0f);
        } else if (e instanceof Villager v) {
            restoreDefenderWeapon(v);
        }
    }

    /** True for items a defender may keep holding in its main hand. */
    private static boolean isSanctionedHandItem(ItemStack stack) {
        if (stack.isEmpty()) return true;
        Item it = stack.getItem();
        if (it instanceof net.minecraft.world.item.DiggerItem) return true;   // digging tools
        if (it == Items.EMERALD) return true;                                 // emeralds
        // Matched by item only, ignoring enchantments and count.
        return it == GuardWeapons.mace().getItem()
                || it == GuardWeapons.crossbow().getItem()
                || it == GuardWeapons.alienSmasher().getItem();
    }

    /**
     * Full defender-villager kit: tier weapon, iron boots, the leather armour bonus, and the
     * {@link TntFleeGoal}, {@link AxeCombatGoal} and {@link WallBuildGoal} plus door opening.
     */
    private static void armVillagerFull(Villager v) {
        restoreDefenderWeapon(v);
        // Iron boots unless the feet slot already holds armour:
        if (!(v.getItemBySlot(EquipmentSlot.FEET).getItem() instanceof ArmorItem)) {
            v.setItemSlot(EquipmentSlot.FEET, new ItemStack(Items.IRON_BOOTS));
            v.setDropChance(EquipmentSlot.FEET, 0f);
        }
        // Leather armour as a fixed armour-attribute bonus.
        applyLeatherArmor(v);

        // Weapon, boots and armour run on every call; the goals are added only on the first.
        if (hasGoal(v, AxeCombatGoal.class)) return; // already upgraded

        CombatUtil.extendFollowRange(v, FOLLOW_RANGE);
        v.goalSelector.addGoal(0, new TntFleeGoal(v));
        v.goalSelector.addGoal(1, new AxeCombatGoal(v));
        v.goalSelector.addGoal(3, new WallBuildGoal(v));
        enableDoorOpening(v);
    }

    /**
     * Lets {@code v} use wooden doors: door-aware ground navigation plus an
     * {@link OpenDoorGoal} to swing them open when pathing. Idempotent.
     */
    public static void enableDoorOpening(Villager v) {
        if (v.getNavigation() instanceof GroundPathNavigation nav) {
            nav.setCanPassDoors(true);
            nav.setCanOpenDoors(true);
        }
        if (!hasGoal(v, OpenDoorGoal.class)) {
            // The true argument makes the goal close the door again after passing.
            v.goalSelector.addGoal(1, new OpenDoorGoal(v, true));
        }
    }

    /** Stable id for the villager "armour" modifier so it never stacks on repeated arming. */
    private static final ResourceLocation VILLAGER_ARMOR_ID =
            TheVillageFightsBack.id("alien_slasher_leather_armour");
    /** Armour bonus added to upgraded villagers. */
    private static final double LEATHER_ARMOR = 7.0D;

    /**
     * Adds {@link #LEATHER_ARMOR} to the villager's {@code armor} attribute as a permanent modifier,
     * guarded by a fixed id so re-running is idempotent.
     */
    private static void applyLeatherArmor(Villager v) {
        AttributeInstance attr = v.getAttribute(Attributes.ARMOR);
        if (attr == null) return;
        AttributeModifier mod = new AttributeModifier(
                VILLAGER_ARMOR_ID, LEATHER_ARMOR, AttributeModifier.Operation.ADD_VALUE);
        // The id check matters because adding a modifier whose id is already present throws.
        if (attr.getModifier(VILLAGER_ARMOR_ID) == null) attr.addPermanentModifier(mod);
    }

    /** Adds a {@link WallBuildGoal} if missing and enables door opening. */
    public static void ensureWallBuildGoal(Villager v) {
        if (!hasGoal(v, WallBuildGoal.class)) {
            v.goalSelector.addGoal(3, new WallBuildGoal(v));
        }
        // Door opening is idempotent, so it runs on every call.
        enableDoorOpening(v);
    }

    /** Stage-3 guard: mace, emerald armour and {@link StageThreeGuardGoal}. */
    private static void armGuardFull(PathfinderMob guard) {
        if (hasGoal(guard, StageThreeGuardGoal.class)) return;
        CombatUtil.extendFollowRange(guard, FOLLOW_RANGE);

        guard.setItemSlot(EquipmentSlot.MAINHAND, GuardWeapons.mace().copy());
        guard.setDropChance(EquipmentSlot.MAINHAND, 0f);

        GuardWeapons.equipEmeraldArmor(guard);

        guard.goalSelector.addGoal(1, new StageThreeGuardGoal(guard));
    }

    /** Stage-2 guard: crossbow, emerald armour and {@link StageThreeGuardGoal}. */
    private static void armGuardStage2(PathfinderMob guard) {
        if (hasGoal(guard, StageThreeGuardGoal.class)) return;   // already armed
        CombatUtil.extendFollowRange(guard, FOLLOW_RANGE);

        guard.setItemSlot(EquipmentSlot.MAINHAND, GuardWeapons.crossbow().copy());
        guard.setDropChance(EquipmentSlot.MAINHAND, 0f);

        GuardWeapons.equipEmeraldArmor(guard);
        guard.goalSelector.addGoal(1, new StageThreeGuardGoal(guard));   // same goal as Stage 3
    }

    /** Armed golem: rocket launcher, armour and health bonuses, and the {@link GolemRocketGoal}. */
    static void armGolemFull(IronGolem golem) {
        if (golem.getMainHandItem().getItem() != ModItems.ROCKET_LAUNCHER.get()) {
            golem.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.ROCKET_LAUNCHER.get()));
            golem.setDropChance(EquipmentSlot.MAINHAND, 0f);
        }
        applyGolemArmor(golem);
        applyGolemHealth(golem);

        if (hasGoal(golem, GolemRocketGoal.class)) return;

        CombatUtil.extendFollowRange(golem, FOLLOW_RANGE);
        golem.goalSelector.addGoal(0, new GolemRocketGoal(golem));
    }

    private static final ResourceLocation GOLEM_ARMOR_ID =
            TheVillageFightsBack.id("gigachad_iron_armour");
    /** Armour bonus for armed golems, applied as an armour-attribute modifier. */
    private static final double IRON_ARMOR = 15.0D;

    /** Adds {@link #IRON_ARMOR} to the golem's armour attribute (idempotent via a fixed id). */
    private static void applyGolemArmor(IronGolem golem) {
        AttributeInstance attr = golem.getAttribute(Attributes.ARMOR);
        if (attr == null) return;
        AttributeModifier mod = new AttributeModifier(
                GOLEM_ARMOR_ID, IRON_ARMOR, AttributeModifier.Operation.ADD_VALUE);
        // Same id guard as the villager armour; repeated arming leaves one +15 modifier.
        if (attr.getModifier(GOLEM_ARMOR_ID) == null) attr.addPermanentModifier(mod);
    }

    private static final ResourceLocation GOLEM_HEALTH_ID =
            TheVillageFightsBack.id("gigachad_health");
    /** Extra max health given to armed golems. */
    private static final double GOLEM_HEALTH_BONUS = 100.0D;
    /** Chance a dead villager or guard drops the weapon it was holding. */
    private static final float USED_WEAPON_DROP_CHANCE = 0.05F;
    /** Most wind charges a dead guard drops. */
    private static final int GUARD_WIND_CHARGE_MAX = 5;

    /**
     * Boosts the golem's max health via a {@code max_health} {@link AttributeModifier}
     * (guarded by a fixed id so re-running is idempotent).
     */
    private static void applyGolemHealth(IronGolem golem) {
        AttributeInstance attr = golem.getAttribute(Attributes.MAX_HEALTH);
        if (attr == null) return;
        AttributeModifier mod = new AttributeModifier(
                GOLEM_HEALTH_ID, GOLEM_HEALTH_BONUS, AttributeModifier.Operation.ADD_VALUE);
        // Health is topped up only on first application. A vanilla 100-health golem goes to 200
        // and is healed to 200 once.
        if (attr.getModifier(GOLEM_HEALTH_ID) == null) {
            attr.addPermanentModifier(mod);
            golem.setHealth(golem.getMaxHealth());  // top up so the boost shows as full health
        }
    }

    /** Removes every goal of the given class from a mob. */
    private static void removeGoal(Mob mob, Class<?> goalClass) {
        // Matches are collected first so the goal set is not modified while it is being iterated.
        List<Goal> toRemove = new ArrayList<>();
        for (WrappedGoal wrapped : mob.goalSelector.getAvailableGoals()) {
            if (goalClass.isInstance(wrapped.getGoal())) toRemove.add(wrapped.getGoal());
        }
        for (Goal g : toRemove) mob.goalSelector.removeGoal(g);
    }

    // ── Drop / loot hooks ──────────────────────────────────────────────────────

    /** Guards sometimes drop a fire grenade on death. */
    @SubscribeEvent
    public static void onGuardDeathDrops(LivingDropsEvent event) {
        LivingEntity dying = event.getEntity();
        if (dying.level().isClientSide()) return;
        if (!isGuard(dying)) return;
        // nextFloat is in [0, 1), so values below 0.5 drop: a 50% chance.
        if (dying.getRandom().nextFloat() >= GUARD_FIRE_GRENADE_DROP_CHANCE) return;
        ItemEntity drop = new ItemEntity(dying.level(),
                dying.getX(), dying.getY(), dying.getZ(),
                new ItemStack(ModItems.FIRE_GRENADE.get()));
        event.getDrops().add(drop);
    }

    /** Weaponsmith trades: enchanted books, wind charges and the mace. */
    @SubscribeEvent
    public static void onVillagerTrades(VillagerTradesEvent event) {
        if (event.getType() != VillagerProfession.WEAPONSMITH) return;
        Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = event.getTrades();
        // Keys are merchant levels 3 to 5. The arguments are enchantment, enchantment level,
        // emeralds, max uses and XP; here Density V costs 22 emeralds, twice, for 10 XP.
        trades.get(3).add(bookTrade(ModEnchantments.DENSITY, 5, 22, 2, 10));
        trades.get(4).add(itemTrade(new ItemStack(ModItems.WIND_CHARGE.get(), 4), 8, 6, 12));
        trades.get(4).add(bookTrade(ModEnchantments.BREACH, 4, 30, 2, 15));
        trades.get(5).add(itemTrade(new ItemStack(ModItems.MACE.get()), 48, 2, 30));
        trades.get(5).add(bookTrade(ModEnchantments.WIND_BURST, 3, 38, 2, 15));
    }

    private static VillagerTrades.ItemListing itemTrade(ItemStack result, int wantEmeralds,
                                                        int maxUses, int xp) {
        // Copied per offer so offers never share one stack. 0.05 is the price multiplier.
        return (trader, rand) -> new MerchantOffer(new ItemCost(Items.EMERALD, wantEmeralds),
                result.copy(), maxUses, xp, 0.05f);
    }

    private static VillagerTrades.ItemListing bookTrade(ResourceKey<Enchantment> ench, int level,
                                                        int wantEmeralds, int maxUses, int xp) {
        return (trader, rand) -> {
            // Resolved when the offer is generated, since the holder needs the trader's registry
            // access.
            Holder<Enchantment> holder = ModEnchantments.holder(trader.level().registryAccess(), ench);
            ItemStack book = EnchantedBookItem.createForEnchantment(
                    new EnchantmentInstance(holder, level));
            return new MerchantOffer(new ItemCost(Items.EMERALD, wantEmeralds),
                    book.copy(), maxUses, xp, 0.05f);
        };
    }

    /**
     * Villagers and guards have a 5% chance to drop a weapon they were holding on death;
     * guards also drop 1–5 wind charges.
     */
    @SubscribeEvent
    public static void onUsedWeaponDrops(LivingDropsEvent event) {
        LivingEntity dying = event.getEntity();
        if (dying.level().isClientSide()) return;

        boolean isVillager = dying instanceof Villager;
        boolean isGuard    = isGuard(dying) || dying instanceof VindictiveGuardEntity;
        if (!isVillager && !isGuard) return;

        ItemStack held = dying.getMainHandItem();
        // Only the main hand is considered; below 0.05 gives the 5% chance.
        if (!held.isEmpty() && isWeapon(held) && dying.getRandom().nextFloat() < USED_WEAPON_DROP_CHANCE) {
            event.getDrops().add(new ItemEntity(dying.level(),
                    dying.getX(), dying.getY(), dying.getZ(), held.copy()));
        }

        if (isGuard) {
            // nextInt(5) yields 0–4, so the count is 1–5.
            int count = 1 + dying.getRandom().nextInt(GUARD_WIND_CHARGE_MAX); // 1–5
            event.getDrops().add(new ItemEntity(dying.level(),
                    dying.getX(), dying.getY(), dying.getZ(),
                    new ItemStack(ModItems.WIND_CHARGE.get(), count)));
        }
    }

    private static boolean isWeapon(ItemStack stack) {
        Item item = stack.getItem();
        return item instanceof AxeItem
                || item instanceof SwordItem
                || item instanceof CrossbowItem
                || item instanceof MaceItem
                || item instanceof AlienSlasherItem
                || item instanceof AlienEradicatorItem
                || (!(item instanceof BlockItem)
                    && !stack.has(net.minecraft.core.component.DataComponents.FOOD));
    }

    /** Gigachad Golems always drop a rocket launcher; 0–2 rockets (randomly). */
    @SubscribeEvent
    public static void onGigachadDrops(LivingDropsEvent event) {
        LivingEntity dying = event.getEntity();
        if (dying.level().isClientSide()) return;
        if (!(dying instanceof GigachadGolemEntity)) return;
        event.getDrops().add(new ItemEntity(dying.level(),
                dying.getX(), dying.getY(), dying.getZ(),
                new ItemStack(ModItems.ROCKET_LAUNCHER.get())));
        // nextInt(3) yields 0–2; a zero roll adds no rocket stack.
        int rockets = dying.getRandom().nextInt(3); // 0, 1, or 2
        if (rockets > 0) {
            event.getDrops().add(new ItemEntity(dying.level(),
                    dying.getX(), dying.getY(), dying.getZ(),
                    new ItemStack(ModItems.ROCKET.get(), rockets)));
        }
    }

    // ── Faction AI gating ──────────────────────────────────────────────────────

    /**
     * Prevents village allies from changing their target to another village mob of the
     * same infection state. Uninfected allies also don't target entities spared by the village.
     */
    @SubscribeEvent
    public static void onChangeTarget(LivingChangeTargetEvent event) {
        LivingEntity self = event.getEntity();
        LivingEntity newTarget = event.getNewAboutToBeSetTarget();

        // Only allies of the same infection state are shielded, so infected and uninfected allies
        // can still target each other.
        if (isAlly(self) && newTarget != null && isAlly(newTarget)
                && Factions.isInfected(self) == Factions.isInfected(newTarget)) {
            event.setCanceled(true);
            return;
        }

        // Sparing applies only to uninfected allies.
        if (newTarget != null && isAlly(self) && !Factions.isInfected(self)
                && Factions.isSparedByVillage(newTarget)) {
            event.setCanceled(true);
            return;
        }

        // Villagers and guards don't chase non-player targets outside their home wall.
        if (newTarget != null && (self instanceof Villager || isGuard(self))
                && beyondHomeWall(self, newTarget)) {
            event.setCanceled(true);
        }
    }

    /** Does {@code self}'s home village have a wall that {@code target} is standing outside? */
    public static boolean beyondHomeWall(LivingEntity self, LivingEntity target) {
        // Players are never excluded by the wall. A mob outside a server level never counts as
        // beyond it.
        if (target == null || target instanceof Player) return false;
        if (!(self.level() instanceof ServerLevel level)) return false;
        WallPlan wall = com.example.villagefightsback.wall.WallBuild.enclosingPlan(
                level, self.blockPosition());
        // Without an enclosing wall nothing is beyond it.
        return wall != null && !wall.contains(target.blockPosition());
    }

    // ── Node economy & kill tracking ──────────────────────────────────────────

    /**
     * When a guard kills a village threat, one emerald goes to the nearest brain node in the
     * same dimension within this range.
     */
    static double GUARD_KILL_EMERALD_RANGE = 100.0D;  // blocks

    /** Radius around an attack within which defenders are aggroed. */
    public static final double NODE_DEFEND_RADIUS = 30.0D;
    /** How long defenders stay aggroed on the attacker. */
    private static final int NODE_AGGRO_TICKS = 200;  // 10 s

    @SubscribeEvent
    public static void onMobKilledByGuard(LivingDeathEvent event) {
        if (!Factions.isVillageThreat(event.getEntity())) return;
        if (!(event.getEntity().level() instanceof ServerLevel level)) return;
        // getEntity is the responsible entity, not the direct one, so a guard's projectile kill
        // also credits the node.
        Entity killer = event.getSource().getEntity();
        if (killer == null) return;
        if (!isGuard(killer)) return;

        BrainNodeData data = BrainNodeData.get(level.getServer());
        // Closest node in this dimension within range.
        BlockPos victim = event.getEntity().blockPosition();
        GlobalPos closest = null;
        // Compared against distSqr, so the range is squared: 100 blocks gives 10,000.
        double bestDist = GUARD_KILL_EMERALD_RANGE * GUARD_KILL_EMERALD_RANGE;
        for (GlobalPos gp : data.blocks()) {
            if (!gp.dimension().equals(level.dimension())) continue;
            double d = gp.pos().distSqr(victim);
            // Inclusive: a node exactly 100 blocks away still qualifies. On equal distances the
            // node seen later in iteration wins.
            if (d <= bestDist) {
                bestDist = d;
                closest = gp;
            }
        }
        if (closest != null) data.econ(closest).addEmeralds(1);
    }

    // ── Damage rules ──────────────────────────────────────────────────────────

    /** Builders take no fall damage. */
    @SubscribeEvent
    public static void onBuilderFall(net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent event) {
        // Cancels the whole fall damage event, not just part of it.
        if (!event.getSource().is(net.minecraft.tags.DamageTypeTags.IS_FALL)) return;
        if (!(event.getEntity() instanceof Villager builder)) return;
        if (!BuilderRole.isBuilder(builder)) return;
        event.setCanceled(true);
    }

    /** Entities under the {@code immunity} effect take no fire damage. */
    @SubscribeEvent
    public static void onImmunityAttack(net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent event) {
        if (event.getEntity().hasEffect(ModEffects.IMMUNITY)
                && event.getSource().is(net.minecraft.tags.DamageTypeTags.IS_FIRE)) {
            event.setCanceled(true);
        }
    }

    /** Harmful mob effects can't land on an immune entity. */
    @SubscribeEvent
    public static void onImmunityEffect(net.neoforged.neoforge.event.entity.living.MobEffectEvent.Applicable event) {
        // Only harmful effects are blocked; beneficial and neutral ones still apply.
        if (event.getEffectInstance().getEffect().value().getCategory() == MobEffectCategory.HARMFUL
                && event.getEntity().hasEffect(ModEffects.IMMUNITY)) {
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingIncomingDamageEvent event) {
        if (event.getEntity().level().isClientSide()) return;

        // Allies of the same infection state can't damage each other.
        if (isAlly(event.getEntity()) && event.getSource().getEntity() != null
                && isAlly(event.getSource().getEntity())
                && Factions.isInfected(event.getEntity()) == Factions.isInfected(event.getSource().getEntity())) {
            event.setCanceled(true);
            return;
        }

        // Uninfected allies can't damage an unleashed brain node.
        if (event.getEntity() instanceof UnleashedBrainNodeEntity
                && event.getSource().getEntity() != null
                && isAlly(event.getSource().getEntity())
                && !Factions.isInfected(event.getSource().getEntity())) {
            event.setCanceled(true);
            return;
        }

        DamageSource src = event.getSource();
        // getEntity is the responsible entity, so arrows or other projectiles a player fires also
        // count as the player's attack.
        if (!(src.getEntity() instanceof Player player)) return;
        // Infected allies never mark a player as an enemy.
        if (!isAlly(event.getEntity()) || Factions.isInfected(event.getEntity())) return;
        if (!(event.getEntity().level() instanceof ServerLevel level)) return;

        // A player hurt an uninfected ally: mark them as a village enemy, and let a hurt villager
        // or wall defender remember the attacker.
        markVillageEnemy(level, event.getEntity().blockPosition(), player);

        if (event.getEntity() instanceof Villager
                || event.getEntity() instanceof WallDefenderEntity) {
            CompoundTag data = event.getEntity().getPersistentData();
            data.putUUID(NBT_AGGRO_UUID, player.getUUID());
            data.putLong(NBT_AGGRO_UNTIL, level.getGameTime() + AGGRO_TICKS);
        }
    }

    public static Player getAggroPlayer(Mob mob) {
        CompoundTag data = mob.getPersistentData();
        // The window includes its last tick: aggro stored at tick 1000 with 100 ticks lasts
        // through tick 1100 and lapses at 1101. A missing UUID and an expired window both take the
        // fallback.
        if (!data.hasUUID(NBT_AGGRO_UUID) || mob.level().getGameTime() > data.getLong(NBT_AGGRO_UNTIL)) {
            // No stored aggro — fall back to the nearest marked village enemy within 30 blocks.
            if (mob.level() instanceof ServerLevel sl) {
                Player best = null;
                // Squared so it compares against distanceToSqr without a square root: 30 blocks
                // gives 900.
                double bestSq = 30.0 * 30.0;
                for (Player p : sl.players()) {
                    if (!p.isAlive() || p.isCreative() || p.isSpectator()) continue;
                    if (!p.hasEffect(ModEffects.ENEMY_OF_THE_VILLAGE)) continue;
                    double d = p.distanceToSqr(mob);
                    if (d < bestSq) { best = p; bestSq = d; }
                }
                if (best != null) return best;
            }
            return null;
        }
        // Null when that player is not in this level, which sends the lookup to the fallback scan.
        Player result = mob.level().getPlayerByUUID(data.getUUID(NBT_AGGRO_UUID));
        // A stored player is kept only while alive and either still marked as an enemy or hunted
        // by NightmareRaid. Unlike the fallback scan, creative players are not skipped on this
        // path.
        if (result != null && result.isAlive()
                && (result.hasEffect(ModEffects.ENEMY_OF_THE_VILLAGE)
                    || NightmareRaid.isHunting(mob))) return result;
        // Stored player is no longer a valid target — fall back to the nearest marked enemy.
        if (mob.level() instanceof ServerLevel sl) {
            Player best = null;
            double bestSq = 30.0 * 30.0;
            for (Player p : sl.players()) {
                if (!p.isAlive() || p.isCreative() || p.isSpectator()) continue;
                if (!p.hasEffect(ModEffects.ENEMY_OF_THE_VILLAGE)) continue;
                double d = p.distanceToSqr(mob);
                if (d < bestSq) { best = p; bestSq = d; }
            }
            if (best != null) return best;
        }
        return null;
    }

    // ── Village enemy ────────────────────────────────────────────────────────

    /** Enemy-of-the-village duration for an attack (20 min). */
    public static final int    ENEMY_STATUS_TICKS    = 24_000;

    /** Thief duration — short, self-clearing (1 min). */
    public static final int    THIEF_STATUS_TICKS    = 1_200;

    private static MobEffectInstance enemyInstance(int ticks) {
        // Amplifier 0, not ambient, no particles, icon shown.
        return new MobEffectInstance(ModEffects.ENEMY_OF_THE_VILLAGE, ticks, 0, false, false, true);
    }

    /** Marks a thief with a short enemy-of-the-village effect and announces it. */
    public static void markThief(ServerLevel level, Player player) {
        if (player.isSpectator()) return;
        // Vanilla keeps the longer duration at equal amplifier, so this 1,200-tick mark never
        // shortens an active 24,000-tick enemy effect.
        player.addEffect(enemyInstance(THIEF_STATUS_TICKS));
        player.removeEffect(MobEffects.HERO_OF_THE_VILLAGE);
        level.getServer().getPlayerList().broadcastSystemMessage(
                Component.literal(player.getName().getString() + " is stealing from the village!")
                        .withStyle(ChatFormatting.RED), false);
    }

    /** Aggroes defenders around the player. */
    public static void aggroDefendersAgainst(ServerLevel level, Player nearbyPlayer) {
        aggroDefendersAgainst(level,
                nearbyPlayer.blockPosition(),
                NODE_DEFEND_RADIUS,
                nearbyPlayer,
                NODE_AGGRO_TICKS);
    }

    private static final java.util.Map<java.util.UUID, Long> lastEnemyTrigger =
            new java.util.HashMap<>();

    /**
     * Marks the player as a village enemy and aggroes nearby defenders, at most once every
     * 40 ticks per player; announces it on the first offence.
     */
    public static void markVillageEnemy(ServerLevel level, BlockPos center, Player player) {
        if (player.isSpectator()) return;
        // Read before addEffect, which would otherwise make this always true and suppress the
        // first-offence announcement.
        boolean already = player.hasEffect(ModEffects.ENEMY_OF_THE_VILLAGE);
        // The effect is refreshed on every call, before the throttle below. A throttled hit still
        // pushes the 24,000-tick expiry forward.
        player.addEffect(enemyInstance(ENEMY_STATUS_TICKS));
        player.removeEffect(MobEffects.HERO_OF_THE_VILLAGE);

        long now = level.getGameTime();
        Long last = lastEnemyTrigger.get(player.getUUID());
        // Throttle per player UUID: a second trigger 39 ticks after the first is dropped, one 40
        // ticks after goes through.
        if (last != null && now - last < 40) return;
        lastEnemyTrigger.put(player.getUUID(), now);

        aggroDefendersAgainst(level, center, NODE_DEFEND_RADIUS, player, NODE_AGGRO_TICKS);

        if (!already) {
            level.getServer().getPlayerList().broadcastSystemMessage(
                    Component.literal("§c" + player.getName().getString() + " attacks the village!"),
                    false);
        }
    }

    /**
     * Iron golems in range target the attacker directly; other allies get the attacker stored
     * under {@link #NBT_AGGRO_UUID} until {@code ticks} have passed.
     */
    public static void aggroDefendersAgainst(ServerLevel level,
                                             BlockPos center,
                                             double radius,
                                             Player attacker,
                                             int ticks) {
        long until = level.getGameTime() + ticks;
        // AABB of a BlockPos is the one-block cube, so this is a box, not a sphere. With radius 30
        // it spans from centre-30 to centre+31 on each axis.
        AABB area = new AABB(center).inflate(radius);
        for (Mob m : level.getEntitiesOfClass(Mob.class, area,
                e -> e.isAlive() && isAlly(e))) {
            // Golems get a live target. Every other ally only gets the stored UUID, which
            // getAggroPlayer reads back.
            if (m instanceof IronGolem) {
                m.setTarget(attacker);
                continue;
            }
            CompoundTag tag = m.getPersistentData();
            tag.putUUID(NBT_AGGRO_UUID, attacker.getUUID());
            tag.putLong(NBT_AGGRO_UNTIL, until);
        }
    }

    /** Aggroes defenders as soon as the enemy effect lands on a player. */
    @SubscribeEvent
    public static void onEnemyEffectAdded(
            net.neoforged.neoforge.event.entity.living.MobEffectEvent.Added event) {
        if (!event.getEffectInstance().getEffect().is(ModEffects.ENEMY_OF_THE_VILLAGE)) return;
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        if (!(p.level() instanceof ServerLevel level)) return;
        // Runs whenever the effect lands, including from markThief, centred on the player's own
        // position.
        aggroDefendersAgainst(level, p);
    }

    @SubscribeEvent
    public static void onEnemyEffectRemoved(
            net.neoforged.neoforge.event.entity.living.MobEffectEvent.Remove event) {
        if (!event.getEffect().is(ModEffects.ENEMY_OF_THE_VILLAGE)) return;
        if (event.getEntity() instanceof ServerPlayer p && p.level() instanceof ServerLevel level) {
            clearEnemyTargets(level, p);
        }
    }

    @SubscribeEvent
    public static void onEnemyEffectExpired(
            net.neoforged.neoforge.event.entity.living.MobEffectEvent.Expired event) {
        // Guards against an expiry event that carries no effect instance.
        if (event.getEffectInstance() == null) return;
        if (!event.getEffectInstance().getEffect().is(ModEffects.ENEMY_OF_THE_VILLAGE)) return;
        if (event.getEntity() instanceof ServerPlayer p && p.level() instanceof ServerLevel level) {
            clearEnemyTargets(level, p);
        }
    }

    private static void clearEnemyTargets(ServerLevel level, Player p) {
        // Searches 62 blocks around the player's box, wider than the 30-block aggro radius.
        AABB area = p.getBoundingBox().inflate(62.0);
        for (Mob m : level.getEntitiesOfClass(Mob.class, area,
                e -> e.isAlive() && isAlly(e))) {
            if (m.getTarget() == p) m.setTarget(null);
            CompoundTag tag = m.getPersistentData();
            // Only aggro naming this player is removed; aggro stored against another player stays.
            if (tag.hasUUID(NBT_AGGRO_UUID)
                    && p.getUUID().equals(tag.getUUID(NBT_AGGRO_UUID))) {
                tag.remove(NBT_AGGRO_UUID);
                tag.remove(NBT_AGGRO_UNTIL);
            }
        }
    }

    // ── Faction helpers — delegate to Factions ────────────────────────────────

    private static boolean isGuard(Entity e)   { return Factions.isGuard(e); }

    /** Aggroes nearby defenders against {@code p} and announces them as an enemy of the village. */
    public static void onBecameEnemy(ServerLevel level, Player p) {
        if (p.isSpectator()) return;
        // Unlike markVillageEnemy, this neither applies the effect nor throttles repeated calls.
        aggroDefendersAgainst(level, p.blockPosition(), NODE_DEFEND_RADIUS, p, NODE_AGGRO_TICKS);
        level.getServer().getPlayerList().broadcastSystemMessage(
                Component.literal("§c" + p.getName().getString() + " is an enemy of the village!"),
                false);
    }

    /** Public allegiance check — true for any village ally. */
    public static boolean isVillageAlly(Entity e) { return isAlly(e); }

    /**
     * && binds tighter than ||, so the hostile-villager check applies only to villagers.
     */
    private static boolean isAlly(Entity e) {
        return e instanceof Villager && !MCACompat.isHostileVillager(e)
                || e instanceof IronGolem
                || e instanceof WallDefenderEntity
                || e instanceof GeneralDariusEntity
                || isGuard(e);
    }

    private static boolean hasGoal(Mob mob, Class<?> goalClass) {
        for (WrappedGoal w : mob.goalSelector.getAvailableGoals()) {
            // isInstance also matches subclasses of the goal class.
            if (goalClass.isInstance(w.getGoal())) return true;
        }
        return false;
    }
}
