// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity, written from the mod's calls; not the game's code.
package net.minecraft.world.entity;

import java.util.*;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.EffectCure;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.*;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>(); // keyed by value: DeferredHolder and registry Reference alike
    private final EnumMap<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class), lastEquipment = new EnumMap<>(EquipmentSlot.class);
    protected Brain<?> brain;
    private float health, absorptionAmount;
    public float yHeadRot, yBodyRot, xxa, yya, zza;
    public int hurtTime, deathTime, swingTime;
    public boolean swinging;
    protected boolean dead, jumping;
    protected float lastHurt;
    protected int noActionTime, lastHurtByPlayerTime, useItemRemaining;
    protected ItemStack useItem = ItemStack.EMPTY;
    private InteractionHand usingHand = InteractionHand.MAIN_HAND;
    @Nullable private LivingEntity lastHurtByMob;
    @Nullable private DamageSource lastDamageSource;
    private int lastHurtByMobTimestamp;
    @Nullable private BlockPos sleepingPos;
    private float speed;
    @Nullable private Collection<ItemEntity> capturedDrops;

    @SuppressWarnings("unchecked")
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier((EntityType<? extends LivingEntity>) type));
        for (EquipmentSlot s : EquipmentSlot.values()) equipment.put(s, ItemStack.EMPTY);
        this.health = getMaxHealth();
        this.brain = makeBrain();
        this.yHeadRot = this.yBodyRot = getYRot();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR)
                .add(Attributes.ARMOR_TOUGHNESS).add(Attributes.KNOCKBACK_RESISTANCE);
    }

    protected Brain<?> makeBrain() { return new Brain<>(); }
    public Brain<?> getBrain() { return brain; }

    // attributes and health
    @Nullable public AttributeInstance getAttribute(Holder<Attribute> a) { return attributes.getInstance(a); }
    public double getAttributeValue(Holder<Attribute> a) { return attributes.getValue(a); }
    public double getAttributeBaseValue(Holder<Attribute> a) { return attributes.getBaseValue(a); }
    // stand-in: the value, or the attribute's default when the entity's supplier lacks it (the game would throw)
    protected double attr(Holder<Attribute> a) { return attributes.hasAttribute(a) ? attributes.getValue(a) : a.value().getDefaultValue(); }
    public float getHealth() { return health; }
    public void setHealth(float h) { health = Mth.clamp(h, 0f, getMaxHealth()); }
    public final float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    /**
     * Unlike the game, no LivingHealEvent is posted, so listeners cannot change or cancel healing.
     */
    public void heal(float amount) { if (getHealth() > 0) setHealth(getHealth() + amount); }
    public boolean isDeadOrDying() { return getHealth() <= 0f; }
    @Override public boolean isAlive() { return !isRemoved() && getHealth() > 0f; }
    public float getAbsorptionAmount() { return absorptionAmount; }
    public void setAbsorptionAmount(float v) { absorptionAmount = Math.max(0f, v); }
    public int getArmorValue() { return Mth.floor(attr(Attributes.ARMOR)); }
    public float getSpeed() { return speed; }
    public float getScale() { return (float) attr(Attributes.SCALE); }
    public boolean isBaby() { return false; }
    public float getAgeScale() { return isBaby() ? 0.5f : 1.0f; }
    public EntityDimensions getDefaultDimensions(Pose pose) { return getType().getDimensions().scale(getAgeScale()); }
    @Override public EntityDimensions getDimensions(Pose pose) { return getDefaultDimensions(pose).scale(getScale()); }
    @Override public void setYHeadRot(float v) { yHeadRot = v; }
    @Override public void setYBodyRot(float v) { yBodyRot = v; }
    @Override public boolean isPushable() { return isAlive() && !isSpectator(); }
    @Override protected double getDefaultGravity() { return 0.08; }
    public boolean canFreeze() { return true; }
    public boolean isSleeping() { return sleepingPos != null; }
    public void stopSleeping() { sleepingPos = null; setPose(Pose.STANDING); }
    /**
     * Always false here, whereas the game reads the entity's elytra-flight flag.
     */
    public boolean isFallFlying() { return false; }
    public boolean canAttack(LivingEntity target) { return !(target instanceof Player p && level().getDifficulty() == net.minecraft.world.Difficulty.PEACEFUL) && target.canBeSeenAsEnemy(); }
    public boolean canBeSeenAsEnemy() { return !isInvulnerable() && canBeSeenByAnyone(); }
    public boolean canBeSeenByAnyone() { return !isSpectator() && isAlive(); }
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 a = getEyePosition(), b = other.getEyePosition();
        return b.distanceTo(a) <= 128.0 && level().clip(new net.minecraft.world.level.ClipContext(a, b, net.minecraft.world.level.ClipContext.Block.COLLIDER, net.minecraft.world.level.ClipContext.Fluid.NONE, this)).getType() == net.minecraft.world.phys.HitResult.Type.MISS;
    }

    // combat memory
    @Nullable public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    @Nullable public DamageSource getLastDamageSource() { return lastDamageSource; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
    public void setLastHurtByMob(@Nullable LivingEntity e) { lastHurtByMob = e; lastHurtByMobTimestamp = tickCount; }
    /**
     * Does nothing here, whereas the game stores the target and the tick for getLastHurtMob.
     */
    public void setLastHurtMob(Entity e) { if (e instanceof LivingEntity l) { } }

    // effects
    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }
    public boolean hasEffect(Holder<MobEffect> e) { return activeEffects.containsKey(e.value()); }
    @Nullable public MobEffectInstance getEffect(Holder<MobEffect> e) { return activeEffects.get(e.value()); }
    public final boolean addEffect(MobEffectInstance inst) { return addEffect(inst, null); }
    public boolean addEffect(MobEffectInstance inst, @Nullable Entity source) {
        if (!canBeAffected(inst)) return false;
        MobEffectInstance old = activeEffects.get(inst.getEffect().value());
        NeoForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, inst, source));
        if (old == null) { activeEffects.put(inst.getEffect().value(), inst); onEffectAdded(inst, source); inst.onEffectStarted(this); return true; }
        if (old.update(inst)) { onEffectUpdated(old, true, source); return true; }
        return false;
    }
    /**
     * With the default event result this always allows the effect. The game instead refuses poison
     * and regeneration to types tagged to ignore them, and infested or oozing to types immune to
     * those.
     */
    public boolean canBeAffected(MobEffectInstance inst) {
        MobEffectEvent.Applicable ev = NeoForge.EVENT_BUS.post(new MobEffectEvent.Applicable(this, inst));
        if (ev.getResult() != MobEffectEvent.Applicable.Result.DEFAULT) return ev.getResult() == MobEffectEvent.Applicable.Result.APPLY;
        return true;
    }
    public boolean removeEffect(Holder<MobEffect> e) {
        MobEffectInstance inst = activeEffects.get(e.value());
        if (inst == null || NeoForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, inst)).isCanceled()) return false;
        activeEffects.remove(e.value());
        onEffectRemoved(inst);
        return true;
    }
    public boolean removeAllEffects() {
        boolean any = false;
        for (MobEffectInstance i : new ArrayList<>(activeEffects.values())) any |= removeEffect(i.getEffect());
        return any;
    }
    protected void onEffectAdded(MobEffectInstance inst, @Nullable Entity source) { inst.getEffect().value().addAttributeModifiers(attributes, inst.getAmplifier()); }
    protected void onEffectUpdated(MobEffectInstance inst, boolean reapply, @Nullable Entity source) {
        if (reapply) { MobEffect e = inst.getEffect().value(); e.removeAttributeModifiers(attributes); e.addAttributeModifiers(attributes, inst.getAmplifier()); }
    }
    protected void onEffectRemoved(MobEffectInstance inst) {
        inst.getEffect().value().removeAttributeModifiers(attributes);
        if (getHealth() > getMaxHealth()) setHealth(getMaxHealth());
    }
    protected void tickEffects() {
        for (MobEffect key : new ArrayList<>(activeEffects.keySet())) {
            MobEffectInstance inst = activeEffects.get(key);
            if (inst == null) continue;
            if (!inst.tick(this, () -> onEffectUpdated(inst, true, null)) && activeEffects.get(key) == inst) {
                NeoForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, inst));
                activeEffects.remove(key);
                onEffectRemoved(inst);
            }
        }
        setInvisible(hasEffect(MobEffects.INVISIBILITY));
    }

    // equipment
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.get(slot); }
    /**
     * In the game the equipment diff runs on the next tick; here it runs at once, so modifiers
     * move and the change event fires inside this call.
     */
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); detectEquipmentUpdates(); }
    // As the game: compares each slot with the last seen copy; moves attribute modifiers and posts LivingEquipmentChangeEvent.
    protected void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack old = lastEquipment.getOrDefault(slot, ItemStack.EMPTY), now = getItemBySlot(slot);
            if (ItemStack.matches(old, now)) continue;
            lastEquipment.put(slot, now.copy());
            if (!old.isEmpty()) old.getAttributeModifiers().forEach(slot, (a, m) -> { AttributeInstance i = attributes.getInstance(a); if (i != null) i.removeModifier(m.id()); });
            if (!now.isEmpty()) now.getAttributeModifiers().forEach(slot, (a, m) -> { AttributeInstance i = attributes.getInstance(a); if (i != null) { i.removeModifier(m.id()); i.addTransientModifier(m); } });
            if (!level().isClientSide()) NeoForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, old, now));
        }
    }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public void onEquippedItemBroken(Item item, EquipmentSlot slot) {}
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
    /**
     * Unlike the game, food effects are rolled on both client and server, and no eating sound or
     * game event follows.
     */
    public ItemStack eat(Level level, ItemStack food, net.minecraft.world.food.FoodProperties fp) {
        for (var e : fp.effects()) if (random.nextFloat() < e.probability()) addEffect(e.effect());
        food.consume(1, this);
        return food;
    }
    public void swing(InteractionHand hand) { swing(hand, false); }
    /**
     * Unlike the game, the hand is not kept, a swing already under way restarts, and nothing is
     * sent to clients.
     */
    public void swing(InteractionHand hand, boolean update) { swinging = true; swingTime = 0; }

    // item use
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack; usingHand = hand;
        useItemRemaining = stack.getUseDuration(this);
    }
    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; useItemRemaining = 0; }
    public void releaseUsingItem() { if (!useItem.isEmpty()) useItem.releaseUsing(level(), this, useItemRemaining); stopUsingItem(); }
    protected void completeUsingItem() {
        if (!isUsingItem()) return;
        ItemStack result = useItem.finishUsingItem(level(), this);
        if (result != useItem) setItemInHand(usingHand, result);
        stopUsingItem();
    }
    protected void updatingUsingItem() {
        if (!isUsingItem()) return;
        ItemStack held = getItemInHand(usingHand);
        if (!ItemStack.isSameItem(held, useItem)) { stopUsingItem(); return; }
        useItem = held;
        useItem.onUseTick(level(), this, useItemRemaining);
        if (--useItemRemaining <= 0 && !level().isClientSide() && !useItem.getItem().useOnRelease(useItem)) completeUsingItem();
    }

    // damage and death: a hit lands unless the entity is invulnerable to it or already dying, or the incoming-damage
    // event cancels it; for a short while after a hit only the part of a new hit above the last one lands (unless the
    // source bypasses that); armour and resistance lower it; the attacker is remembered; a direct entity pushes back.
    @Override public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide() || isDeadOrDying()) return false;
        if (source.is(DamageTypeTags.IS_FIRE) && hasEffect(MobEffects.FIRE_RESISTANCE)) return false;
        LivingIncomingDamageEvent ev = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (ev.isCanceled()) return false;
        amount = Math.max(0f, ev.getAmount());
        boolean again = invulnerableTime > 0 && !source.is(DamageTypeTags.BYPASSES_COOLDOWN);
        if (again && amount <= lastHurt) return false;
        if (isSleeping()) stopSleeping();
        noActionTime = 0;
        actuallyHurt(source, again ? amount - lastHurt : amount);
        lastHurt = amount;
        lastDamageSource = source;
        if (!again) invulnerableTime = hurtTime = 10;
        if (source.getEntity() instanceof LivingEntity attacker) {
            if (attacker != this) setLastHurtByMob(attacker);
            if (attacker instanceof Player p) { lastHurtByPlayerTime = 100; }
            attacker.setLastHurtMob(this);
        }
        Entity direct = source.getDirectEntity();
        if (!again && direct != null && !source.is(DamageTypeTags.NO_KNOCKBACK)) knockback(0.4, direct.getX() - getX(), direct.getZ() - getZ());
        if (isDeadOrDying()) die(source);
        else playHurtSound(source);
        return true;
    }
    /**
     * Unlike the game, no pre- or post-damage event lets listeners change the final amount.
     */
    protected void actuallyHurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return;
        amount = getDamageAfterArmorAbsorb(source, amount);
        amount = getDamageAfterMagicAbsorb(source, amount);
        float left = Math.max(amount - getAbsorptionAmount(), 0f);
        setAbsorptionAmount(getAbsorptionAmount() - (amount - left));
        if (left != 0f) setHealth(getHealth() - left);
    }
    protected float getDamageAfterArmorAbsorb(DamageSource source, float amount) {
        if (source.is(DamageTypeTags.BYPASSES_ARMOR)) return amount;
        return CombatRules.getDamageAfterAbsorb(this, amount, source, getArmorValue(), (float) attr(Attributes.ARMOR_TOUGHNESS));
    }
    /**
     * Unlike the game, enchantment protection is not applied after resistance.
     */
    protected float getDamageAfterMagicAbsorb(DamageSource source, float amount) {
        if (source.is(DamageTypeTags.BYPASSES_EFFECTS)) return amount;
        MobEffectInstance res = getEffect(MobEffects.DAMAGE_RESISTANCE);
        if (res != null && !source.is(DamageTypeTags.BYPASSES_RESISTANCE)) amount = Math.max(amount * (25 - (res.getAmplifier() + 1) * 5) / 25f, 0f);
        return amount;
    }
    /**
     * Unlike the game, no knockback event can change the strength or cancel the push.
     */
    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - attr(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0) return;
        hurtMarked = true;
        Vec3 v = getDeltaMovement(), push = new Vec3(x, 0, z).normalize().scale(strength);
        setDeltaMovement(v.x / 2 - push.x, onGround() ? Math.min(0.4, v.y / 2 + strength) : v.y, v.z / 2 - push.z);
    }
    protected void playHurtSound(DamageSource source) { SoundEvent s = getHurtSound(source); if (s != null) playSound(s, getSoundVolume(), getVoicePitch()); }
    @Nullable protected SoundEvent getHurtSound(DamageSource source) { return null; }
    protected float getSoundVolume() { return 1f; }
    public float getVoicePitch() { return 1f; }

    /**
     * Unlike the game, no kill score is awarded and a wither kill drops no wither rose.
     */
    public void die(DamageSource source) {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        if (isRemoved() || dead) return;
        if (isSleeping()) stopSleeping();
        dead = true;
        Entity killer = source.getEntity();
        if (level() instanceof ServerLevel sl) {
            if (killer == null || killer.killedEntity(sl, this)) dropAllDeathLoot(sl, source);
            sl.broadcastEntityEvent(this, (byte) 3);
        }
        setPose(Pose.DYING);
    }
    /**
     * Unlike the game, loot and experience drop regardless of the doMobLoot game rule.
     */
    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        boolean recentlyHit = lastHurtByPlayerTime > 0;
        capturedDrops = new ArrayList<>();
        if (shouldDropLoot()) { dropFromLootTable(source, recentlyHit); dropCustomDeathLoot(level, source, recentlyHit); }
        dropEquipment();
        dropExperience(source.getEntity());
        Collection<ItemEntity> drops = capturedDrops;
        capturedDrops = null;
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, recentlyHit)).isCanceled()) drops.forEach(level::addFreshEntity);
    }
    @Nullable public Collection<ItemEntity> captureDrops() { return capturedDrops; }
    @Override @Nullable public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (capturedDrops == null) return super.spawnAtLocation(stack, yOffset);
        if (stack.isEmpty() || level().isClientSide()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getY() + yOffset, getZ(), stack);
        item.setDefaultPickUpDelay();
        capturedDrops.add(item);
        return item;
    }
    protected boolean shouldDropLoot() { return true; }
    protected void dropFromLootTable(DamageSource source, boolean recentlyHit) {}
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {}
    protected void dropEquipment() {}
    protected void dropExperience(@Nullable Entity killer) {
        if (level() instanceof ServerLevel sl && (isAlwaysExperienceDropper() || lastHurtByPlayerTime > 0 && shouldDropExperience())) {
            int xp = getExperienceReward(sl, killer);
            if (xp > 0) ExperienceOrb.award(sl, position(), xp);
        }
    }
    public boolean shouldDropExperience() { return !isBaby(); }
    protected boolean isAlwaysExperienceDropper() { return false; }
    /**
     * Unlike the game, the killer's enchantments and the experience-drop event never change the
     * base reward.
     */
    public final int getExperienceReward(ServerLevel level, @Nullable Entity killer) { return getBaseExperienceReward(); }
    protected int getBaseExperienceReward() { return 0; }
    protected void tickDeath() {
        deathTime++;
        if (deathTime >= 20 && !level().isClientSide() && !isRemoved()) remove(RemovalReason.KILLED);
    }
    @Override public void kill() { hurt(damageSources().genericKill(), Float.MAX_VALUE); }

    /**
     * Unlike the game, no fall event lets listeners change the distance or cancel, and no landing
     * sound plays.
     */
    @Override public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        int dmg = calculateFallDamage(distance, multiplier);
        if (dmg <= 0) return false;
        hurt(source, dmg);
        return true;
    }
    protected int calculateFallDamage(float distance, float multiplier) {
        MobEffectInstance jump = getEffect(MobEffects.JUMP);
        float boost = jump == null ? 0f : jump.getAmplifier() + 1;
        return Mth.ceil((distance - (float) attr(Attributes.SAFE_FALL_DISTANCE) - boost) * multiplier * attr(Attributes.FALL_DAMAGE_MULTIPLIER));
    }

    // ticking
    @Override public void tick() {
        super.tick();
        if (!level().isClientSide()) detectEquipmentUpdates();
        updatingUsingItem();
        if (swinging && ++swingTime >= 6) { swinging = false; swingTime = 0; }
        aiStep();
    }
    @Override public void baseTick() {
        super.baseTick();
        if (hurtTime > 0) hurtTime--;
        if (invulnerableTime > 0) invulnerableTime--;
        if (lastHurtByPlayerTime > 0) lastHurtByPlayerTime--;
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTimestamp > 100)) lastHurtByMob = null;
        if (isDeadOrDying()) tickDeath();
        tickEffects();
    }
    public void aiStep() {
        if (isImmobile()) { jumping = false; xxa = zza = 0f; }
        else if (!level().isClientSide()) serverAiStep();
        if (jumping && onGround()) jumpFromGround();
        travel(new Vec3(xxa, yya, zza));
        pushEntities();
    }
    protected boolean isImmobile() { return isDeadOrDying(); }
    @Override protected void onBelowWorld() { hurt(damageSources().fellOutOfWorld(), 4.0f); }
    protected void serverAiStep() {}
    protected void pushEntities() {}
    protected void jumpFromGround() { Vec3 v = getDeltaMovement(); setDeltaMovement(v.x, 0.42, v.z); }
    // Plain movement: input along the facing, gravity or levitation, floor collision (Entity.move), friction.
    public void travel(Vec3 input) {
        // Ground friction is a fixed 0.6 for every block, whereas the game reads the block below.
        float friction = onGround() ? 0.6f * 0.91f : 0.91f;
        // The game divides by the cube of the block friction alone (0.6, giving exactly
        // getSpeed()). Here the divisor is the cube of 0.6 × 0.91 ≈ 0.163, so ground input is
        // about 1.33 × getSpeed().
        float s = onGround() ? getSpeed() * (0.21600002f / (friction * friction * friction)) : 0.02f;
        if (input.lengthSqr() > 1.0E-7) {
            Vec3 in = input.lengthSqr() > 1 ? input.normalize() : input;
            in = in.scale(s);
            float sin = Mth.sin(getYRot() * Mth.DEG_TO_RAD), cos = Mth.cos(getYRot() * Mth.DEG_TO_RAD);
            setDeltaMovement(getDeltaMovement().add(in.x * cos - in.z * sin, in.y, in.z * cos + in.x * sin));
        }
        move(MoverType.SELF, getDeltaMovement());
        Vec3 v = getDeltaMovement();
        MobEffectInstance lift = getEffect(MobEffects.LEVITATION); // rises toward a speed growing with the amplifier
        double vy = lift != null ? v.y + (0.05 * (lift.getAmplifier() + 1) - v.y) * 0.2 : v.y - getGravity();
        if (onGround() && vy < 0) vy = 0;
        setDeltaMovement(v.x * friction, vy * 0.98, v.z * friction);
    }

    // save / load
    @Override public void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", getHealth());
        tag.putShort("HurtTime", (short) hurtTime);
        tag.putShort("DeathTime", (short) deathTime);
        tag.putFloat("AbsorptionAmount", getAbsorptionAmount());
        tag.put("attributes", attributes.save());
        if (!activeEffects.isEmpty()) { ListTag l = new ListTag(); for (MobEffectInstance i : activeEffects.values()) l.add(i.save()); tag.put("active_effects", l); }
        tag.putBoolean("FallFlying", false);
    }
    @Override public void readAdditionalSaveData(CompoundTag tag) {
        setAbsorptionAmount(tag.getFloat("AbsorptionAmount"));
        if (tag.contains("attributes", Tag.TAG_LIST)) attributes.load(tag.getList("attributes", Tag.TAG_COMPOUND));
        if (tag.contains("active_effects", Tag.TAG_LIST)) {
            ListTag l = tag.getList("active_effects", Tag.TAG_COMPOUND);
            for (int i = 0; i < l.size(); i++) { MobEffectInstance e = MobEffectInstance.load(l.getCompound(i)); if (e != null) { activeEffects.put(e.getEffect().value(), e); onEffectAdded(e, null); } }
        }
        if (tag.contains("Health", Tag.TAG_ANY_NUMERIC)) setHealth(tag.getFloat("Health"));
        hurtTime = tag.getShort("HurtTime");
        deathTime = tag.getShort("DeathTime");
    }
}
