// Stand-in for Minecraft's net.minecraft.world.entity.ai.Brain, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.phys.Vec3;

// Memories only (every type counts as registered); tick() walks a mob to its WALK_TARGET memory.
public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();

    public Brain() {}

    @SuppressWarnings("unchecked")
    public <U> Optional<U> getMemory(MemoryModuleType<U> type) { return Optional.ofNullable((U) memories.get(type)); }
    public <U> void eraseMemory(MemoryModuleType<U> type) { memories.remove(type); }
    public <U> void setMemory(MemoryModuleType<U> type, U value) { if (value == null) memories.remove(type); else memories.put(type, value); }

    public boolean checkMemory(MemoryModuleType<?> type, MemoryStatus status) {
        return switch (status) {
            // Every memory type counts as registered in this stub, unlike the game's Brain, which
            // answers true here only for memory types the brain was built with.
            case REGISTERED -> true;
            case VALUE_PRESENT -> memories.containsKey(type);
            case VALUE_ABSENT -> !memories.containsKey(type);
        };
    }


    /**
     * No sensors or behaviors run in this stub, unlike the game's Brain, whose tick runs both.
     */
    public void tick(ServerLevel level, E entity) {
        if (!(entity instanceof Mob mob)) return;
        WalkTarget wt = (WalkTarget) memories.get(MemoryModuleType.WALK_TARGET);
        if (wt == null) return;
        Vec3 p = wt.getTarget().currentPosition();
        double close = Math.max(1.0, wt.getCloseEnoughDist());
        if (mob.position().distanceToSqr(p) <= close * close) { memories.remove(MemoryModuleType.WALK_TARGET); return; }
        mob.getNavigation().moveTo(p.x, p.y, p.z, wt.getSpeedModifier());
    }
}
