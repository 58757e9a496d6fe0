// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.living.LivingDropsEvent, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.event.entity.living;

import java.util.Collection;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.neoforged.bus.api.ICancellableEvent;

public class LivingDropsEvent extends LivingEvent implements ICancellableEvent {
    private final Collection<ItemEntity> drops;
    /**
     * Source and recentlyHit are dropped here; NeoForge's event exposes both.
     */
    public LivingDropsEvent(LivingEntity entity, DamageSource source, Collection<ItemEntity> drops, boolean recentlyHit) {
        super(entity);
        this.drops = drops;
    }
    public Collection<ItemEntity> getDrops() { return drops; }
}
