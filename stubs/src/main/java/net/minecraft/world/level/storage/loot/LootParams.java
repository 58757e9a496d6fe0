// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootParams, written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class LootParams {
    private final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params;

    public LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params, float luck) { this.level = level; this.params = params; }
    public ServerLevel getLevel() { return level; }
    @SuppressWarnings("unchecked") @Nullable public <T> T getParamOrNull(LootContextParam<T> p) { return (T) params.get(p); }
    /** Stand-in helper: true without an explosion, else with chance 1/radius (survives_explosion, explosion_decay, a block without a table). */
    public boolean survivesExplosion() {
        Float r = getParamOrNull(LootContextParams.EXPLOSION_RADIUS);
        return r == null || level.getRandom().nextFloat() <= 1 / r;
    }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();
        private float luck;

        public Builder(ServerLevel level) { this.level = level; }
        public ServerLevel getLevel() { return level; }
        public <T> Builder withParameter(LootContextParam<T> p, T v) { params.put(p, v); return this; }
        public <T> Builder withOptionalParameter(LootContextParam<T> p, @Nullable T v) { if (v == null) params.remove(p); else params.put(p, v); return this; }
        @SuppressWarnings("unchecked") @Nullable public <T> T getOptionalParameter(LootContextParam<T> p) { return (T) params.get(p); }
        /**
         * The param set is ignored, so no parameter is checked against it as the game does,
         * throwing on missing or disallowed ones; luck is also dropped.
         */
        public LootParams create(@Nullable Object paramSet) { return new LootParams(level, new HashMap<>(params), luck); }
    }
}
