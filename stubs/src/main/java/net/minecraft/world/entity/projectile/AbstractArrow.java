// Stand-in for Minecraft's net.minecraft.world.entity.projectile.AbstractArrow, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }

    public Pickup pickup = Pickup.DISALLOWED;
    protected boolean inGround;
    protected int inGroundTime;
    private double baseDamage = 2.0;
    private boolean crit;
    @Nullable private ItemStack pickupItemStack;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }

    /**
     * firedFromWeapon is ignored here; the game keeps the weapon for its enchantment effects.
     */
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level,
                            ItemStack pickupItemStack, @Nullable ItemStack firedFromWeapon) {
        this(type, level);
        this.pickupItemStack = pickupItemStack.copy();
        setPos(x, y, z);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level,
                            ItemStack pickupItemStack, @Nullable ItemStack firedFromWeapon) {
        this(type, owner.getX(), owner.getEyeY() - 0.1, owner.getZ(), level, pickupItemStack, firedFromWeapon);
        setOwner(owner);
        if (owner instanceof Player) pickup = Pickup.ALLOWED;
    }

    protected abstract ItemStack getDefaultPickupItem();
    protected ItemStack getPickupItem() { return getPickupItemStackOrigin().copy(); }
    protected ItemStack getPickupItemStackOrigin() { return pickupItemStack == null ? getDefaultPickupItem() : pickupItemStack; }
    public void setBaseDamage(double baseDamage) { this.baseDamage = baseDamage; }
    public double getBaseDamage() { return baseDamage; }
    public void setCritArrow(boolean crit) { this.crit = crit; }
    protected double getDefaultGravity() { return 0.05; }

    @Override
    public void tick() {
        super.tick();
        if (inGround) {
            if (!level().getBlockState(BlockPos.containing(position())).blocksMotion()) inGround = false;
            else if (++inGroundTime >= 1200 && !level().isClientSide()) discard();
            return;
        }
        Vec3 v = getDeltaMovement();
        Vec3 to = position().add(v);
        HitResult hit = findHit(position(), to);
        if (hit.getType() != HitResult.Type.MISS) {
            onHit(hit);
            if (isRemoved() || inGround || getDeltaMovement() != v) return;
        }
        setPos(to.x, to.y, to.z);
        double g = isNoGravity() ? 0 : getDefaultGravity();
        setDeltaMovement(v.scale(isInWater() ? 0.6 : 0.99).add(0, -g, 0));
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        int damage = (int) Math.ceil(Math.max(0, getDeltaMovement().length() * baseDamage));
        if (crit) damage += random.nextInt(damage / 2 + 2);
        Entity owner = getOwner();
        if (target.hurt(damageSources().arrow(this, owner == null ? this : owner), damage)) {
            if (target instanceof LivingEntity le) doPostHurtEffects(le);
            if (!level().isClientSide()) discard();
        } else {
            setDeltaMovement(getDeltaMovement().scale(-0.1));
        }
    }

    protected void doPostHurtEffects(LivingEntity target) {}

    @Override
    protected void onHitBlock(BlockHitResult result) {
        super.onHitBlock(result);
        Vec3 at = result.getLocation();
        setPos(at.x, at.y, at.z);
        setDeltaMovement(Vec3.ZERO);
        inGround = true;
        crit = false;
    }

    @Override
    public void playerTouch(Player player) {
        // CREATIVE_ONLY arrows are never picked up here; in the game a creative player's touch
        // removes them.
        if (level().isClientSide() || !inGround || pickup != Pickup.ALLOWED) return;
        if (player.getInventory().add(getPickupItem())) discard();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("inGround", inGround);
        tag.putByte("pickup", (byte) pickup.ordinal());
        tag.putDouble("damage", baseDamage);
        tag.putBoolean("crit", crit);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inGround = tag.getBoolean("inGround");
        pickup = Pickup.values()[tag.getByte("pickup") % 3];
        if (tag.contains("damage")) baseDamage = tag.getDouble("damage");
        crit = tag.getBoolean("crit");
    }
}
