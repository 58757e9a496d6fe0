// Stand-in for Minecraft's net.minecraft.world.entity.player.Player, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.Container;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;

public abstract class Player extends LivingEntity {
    static { DefaultAttributes.put(EntityType.PLAYER, createAttributes().build()); }

    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    protected FoodData foodData = new FoodData();
    public int experienceLevel, totalExperience;
    public float experienceProgress;
    /** The open container's menu, or null when none is open. */
    @Nullable public AbstractContainerMenu containerMenu;
    private int containerCounter;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0f);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0);
    }

    public GameProfile getGameProfile() { return gameProfile; }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public FoodData getFoodData() { return foodData; }
    public boolean isCreative() { return abilities.instabuild; }
    /**
     * Always false here; the game answers from the player's game mode.
     */
    @Override public boolean isSpectator() { return false; }
    @Override public Component getName() { return Component.literal(gameProfile.getName()); }
    @Override public String getScoreboardName() { return gameProfile.getName(); }
    public boolean canEat(boolean alwaysEdible) { return abilities.invulnerable || alwaysEdible || foodData.needsFood(); }
    public boolean hasCorrectToolForDrops(net.minecraft.world.level.block.state.BlockState state) { return !state.requiresCorrectToolForDrops() || getMainHandItem().isCorrectToolForDrops(state); }
    @Override public ItemStack eat(Level level, ItemStack food, net.minecraft.world.food.FoodProperties fp) { foodData.eat(fp); return super.eat(level, food, fp); }
    /**
     * The actionBar flag is ignored: the message always goes out as a system message.
     */
    public void displayClientMessage(Component message, boolean actionBar) { sendSystemMessage(message); }
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {}
    /**
     * Empty here, so attacks never drain food; the game adds the exhaustion to the food data
     * unless abilities make the player invulnerable.
     */
    public void causeFoodExhaustion(float exhaustion) {}
    public boolean hasPermissions(int level) { return false; }
    /**
     * A flat 7 points per level here, where the game's cost grows with the level; 10 points at
     * level 0 give level 1 with progress 3/7.
     */
    public void giveExperiencePoints(int xp) { totalExperience += xp; experienceProgress += xp / 7f; while (experienceProgress >= 1f) { experienceProgress--; experienceLevel++; } }

    // equipment lives in the inventory
    @Override public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case BODY -> ItemStack.EMPTY;
            default -> inventory.armor.get(slot.getIndex());
        };
    }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            case BODY -> { return; }
            default -> inventory.armor.set(slot.getIndex(), stack);
        }
        detectEquipmentUpdates();
    }

    // The plain attack: the attack-damage attribute (main-hand modifiers included), a fall crit, knockback, Item.hurtEnemy.
    public void attack(Entity target) {
        if (!target.isAttackable() || target.skipAttackInteraction(this)) return;
        float damage = (float) attr(Attributes.ATTACK_DAMAGE);
        if (damage <= 0f) return;
        ItemStack weapon = getMainHandItem();
        DamageSource source = damageSources().playerAttack(this);
        if (fallDistance > 0f && !onGround() && !isPassenger() && target instanceof LivingEntity) damage *= 1.5f;
        if (!target.hurt(source, damage)) return;
        float kb = (float) attr(Attributes.ATTACK_KNOCKBACK) + (isSprinting() ? 1f : 0f);
        if (kb > 0f && target instanceof LivingEntity le) {
            le.knockback(kb * 0.5, Math.sin(getYRot() * Math.PI / 180.0), -Math.cos(getYRot() * Math.PI / 180.0));
            setDeltaMovement(getDeltaMovement().multiply(0.6, 1.0, 0.6));
            setSprinting(false);
        }
        setLastHurtMob(target);
        if (target instanceof LivingEntity le && !weapon.isEmpty() && weapon.hurtEnemy(le, this)) weapon.postHurtEnemy(le, this);
        causeFoodExhaustion(0.1f);
    }

    /** Opens a container: the open one closes, the container's startOpen (a set loot table is rolled in), then PlayerContainerEvent.Open. */
    public void openMenu(Container container) {
        closeContainer();
        container.startOpen(this);
        containerMenu = new ChestMenu(++containerCounter, container);
        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Open(this, containerMenu));
    }
    /** Closes the open container: PlayerContainerEvent.Close, then the menu's removed. */
    public void closeContainer() {
        if (containerMenu == null) return;
        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, containerMenu));
        containerMenu.removed(this);
        containerMenu = null;
    }

    /** The ammunition a weapon would fire: a supported one in hand, else the first in the inventory, else an arrow in creative. */
    public ItemStack getProjectile(ItemStack weapon) {
        if (!(weapon.getItem() instanceof ProjectileWeaponItem w)) return ItemStack.EMPTY;
        ItemStack held = ProjectileWeaponItem.getHeldProjectile(this, w.getSupportedHeldProjectiles());
        if (!held.isEmpty()) return held;
        for (int i = 0; i < inventory.getContainerSize(); i++) if (w.getAllSupportedProjectiles().test(inventory.getItem(i))) return inventory.getItem(i);
        return abilities.instabuild ? new ItemStack(Items.ARROW) : ItemStack.EMPTY;
    }

    @Nullable public ItemEntity drop(ItemStack stack, boolean throwRandomly) { return drop(stack, throwRandomly, false); }
    @Nullable public ItemEntity drop(ItemStack stack, boolean throwRandomly, boolean traceItem) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        if (throwRandomly) { float f = random.nextFloat() * 0.5f, g = random.nextFloat() * 6.2831855f; item.setDeltaMovement(-Math.sin(g) * f, 0.2, Math.cos(g) * f); }
        else { double r = Math.toRadians(getYRot()), p = Math.toRadians(getXRot()); item.setDeltaMovement(-Math.sin(r) * Math.cos(p) * 0.3, -Math.sin(p) * 0.3 + 0.1, Math.cos(r) * Math.cos(p) * 0.3); }
        if (captureDrops() != null) captureDrops().add(item); else level().addFreshEntity(item);
        return item;
    }

    @Override public void aiStep() {
        super.aiStep();
        inventory.tick();
        if (!level().isClientSide() && isAlive()) for (Entity e : level().getEntities(this, getBoundingBox().inflate(1.0, 0.5, 1.0))) if (!e.isRemoved()) e.playerTouch(this);
    }
    /**
     * Ignores keepInventory, which the game checks before dropping.
     */
    @Override protected void dropEquipment() { inventory.dropAll(); }
    /**
     * Level 20 gives min(140, 100) = 100, even under keepInventory, where the game gives 0.
     */
    @Override protected int getBaseExperienceReward() { return Math.min(experienceLevel * 7, 100); }
    @Override protected boolean isAlwaysExperienceDropper() { return true; }
    // Players are not removed after the death animation; respawning is the server's business.
    @Override protected void tickDeath() { deathTime++; }

    @Override public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.put("Inventory", inventory.save(new ListTag()));
        tag.putInt("SelectedItemSlot", inventory.selected);
        tag.putInt("XpLevel", experienceLevel);
        tag.putInt("XpTotal", totalExperience);
        tag.putFloat("XpP", experienceProgress);
        tag.putInt("foodLevel", foodData.getFoodLevel());
        abilities.addSaveData(tag);
    }
    @Override public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inventory.load(tag.getList("Inventory", Tag.TAG_COMPOUND));
        inventory.selected = tag.getInt("SelectedItemSlot");
        experienceLevel = tag.getInt("XpLevel");
        totalExperience = tag.getInt("XpTotal");
        experienceProgress = tag.getFloat("XpP");
        // Saturation and exhaustion, which the game also saves, are not restored.
        if (tag.contains("foodLevel")) foodData.setFoodLevel(tag.getInt("foodLevel"));
        abilities.loadSaveData(tag);
    }
}
