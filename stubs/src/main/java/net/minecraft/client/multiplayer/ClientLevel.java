// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel, written from the mod's calls; not the game's code.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

// Stand-in: a client view reading through to the integrated server's level of the same dimension.
public class ClientLevel extends Level {
    private final ServerLevel server;
    private Map<Integer, Entity> known = new HashMap<>();

    public ClientLevel(ServerLevel server) { super(server.dimension(), true); this.server = server; }

    public ServerLevel standinServerLevel() { return server; }
    /** Stand-in: an entity the server level no longer holds leaves this view (EntityLeaveLevelEvent); called each client tick. */
    public void standinSyncEntities() {
        Map<Integer, Entity> now = new HashMap<>();
        for (Entity e : server.standinEntities()) now.put(e.getId(), e);
        // The first call after construction posts nothing, since the known map starts empty; later
        // calls post leave events for entities gone since the previous call.
        for (Entity e : known.values()) if (!now.containsKey(e.getId())) NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(e, this));
        known = now;
    }
    @Override public BlockState getBlockState(BlockPos pos) { return server.getBlockState(pos); }
    @Nullable @Override public BlockEntity getBlockEntity(BlockPos pos) { return server.getBlockEntity(pos); }
    /**
     * Changes nothing and returns false, unlike the game's client level, which writes the state
     * into its own chunk copy.
     */
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) { return false; }
    @Override public List<Entity> standinEntities() { return server.standinEntities(); }
    @Override public long getGameTime() { return server.getGameTime(); }
    @Override public long getDayTime() { return server.getDayTime(); }
    @Override public boolean addFreshEntity(Entity e) { return false; }
    @Override public int getHeight(Heightmap.Types type, int x, int z) { return server.getHeight(type, x, z); }
    @Override public void addParticle(ParticleOptions p, double x, double y, double z, double dx, double dy, double dz) { Minecraft.getInstance().particleEngine.createParticle(p, x, y, z, dx, dy, dz); }
}
