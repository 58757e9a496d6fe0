// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.living.MobEffectEvent, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.event.entity.living;

import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class MobEffectEvent extends LivingEvent {
    @Nullable protected final MobEffectInstance effectInstance;
    protected MobEffectEvent(LivingEntity entity, @Nullable MobEffectInstance instance) { super(entity); this.effectInstance = instance; }
    @Nullable public MobEffectInstance getEffectInstance() { return effectInstance; }

    public static class Applicable extends MobEffectEvent {
        public enum Result { APPLY, DEFAULT, DO_NOT_APPLY }
        private Result result = Result.DEFAULT;
        public Applicable(LivingEntity entity, MobEffectInstance instance) { super(entity, instance); }
        public void setResult(Result result) { this.result = result; }
        public Result getResult() { return result; }
    }

    public static class Added extends MobEffectEvent {
        @Nullable private final Entity source;
        /**
         * The old instance is dropped here; NeoForge keeps it and returns it from
         * getOldEffectInstance.
         */
        public Added(LivingEntity entity, @Nullable MobEffectInstance old, MobEffectInstance added, @Nullable Entity source) {
            super(entity, added);
            this.source = source;
        }
        @Nullable public Entity getEffectSource() { return source; }
    }

    public static class Remove extends MobEffectEvent implements ICancellableEvent {
        public Remove(LivingEntity entity, MobEffectInstance instance) { super(entity, instance); }
        public Holder<MobEffect> getEffect() { return effectInstance.getEffect(); }
    }

    public static class Expired extends MobEffectEvent {
        public Expired(LivingEntity entity, MobEffectInstance instance) { super(entity, instance); }
    }
}
