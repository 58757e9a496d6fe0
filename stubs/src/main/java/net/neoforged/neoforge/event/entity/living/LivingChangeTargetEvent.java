// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

public class LivingChangeTargetEvent extends LivingEvent implements ICancellableEvent {
    private final LivingEntity original;
    private LivingEntity newTarget;
    public LivingChangeTargetEvent(LivingEntity entity, LivingEntity newTarget) {
        super(entity);
        this.original = newTarget;
        this.newTarget = newTarget;
    }
    /**
     * Always the original target here; NeoForge's event lets listeners replace it.
     */
    public LivingEntity getNewAboutToBeSetTarget() { return newTarget; }
    public LivingEntity getOriginalAboutToBeSetTarget() { return original; }
}
