/*
 * A hoe-based item that keeps a soul count in its custom data and spends one soul to raise an
 * occupied grave. souls, addSoul, spendSoul and setSouls read and write that count. useOn, on the
 * server, looks for a grave recognised by MCATombstones or a MemorialBlockEntity with an occupant,
 * and requires at least one soul. It raises the occupant and only then spends the soul, fires
 * triggers and a packet for a server player, and shows particles and sound. raiseFromMemorial puts
 * the occupant back if spawning fails.
 */
package com.example.villagefightsback;

import com.example.villagefightsback.compat.MCATombstones;
import com.example.villagefightsback.network.ModNetwork;
import com.example.villagefightsback.network.ScytheSavePacket;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * The Limbo Scythe, a hoe made of the Limbo tool tier that:
 *
 * <ul>
 *   <li>Right-clicking a dead villager's grave (either an MCA
 *       tombstone or our own {@link MemorialBlockEntity}) consumes a
 *       stored soul and resurrects the occupant in place.</li>
 *   <li>Accumulates up to 16 souls. Each kill of an entity with at
 *       least 20 max HP charges one soul on the scythe in the killer's
 *       main hand.</li>
 * </ul>
 */
public class LimboScytheItem extends HoeItem {
    /** Minimum max health of a killed entity for the kill to yield a soul. */
    public static final float SOUL_HEALTH_MIN = 20.0F;
    /**
     * The cap is enforced only by addSoul; setSouls stores whatever it is given.
     */
    public static final int MAX_SOULS = 16;

    /**
     * Key inside the item's custom data tag; renaming it would make existing scythes read as
     * having zero souls.
     */
    private static final String NBT_SOULS = "vgun_souls";

    /**
     * Uses the Limbo tier with an attack-damage modifier of 3.0 and an attack-speed modifier of
     * -3.0.
     */
    public LimboScytheItem(Item.Properties properties) {
        super(LimboToolTier.INSTANCE, properties.attributes(
                HoeItem.createAttributes(LimboToolTier.INSTANCE, 3.0F, -3.0F)));
    }

    /** Read the soul count from the item's custom data. */
    public static int souls(ItemStack stack) {
        // A stack without custom data, or whose tag lacks the key, reads as 0.
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        return data == null ? 0 : data.copyTag().getInt(NBT_SOULS);
    }

    /** @return true if a soul was added, false if at max (no change). */
    public static boolean addSoul(ItemStack stack) {
        // Example: at 15 souls this stores 16 and returns true; at 16 it returns false and leaves
        // the stack unchanged.
        int cur = souls(stack);
        if (cur >= MAX_SOULS) return false;
        setSouls(stack, cur + 1);
        return true;
    }

    /**
     * Clamped at zero, so spending from an empty scythe leaves it at 0.
     */
    private static void spendSoul(ItemStack stack) {
        int cur = souls(stack);
        setSouls(stack, Math.max(0, cur - 1));
    }

    private static void setSouls(ItemStack stack, int souls) {
        // Starts from an empty CustomData when none exists and edits a copy of the tag, so other
        // keys in the custom data are kept.
        stack.update(DataComponents.CUSTOM_DATA, CustomData.EMPTY, cd -> {
            CompoundTag t = cd.copyTag();
            t.putInt(NBT_SOULS, souls);
            return CustomData.of(t);
        });
    }

    /**
     * Always shows the enchantment glint, whether or not the item is enchanted.
     */
    @Override
    public boolean isFoil(ItemStack stack) { return true; }

    // -- revive grave --------------------------------------------------------

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Level level = ctx.getLevel();
        // On the client this returns SUCCESS without any checks; every check and effect runs on
        // the server.
        if (!(level instanceof ServerLevel serverLevel)) return InteractionResult.SUCCESS;
        BlockPos pos = ctx.getClickedPos();
        ItemStack stack = ctx.getItemInHand();

        // Both kinds of grave are checked; if both are present, the raise below goes through
        // MCATombstones.
        boolean mcaGrave = MCATombstones.isOccupiedGrave(serverLevel, pos);
        boolean ourGrave = serverLevel.getBlockEntity(pos) instanceof MemorialBlockEntity m
                && m.hasOccupant();
        // PASS leaves blocks that are not occupied graves to normal handling.
        if (!mcaGrave && !ourGrave) return InteractionResult.PASS;

        // An empty scythe on a grave still consumes the click and only shows a hint.
        if (souls(stack) <= 0) {
            tell(ctx, "The scythe holds no soul. Reap something worthy first.", ChatFormatting.GRAY);
            return InteractionResult.CONSUME;
        }

        boolean raised = mcaGrave
                ? MCATombstones.raise(serverLevel, pos)
                : raiseFromMemorial(serverLevel, pos);
        // A failed raise returns PASS and keeps the soul.
        if (!raised) return InteractionResult.PASS;

        // The soul is spent only after a successful raise.
        spendSoul(stack);
        // Triggers and the packet are sent only when the user is a server player; uses with no
        // player skip them.
        if (ctx.getPlayer() instanceof ServerPlayer sp) {
            ModTriggers.RESURRECTION.get().trigger(sp);
            ModTriggers.SCYTHE_SAVE.get().trigger(sp);
            ModNetwork.sendTo(sp, new ScytheSavePacket());
        }
        // Shows 40 soul particles centered one block above the grave, spread 0.4, 0.8 and 0.4
        // blocks, with a speed of 0.02.
        serverLevel.sendParticles(ParticleTypes.SOUL,
                pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                40, 0.4, 0.8, 0.4, 0.02);
        // Passing a null player plays the sound to everyone nearby, including the user.
        serverLevel.playSound(null, pos, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 1.0F, 1.4F);
        tell(ctx, "A soul returns to the village.", ChatFormatting.GREEN);
        return InteractionResult.CONSUME;
    }

    /**
     * takeOccupant empties the grave. If spawnFromNbt fails, the same occupant is buried again
     * with the existing epitaph, so the grave is left as it was.
     */
    private static boolean raiseFromMemorial(ServerLevel level, BlockPos pos) {
        if (!(level.getBlockEntity(pos) instanceof MemorialBlockEntity grave)) return false;
        CompoundTag occupant = grave.takeOccupant();
        if (occupant == null) return false;
        if (!Graves.spawnFromNbt(level, pos, occupant)) { grave.bury(occupant, grave.epitaph()); return false; }
        // On success the grave registration is removed and the block is destroyed without drops.
        MCATombstones.unregisterGrave(level, pos);
        level.destroyBlock(pos, /* drop */ false);
        return true;
    }

    /**
     * Shows the message on the action bar, and only when a player caused the use.
     */
    private static void tell(UseOnContext ctx, String msg, ChatFormatting colour) {
        if (ctx.getPlayer() != null) {
            ctx.getPlayer().displayClientMessage(
                    Component.literal(msg).withStyle(colour), true);
        }
    }

    /**
     * The soul line is added after the tooltip lines that HoeItem adds.
     */
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                 List<Component> lines,
                                 TooltipFlag flag) {
        super.appendHoverText(stack, context, lines, flag);
        lines.add(Component.literal(
                "Souls: " + souls(stack) + " / " + MAX_SOULS)
                .withStyle(ChatFormatting.AQUA));
    }
}
