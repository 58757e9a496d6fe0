/*
 * Lets a player bring a buried villager back by right-clicking a memorial block with the item
 * registered as mca:scythe. The handler runs only on the server and checks the held item and the
 * grave first. It then takes the stored NBT out of the grave and spawns the entity from it. Only
 * on a successful spawn are the grave unregistered and the block destroyed, the trigger fired,
 * effects played and the click consumed.
 */
package com.example.villagefightsback;

import com.example.villagefightsback.compat.MCATombstones;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Right-clicking a memorial block with an MCA {@code mca:scythe}
 * resurrects the buried villager: their NBT is read back, the entity is
 * spawned at the block's position, and the grave is destroyed.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class MemorialScytheEvents {

    /**
     * Holds only a static event handler, so it is never instantiated.
     */
    private MemorialScytheEvents() {}

    private static final ResourceLocation MCA_SCYTHE = ResourceLocation.fromNamespaceAndPath("mca", "scythe");

    @SubscribeEvent
    public static void onScytheOnMemorial(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        ItemStack held = event.getItemStack();
        // Compares by registry id rather than by item class, so no MCA class is referenced and any
        // other held item returns early.
        if (!MCA_SCYTHE.equals(BuiltInRegistries.ITEM.getKey(held.getItem()))) return;
        BlockPos pos = event.getPos();
        // Clicks on non-memorial blocks, or on empty memorials, fall through to normal interaction
        // untouched.
        if (!(level.getBlockEntity(pos) instanceof MemorialBlockEntity grave) || !grave.hasOccupant()) return;

        CompoundTag occupant = grave.takeOccupant();
        if (occupant == null) return;
        // If spawning fails, the taken tag is buried back into the same grave with its current
        // epitaph, and the block and the event are left alone.
        if (!Graves.spawnFromNbt(level, pos, occupant)) { grave.bury(occupant, grave.epitaph()); return; }

        MCATombstones.unregisterGrave(level, pos);
        // The false flag destroys the block without dropping it as an item.
        level.destroyBlock(pos, false);
        if (event.getEntity() instanceof ServerPlayer sp) ModTriggers.RESURRECTION.get().trigger(sp);
        level.sendParticles(ParticleTypes.SOUL, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, 40, 0.4, 0.8, 0.4, 0.02);
        level.playSound(null, pos, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 1.0F, 1.4F);
        // Cancelling with CONSUME ends the interaction here, so the block's and the item's own
        // right-click behaviour do not also run.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.CONSUME);
    }
}
