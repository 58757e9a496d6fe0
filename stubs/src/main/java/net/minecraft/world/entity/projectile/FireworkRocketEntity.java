// Stand-in for Minecraft's net.minecraft.world.entity.projectile.FireworkRocketEntity, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FireworkRocketEntity extends Projectile implements ItemSupplier {
    private ItemStack stack = ItemStack.EMPTY;
    private int life;
    private int lifetime = 30;

    public FireworkRocketEntity(EntityType<? extends FireworkRocketEntity> type, Level level) { super(type, level); }

    public FireworkRocketEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.FIREWORK_ROCKET, level);
        setPos(x, y, z);
        this.stack = stack.copy();
        // Ignores the stack's flight duration, which the game multiplies by 10; lifetime is 10 to
        // 21 ticks.
        lifetime = 10 + random.nextInt(6) + random.nextInt(7);
        setDeltaMovement((random.nextDouble() - 0.5) * 0.005, 0.05, (random.nextDouble() - 0.5) * 0.005);
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 v = getDeltaMovement().multiply(1.15, 1.0, 1.15).add(0, 0.04, 0);
        setDeltaMovement(v);
        setPos(getX() + v.x, getY() + v.y, getZ() + v.z);
        // Vanishes without exploding.
        if (++life > lifetime && !level().isClientSide()) discard();
    }

    @Override
    public ItemStack getItem() { return stack.isEmpty() ? new ItemStack(Items.FIREWORK_ROCKET) : stack; }
}
