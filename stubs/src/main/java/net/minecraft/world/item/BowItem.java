// Stand-in for Minecraft's net.minecraft.world.item.BowItem, written from the mod's calls; not the game's code.
package net.minecraft.world.item;

import java.util.function.Predicate;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;

public class BowItem extends ProjectileWeaponItem {

    public BowItem(Item.Properties properties) { super(properties); }

    public static float getPowerForTime(int ticks) { float f = ticks / 20.0F; f = (f * f + f * 2.0F) / 3.0F; return Math.min(f, 1.0F); }
    @Override public int getUseDuration(ItemStack stack, LivingEntity entity) { return 72000; }
    @Override public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.BOW; }
    @Override public Predicate<ItemStack> getAllSupportedProjectiles() { return ARROW_ONLY; }

    /** Drawing needs ammunition, unless in creative. */
    @Override public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack bow = player.getItemInHand(hand);
        if (player.getProjectile(bow).isEmpty() && !player.getAbilities().instabuild) return InteractionResultHolder.fail(bow);
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(bow);
    }
    /** Releasing fires one of the player's arrows through its item's createArrow, as fast as the bow was drawn. */
    @Override public void releaseUsing(ItemStack bow, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player) || level.isClientSide()) return;
        ItemStack ammo = player.getProjectile(bow);
        float power = getPowerForTime(getUseDuration(bow, entity) - timeLeft);
        if (ammo.isEmpty() || power < 0.1f) return;
        AbstractArrow arrow = (ammo.getItem() instanceof ArrowItem a ? a : (ArrowItem) Items.ARROW).createArrow(level, ammo, player, bow);
        arrow.shootFromRotation(player, player.getXRot(), player.getYRot(), 0f, power * 3f, 1f);
        arrow.setCritArrow(power == 1f);
        // Only creative mode is handled here: Minecraft also applies the bow's enchantments and
        // wears the bow down with each shot, and this stub does neither.
        if (player.getAbilities().instabuild) arrow.pickup = AbstractArrow.Pickup.CREATIVE_ONLY;
        else ammo.shrink(1);
        level.addFreshEntity(arrow);
    }
}
