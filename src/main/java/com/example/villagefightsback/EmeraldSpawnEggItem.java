/*
 * A spawn egg for emerald units that checks the population cap at the clicked point before
 * spawning. At the cap it tells the player why and fails; otherwise it falls back to normal
 * spawn-egg behaviour.
 */
package com.example.villagefightsback;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;

public class EmeraldSpawnEggItem extends DeferredSpawnEggItem {
    public EmeraldSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int bg, int hl, Item.Properties props) {
        super(type, bg, hl, props);
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Level level = ctx.getLevel();
        // Only the server level runs the check; client-side calls go straight to super.
        if (!level.isClientSide() && level instanceof ServerLevel sl
                && EmeraldPopulation.atCap(sl, ctx.getClickLocation())) {
            Player p = ctx.getPlayer();
            // A use without a player has no one to message, so only the failure result is
            // returned.
            if (p != null) {
                // The true argument shows the text on the action bar rather than in chat.
                p.displayClientMessage(Component.literal(
                        "Too many emerald units nearby (cap " + Config.emeraldMobsMaxNumber()
                                + "). No emerald unit was spawned."), true);
            }
            return InteractionResult.FAIL; // egg not consumed
        }
        // A unit spawned here still passes through EmeraldPopulation.onJoin, which checks the cap
        // again at the entity's own position.
        return super.useOn(ctx);
    }
}
