// Stand-in for Minecraft's net.minecraft.world.entity.Mob, written from the mod's calls; not the game's code.
package net.minecraft.world.entity;

import java.util.EnumMap;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.PathType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;

/**
 * Holds a mob's controls, navigation, sensing, target, flags and per-slot drop chances; the
 * constructor builds these and registers goals only on the server side, each server AI tick runs
 * sensing, target goals, goals, navigation and controls in order unless AI is off, and the save
 * and load methods write and read the flags, equipment and drop chances in matching slot order.
 */
public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    protected LookControl lookControl;
    protected MoveControl moveControl;
    protected JumpControl jumpControl;
    protected PathNavigation navigation;
    private final Sensing sensing;
    protected int xpReward;
    @Nullable private LivingEntity target;
    private boolean persistenceRequired, noAi, leftHanded, canPickUpLoot;
    private final EnumMap<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private final EnumMap<PathType, Float> pathfindingMalus = new EnumMap<>(PathType.class);

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        for (EquipmentSlot s : EquipmentSlot.values()) dropChances.put(s, 0.085f);
        lookControl = new LookControl(this);
        moveControl = new MoveControl(this);
        jumpControl = new JumpControl(this);
        navigation = createNavigation(level);
        sensing = new Sensing(this);
        if (level != null && !level.isClientSide()) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0).add(Attributes.ATTACK_KNOCKBACK);
    }

    protected void registerGoals() {}
    protected PathNavigation createNavigation(Level level) { return new GroundPathNavigation(this, level); }
    public PathNavigation getNavigation() { return navigation; }
    public LookControl getLookControl() { return lookControl; }
    public JumpControl getJumpControl() { return jumpControl; }
    public Sensing getSensing() { return sensing; }

    @Nullable public LivingEntity getTarget() { return target; }
    public void setTarget(@Nullable LivingEntity newTarget) {
        LivingChangeTargetEvent ev = NeoForge.EVENT_BUS.post(new LivingChangeTargetEvent(this, newTarget));
        if (ev.isCanceled()) return;
        target = ev.getNewAboutToBeSetTarget();
    }
    public void setNoAi(boolean v) { noAi = v; }
    public void setLeftHanded(boolean v) { leftHanded = v; }
    /**
     * Always false in this stub, unlike the game's Mob, which reports whether the mob currently
     * has a leash holder.
     */
    public boolean isLeashed() { return false; }
    public void setBaby(boolean baby) {}

    // spawning and persistence
    @Nullable public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, @Nullable SpawnGroupData groupData) {
        var follow = getAttribute(Attributes.FOLLOW_RANGE);
        if (follow != null) follow.addOrUpdateTransientModifier(new AttributeModifier(net.minecraft.resources.ResourceLocation.withDefaultNamespace("random_spawn_bonus"), random.triangle(0.0, 0.11485000000000001), AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
        setLeftHanded(random.nextFloat() < 0.05f);
        return groupData;
    }
    /**
     * Does nothing in this stub, unlike the game's Mob, which may randomly give the mob armour
     * depending on difficulty.
     */
    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {}
    public void setPersistenceRequired() { persistenceRequired = true; }
    public boolean isPersistenceRequired() { return persistenceRequired; }
    public boolean removeWhenFarAway(double distanceToClosestPlayer) { return true; }

    // pathing
    public void setPathfindingMalus(PathType type, float malus) { pathfindingMalus.put(type, malus); }

    // equipment drops
    public void setDropChance(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }
    protected float getEquipmentDropChance(EquipmentSlot slot) { return dropChances.get(slot); }
    @Override protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = getItemBySlot(slot);
            float chance = getEquipmentDropChance(slot);
            if (stack.isEmpty() || chance <= 0f) continue;
            if (chance > 1f || recentlyHit && random.nextFloat() < chance) {
                spawnAtLocation(stack);
                setItemSlot(slot, ItemStack.EMPTY);
            }
        }
    }
    @Override protected int getBaseExperienceReward() { return xpReward; }

    // combat
    public boolean doHurtTarget(Entity target) {
        float damage = (float) attr(Attributes.ATTACK_DAMAGE);
        DamageSource source = damageSources().mobAttack(this);
        float kb = (float) attr(Attributes.ATTACK_KNOCKBACK);
        boolean hit = target.hurt(source, damage);
        if (hit) {
            if (kb > 0f && target instanceof LivingEntity le) {
                le.knockback(kb * 0.5f, Math.sin(getYRot() * Math.PI / 180.0), -Math.cos(getYRot() * Math.PI / 180.0));
                setDeltaMovement(getDeltaMovement().multiply(0.6, 1.0, 0.6));
            }
            if (target instanceof LivingEntity le) getMainHandItem().hurtEnemy(le, this);
            setLastHurtMob(target);
        }
        return hit;
    }

    // sounds
    @Nullable protected SoundEvent getAmbientSound() { return null; }
    public void playAmbientSound() { SoundEvent s = getAmbientSound(); if (s != null) playSound(s, getSoundVolume(), getVoicePitch()); }

    // ticking: goals and target goals every server tick, then navigation and controls
    @Override public void aiStep() { super.aiStep(); }
    @Override protected final void serverAiStep() {
        noActionTime++;
        if (noAi) return;
        sensing.tick();
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        customServerAiStep();
        moveControl.tick();
        lookControl.tick();
        jumpControl.tick();
    }
    protected void customServerAiStep() {}
    @Override protected boolean isImmobile() { return super.isImmobile() || noAi; }

    // save / load
    @Override public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("CanPickUpLoot", canPickUpLoot);
        tag.putBoolean("PersistenceRequired", persistenceRequired);
        ListTag armor = new ListTag(), hands = new ListTag(), armorChances = new ListTag(), handChances = new ListTag();
        for (EquipmentSlot s : new EquipmentSlot[]{EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD}) {
            armor.add(getItemBySlot(s).saveOptional(RegistryAccess.STANDIN)); armorChances.add(FloatTag.valueOf(dropChances.get(s)));
        }
        for (EquipmentSlot s : new EquipmentSlot[]{EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND}) {
            hands.add(getItemBySlot(s).saveOptional(RegistryAccess.STANDIN)); handChances.add(FloatTag.valueOf(dropChances.get(s)));
        }
        tag.put("ArmorItems", armor); tag.put("HandItems", hands); tag.put("ArmorDropChances", armorChances); tag.put("HandDropChances", handChances);
        tag.putBoolean("LeftHanded", leftHanded);
        if (noAi) tag.putBoolean("NoAI", true);
    }
    @Override public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        canPickUpLoot = tag.getBoolean("CanPickUpLoot");
        persistenceRequired = tag.getBoolean("PersistenceRequired");
        EquipmentSlot[] armorSlots = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD}, handSlots = {EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND};
        readSlots(tag, "ArmorItems", "ArmorDropChances", armorSlots);
        readSlots(tag, "HandItems", "HandDropChances", handSlots);
        leftHanded = tag.getBoolean("LeftHanded");
        noAi = tag.getBoolean("NoAI");
    }
    private void readSlots(CompoundTag tag, String items, String chances, EquipmentSlot[] slots) {
        ListTag l = tag.getList(items, Tag.TAG_COMPOUND), c = tag.getList(chances, Tag.TAG_FLOAT);
        for (int i = 0; i < slots.length; i++) {
            if (i < l.size()) setItemSlot(slots[i], ItemStack.parseOptional(RegistryAccess.STANDIN, l.getCompound(i)));
            if (i < c.size()) dropChances.put(slots[i], c.getFloat(i));
        }
    }
}
