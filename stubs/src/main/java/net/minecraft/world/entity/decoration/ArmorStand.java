// Stand-in for Minecraft's net.minecraft.world.entity.decoration.ArmorStand, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.decoration;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ArmorStand extends LivingEntity {
    private boolean showArms;
    private boolean small;
    private boolean noBasePlate;

    public ArmorStand(EntityType<? extends ArmorStand> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAttributes() { return LivingEntity.createLivingAttributes(); }

    public boolean isShowArms() { return showArms; }

    /** A right click hands the held item to the stand's empty hand, if it has arms. */
    @Override
    public InteractionResult interactAt(Player player, Vec3 at, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        // Narrower than the game's stand, which chooses the slot from the held item or clicked
        // height and swaps items; here only an empty main hand on an armed stand takes one.
        if (held.isEmpty() || !showArms || !getMainHandItem().isEmpty()) return InteractionResult.PASS;
        setItemSlot(EquipmentSlot.MAINHAND, held.split(1));
        return InteractionResult.SUCCESS;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("ShowArms", showArms);
        tag.putBoolean("Small", small);
        tag.putBoolean("NoBasePlate", noBasePlate);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        showArms = tag.getBoolean("ShowArms");
        small = tag.getBoolean("Small");
        noBasePlate = tag.getBoolean("NoBasePlate");
    }
}
