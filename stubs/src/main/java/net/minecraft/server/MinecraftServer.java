// Stand-in for Minecraft's net.minecraft.server.MinecraftServer, written from the mod's calls; not the game's code.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.io.IOException;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;
import javax.annotation.Nullable;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.StandinClasspath;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

// Stand-in: the integrated server of a single-player game, over a world folder (level.dat + per-dimension data/).
public class MinecraftServer implements CommandSource {
    private final Path worldPath;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final WorldData worldData = new WorldData();
    private final GameRules gameRules = new GameRules();
    private final StructureTemplateManager structureManager = new StructureTemplateManager();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Scoreboard scoreboard = new Scoreboard();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final CompoundTag savedLevels;
    private final boolean newWorld;
    private Commands commands;
    private int tickCount;
    @Nullable private GameProfile owner;

    /** Stand-in constructor: opens (or creates) the world in the folder; makes the overworld, nether, end and each data/<ns>/dimension/<path>.json on the classpath. */
    public MinecraftServer(Path worldPath) {
        this.worldPath = worldPath;
        CompoundTag data = null;
        try { data = NbtIo.read(worldPath.resolve("level.dat")); } catch (IOException ignored) { }
        newWorld = data == null;
        if (data == null) data = new CompoundTag();
        savedLevels = data.getCompound("Levels");
        if (data.contains("Seed")) worldData.setSeed(data.getLong("Seed"));
        if (data.contains("Difficulty")) worldData.setDifficulty(Difficulty.byId(data.getInt("Difficulty")));
        ServerLifecycleHooks.setCurrentServer(this);
        createLevel(Level.OVERWORLD);
        createLevel(Level.NETHER);
        createLevel(Level.END);
        for (String f : StandinClasspath.list("data/").keySet()) {
            String[] parts = f.split("/", 4);
            if (parts.length == 4 && parts[2].equals("dimension") && f.endsWith(".json"))
                createLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath(parts[1], parts[3].substring(0, parts[3].length() - 5))));
        }
        if (newWorld) NeoForge.EVENT_BUS.post(new LevelEvent.CreateSpawnPosition(overworld()));
    }

    /** Stand-in: creates (once) the level of a dimension, e.g. one the mod's data declares. */
    public ServerLevel createLevel(ResourceKey<Level> key) {
        ServerLevel l = levels.get(key);
        if (l != null) return l;
        Path dir = key == Level.OVERWORLD ? worldPath.resolve("data")
                : worldPath.resolve("dimensions").resolve(key.location().getNamespace()).resolve(key.location().getPath()).resolve("data");
        l = new ServerLevel(this, key, dir);
        CompoundTag t = savedLevels.getCompound(key.location().toString());
        l.setGameTime(t.getLong("GameTime"));
        l.setDayTime(t.getLong("DayTime"));
        if (t.contains("SpawnY")) l.setDefaultSpawnPos(new BlockPos(t.getInt("SpawnX"), t.getInt("SpawnY"), t.getInt("SpawnZ")), 0f);
        int[] s = t.getIntArray("Structures");
        for (int i = 0; i + 5 < s.length; i += 6)
            l.structureManager().starts.add(new StructureStart(null, List.of(new StructurePiece(new BoundingBox(s[i], s[i + 1], s[i + 2], s[i + 3], s[i + 4], s[i + 5])) {})));
        levels.put(key, l);
        return l;
    }

    @Nullable public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public Iterable<ServerLevel> getAllLevels() { return new ArrayList<>(levels.values()); }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands == null ? commands = new Commands() : commands; }
    public int getTickCount() { return tickCount; }
    public WorldData getWorldData() { return worldData; }
    public GameRules getGameRules() { return gameRules; }
    public StructureTemplateManager getStructureManager() { return structureManager; }
    public ServerAdvancementManager getAdvancements() { return advancements; }
    public Scoreboard getScoreboard() { return scoreboard; }
    public RegistryAccess registryAccess() { return RegistryAccess.STANDIN; }
    public Path getWorldPath(LevelResource r) { return worldPath.resolve(r.id()).normalize(); }
    public void setSingleplayerProfile(@Nullable GameProfile p) { owner = p; }
    @Nullable public GameProfile getSingleplayerProfile() { return owner; }
    /**
     * With no singleplayer profile set, this returns true for any player, where the game returns
     * false.
     */
    public boolean isSingleplayerOwner(GameProfile p) { return owner == null || owner.getName().equals(p.getName()); }
    public void sendSystemMessage(Component c) { System.out.println("[command] " + c.getString()); }
    /**
     * This always queues the task for the next tickServer, even on the server thread, where the
     * game runs it at once.
     */
    public void execute(Runnable r) { tasks.add(r); }

    /** One server tick: ServerTickEvent.Pre, queued tasks, each level's tick, ServerTickEvent.Post. */
    public void tickServer(BooleanSupplier hasTime) {
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        // Queued tasks run here, inside the tick and after ServerTickEvent.Pre, where the game
        // runs them between ticks; this tick also never autosaves, unlike the game's tickServer.
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
        for (ServerLevel l : getAllLevels()) l.tick(hasTime);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /** Stand-in: writes every level's SavedData and level.dat (times, spawn, structures' boxes, seed, difficulty). */
    public void saveAll() {
        CompoundTag root = new CompoundTag(), ls = new CompoundTag();
        for (ServerLevel l : levels.values()) {
            l.save();
            CompoundTag t = new CompoundTag();
            t.putLong("GameTime", l.getGameTime());
            t.putLong("DayTime", l.getDayTime());
            BlockPos s = l.getSharedSpawnPos();
            t.putInt("SpawnX", s.getX()); t.putInt("SpawnY", s.getY()); t.putInt("SpawnZ", s.getZ());
            List<Integer> boxes = new ArrayList<>();
            for (StructureStart st : l.structureManager().starts) {
                BoundingBox b = st.getBoundingBox();
                boxes.addAll(List.of(b.minX(), b.minY(), b.minZ(), b.maxX(), b.maxY(), b.maxZ()));
            }
            t.putIntArray("Structures", boxes);
            ls.put(l.dimension().location().toString(), t);
        }
        root.put("Levels", ls);
        root.putLong("Seed", worldData.getSeed());
        root.putInt("Difficulty", worldData.getDifficulty().getId());
        try { NbtIo.write(root, worldPath.resolve("level.dat")); } catch (IOException e) { System.err.println("[standin] could not save level.dat: " + e); }
    }

    /** Stand-in: saves and stops (the host posts ServerStopping/ServerStopped around it). */
    public void stop() {
        saveAll();
    }
}
