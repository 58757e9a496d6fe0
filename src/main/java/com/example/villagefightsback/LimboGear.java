package com.example.villagefightsback;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Checks on what Limbo armor an entity wears, plus contact block breaking.
 */
public final class LimboGear {

    /** Ancient debris destroy hardness — the upper bound (exclusive) of soft blocks. */
    public static final float ANCIENT_DEBRIS_HARDNESS = 30F;

    private LimboGear() {}

    public static boolean isLimboPiece(ItemStack stack) {
        return stack.getItem() == ModArmor.LIMBO_HELMET.get()
            || stack.getItem() == ModArmor.LIMBO_CHESTPLATE.get()
            || stack.getItem() == ModArmor.LIMBO_ELYTRA_CHESTPLATE.get()
            || stack.getItem() == ModArmor.LIMBO_LEGGINGS.get()
            || stack.getItem() == ModArmor.LIMBO_BOOTS.get();
    }

    /** The chest slot takes the chestplate OR the elytra variant. */
    private static boolean isLimboChest(ItemStack stack) {
        return stack.getItem() == ModArmor.LIMBO_CHESTPLATE.get()
            || stack.getItem() == ModArmor.LIMBO_ELYTRA_CHESTPLATE.get();
    }

    /** How many of the four armor slots hold any Limbo piece. */
    public static int wornCount(LivingEntity e) {
        // Counts any Limbo piece in any armor slot. A count of 4 therefore does not imply
        // hasFullSet.
        int n = 0;
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST,
                EquipmentSlot.LEGS, EquipmentSlot.FEET})
            if (isLimboPiece(e.getItemBySlot(slot))) n++;
        return n;
    }

    /** True when every armor slot holds the Limbo piece meant for it. */
    public static boolean hasFullSet(LivingEntity e) {
        return e.getItemBySlot(EquipmentSlot.HEAD).getItem() == ModArmor.LIMBO_HELMET.get()
            && isLimboChest(e.getItemBySlot(EquipmentSlot.CHEST))
            && e.getItemBySlot(EquipmentSlot.LEGS).getItem() == ModArmor.LIMBO_LEGGINGS.get()
            && e.getItemBySlot(EquipmentSlot.FEET).getItem() == ModArmor.LIMBO_BOOTS.get();
    }

    /** Whether the stack is Limbo-material armor for the given slot. */
    public static boolean isPieceForSlot(ItemStack stack, EquipmentSlot slot) {
        // Matches any ArmorItem made of the Limbo material, not just the five items listed in
        // isLimboPiece.
        return stack.getItem() instanceof ArmorItem armor
            && armor.getMaterial().value() == LimboArmorMaterial.INSTANCE.value()
            && armor.getEquipmentSlot() == slot;
    }

    /** The fake lookalike blocks, which contact breaking leaves alone. */
    public static boolean isPhaseDoor(BlockState s) {
        return s.getBlock() instanceof FakeCobblestoneBlock
            || s.getBlock() instanceof FakeObsidianBlock
            || s.getBlock() instanceof FakeBedrockBlock;
    }

    /**
     * Destroys (with drops) every block touching the entity's hitbox, unless
     * it is air, a phase door, unbreakable, at least as hard as ancient
     * debris, or bedrock.
     */
    public static void breakSoftBlocksOnContact(LivingEntity e) {
        if (!(e.level() instanceof ServerLevel level)) return;
        AABB box = e.getBoundingBox();
        // The margin pulls in blocks that sit flush against the sides and top. At the feet it
        // pushes upward instead: standing at y = 64.0 floors to 64, so the floor block at 63 is
        // spared.
        double m = 0.02;
        int minX = Mth.floor(box.minX - m), maxX = Mth.floor(box.maxX + m);
        int minZ = Mth.floor(box.minZ - m), maxZ = Mth.floor(box.maxZ + m);
        int feetY = Mth.floor(box.minY + m), topY = Mth.floor(box.maxY + m);

        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int y = feetY; y <= topY; y++)
            for (int x = minX; x <= maxX; x++)
                for (int z = minZ; z <= maxZ; z++) {
                    cursor.set(x, y, z);
                    BlockState state = level.getBlockState(cursor);
                    if (state.isAir() || isPhaseDoor(state)) continue;
                    float hardness = state.getDestroySpeed(level, cursor);
                    // Hardness -1 marks unbreakable blocks. The upper bound also keeps ancient
                    // debris (30) and obsidian (50).
                    if (hardness < 0F /* unbreakable */ || hardness >= ANCIENT_DEBRIS_HARDNESS) continue;
                    if (state.is(Blocks.BEDROCK)) continue;
                    // cursor is mutable and reused, so destroyBlock gets a fixed copy. Drops are
                    // on, and the entity is credited as breaker.
                    level.destroyBlock(cursor.immutable(), true, e);
                }
    }

    /** Whether any bedrock block lies within the entity's hitbox. */
    public static boolean touchesBedrock(Entity e) {
        AABB box = e.getBoundingBox();
        // There is no margin here. A box edge exactly on a block boundary still includes the next
        // block, because containing floors the coordinate.
        BlockPos min = BlockPos.containing(box.minX, box.minY, box.minZ);
        BlockPos max = BlockPos.containing(box.maxX, box.maxY, box.maxZ);
        for (BlockPos p : BlockPos.betweenClosed(min, max))
            if (e.level().getBlockState(p).is(Blocks.BEDROCK)) return true;
        return false;
    }
}
