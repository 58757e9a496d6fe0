// The stand-in's start: it plays the host's part (FML loading the mod, and a single-player game with its
// integrated server and client) so the mod runs without Minecraft. Not FML's or the game's code.
package standin;

import com.mojang.authlib.GameProfile;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import net.minecraft.advancements.StandinAdvancements;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import com.google.gson.JsonParser;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.StandinClasspath;
import net.minecraft.world.entity.decoration.PaintingVariant;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.loot.LootModifierManager;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Host {
    /** Registries filled from data files, not by RegisterEvent (as in the game). */
    private static final List<ResourceKey<?>> DATA_REGISTRIES = List.of(Registries.PAINTING_VARIANT, Registries.ENCHANTMENT,
            Registries.DAMAGE_TYPE, Registries.DIMENSION_TYPE, Registries.DIMENSION, Registries.LOOT_TABLE, Registries.STRUCTURE);
    /** Fired first, in this order: what later registrations look up. */
    private static final List<ResourceKey<?>> FIRST = List.of(Registries.SOUND_EVENT, Registries.FLUID, Registries.MOB_EFFECT,
            Registries.BLOCK, Registries.ENTITY_TYPE, Registries.ITEM, Registries.POTION, Registries.PARTICLE_TYPE);

    public final String modId;
    public final IEventBus modBus = BusBuilder.builder().build();
    public final ModContainer container;
    public final Object mod;
    public final Path runDir;
    public final List<Class<?>> subscribers = new ArrayList<>();
    public MinecraftServer server;
    public ServerPlayer player;
    /** The brewing mixes the mod registered. */
    public PotionBrewing brewing;
    /** The game's own trades, before the mod's VillagerTradesEvent listeners add theirs. */
    private Map<VillagerProfession, Int2ObjectMap<VillagerTrades.ItemListing[]>> vanillaTrades;

    /** The optional mods the stand-in carries (stubs/ packages of their own), by mod id: loaded only when named. */
    private static final Map<String, String> OPTIONAL_MODS = Map.of("guardvillagers", "guardvillagers.GuardVillagers",
            "mca", "net.mca.MCA", "witherstormmod", "witherstormmod.WitherStormMod");

    private Host(Path runDir, String... mods) throws Exception {
        this.runDir = runDir;
        URL toml = Host.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        if (toml == null) throw new IllegalStateException("no META-INF/neoforge.mods.toml on the classpath");
        String text;
        try (var in = toml.openStream()) { text = new String(in.readAllBytes()); }
        Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(text);
        if (!m.find()) throw new IllegalStateException("no modId in neoforge.mods.toml");
        modId = m.group(1);
        bootstrapVanilla();
        container = new ModContainer(modId, modBus);
        for (String id : mods) {
            if (!OPTIONAL_MODS.containsKey(id)) throw new IllegalArgumentException("no optional mod " + id + "; known: " + OPTIONAL_MODS.keySet());
            construct(Class.forName(OPTIONAL_MODS.get(id)));
        }
        Class<?> modClass = null;
        for (Class<?> c : modClasses(toml)) {
            Mod a = c.getAnnotation(Mod.class);
            if (a != null && a.value().equals(modId)) modClass = c;
            EventBusSubscriber s = c.getAnnotation(EventBusSubscriber.class);
            if (s != null && (s.modid().isEmpty() || s.modid().equals(modId))) subscribers.add(c);
        }
        if (modClass == null) throw new IllegalStateException("no @Mod(\"" + modId + "\") class");
        mod = construct(modClass);
        for (Class<?> c : subscribers) {
            EventBusSubscriber s = c.getAnnotation(EventBusSubscriber.class);
            (s.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
        }
    }

    /** The vanilla classes whose static init registers the game's own entries, before any mod's. */
    private static void bootstrapVanilla() {
        for (String c : List.of("net.minecraft.core.registries.BuiltInRegistries", "net.minecraft.sounds.SoundEvents",
                "net.minecraft.world.level.material.Fluids", "net.minecraft.world.effect.MobEffects",
                "net.minecraft.world.level.block.Blocks", "net.minecraft.world.entity.ai.attributes.Attributes",
                "net.minecraft.world.entity.EntityType", "net.minecraft.world.item.Items",
                "net.minecraft.world.item.enchantment.Enchantments", "net.minecraft.world.item.alchemy.Potions",
                "net.minecraft.core.particles.ParticleTypes", "net.minecraft.world.level.block.entity.BlockEntityType",
                "net.minecraft.world.entity.ai.memory.MemoryModuleType", "net.minecraft.world.entity.ai.village.poi.PoiTypes",
                "net.minecraft.world.entity.npc.VillagerProfession", "net.minecraft.world.damagesource.DamageTypes",
                "net.minecraft.world.entity.decoration.PaintingVariants", "net.minecraft.core.component.DataComponents",
                "net.neoforged.neoforge.registries.NeoForgeRegistries")) {
            try { Class.forName(c, true, Host.class.getClassLoader()); }
            catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
        }
    }

    /** Every class beside the mods.toml (the mod's own jar or class folder). */
    private static List<Class<?>> modClasses(URL toml) throws Exception {
        URI uri = toml.toURI();
        Path root;
        if ("jar".equals(uri.getScheme())) {
            root = FileSystems.newFileSystem(uri, Map.of()).getPath("/");
        } else {
            root = Paths.get(uri).getParent().getParent();
        }
        List<Class<?>> out = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                String rel = root.relativize(p).toString().replace('\\', '/');
                if (!rel.endsWith(".class") || rel.contains("$") || rel.startsWith("META-INF")) continue;
                String name = rel.substring(0, rel.length() - 6).replace('/', '.');
                try { out.add(Class.forName(name, false, Host.class.getClassLoader())); }
                catch (Throwable t) { System.err.println("[standin] could not load " + name + ": " + t); }
            }
        }
        return out;
    }

    private Object construct(Class<?> modClass) throws Exception {
        Constructor<?> ctor = modClass.getConstructors()[0];
        Object[] args = new Object[ctor.getParameterCount()];
        Class<?>[] types = ctor.getParameterTypes();
        for (int i = 0; i < args.length; i++) {
            // Only IEventBus, ModContainer and Dist parameters are filled, and the dist is always
            // CLIENT, where FML passes the side the game is really running on.
            if (types[i] == IEventBus.class) args[i] = modBus;
            else if (types[i] == ModContainer.class) args[i] = container;
            else if (types[i] == Dist.class) args[i] = Dist.CLIENT;
            else throw new IllegalStateException("cannot supply " + types[i] + " to " + modClass);
        }
        return ctor.newInstance(args);
    }

    /** Loading: registries, attributes, payloads, config, common setup, data, the client side. */
    private void load() throws IOException {
        List<ResourceKey<?>> order = new ArrayList<>(FIRST);
        for (Registry<?> r : BuiltInRegistries.REGISTRY) {
            if (!order.contains(r.key()) && !DATA_REGISTRIES.contains(r.key())) order.add(r.key());
        }
        for (ResourceKey<?> key : order) fireRegister(key);
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        for (ModConfig config : container.getConfigs()) config.load(runDir.resolve("config"), modBus);
        modBus.post(new FMLCommonSetupEvent());
        DeferredSpawnEggItem.bindEggs();
        TagKey.loadFromClasspath();
        StandinAdvancements.loadFromClasspath();
        LootModifierManager.loadFromClasspath();
        loadPaintingVariants();
        ClientSide.load(modBus);
    }

    /** Painting variants are data: each data/<ns>/painting_variant/<path>.json is registered under its file's id. */
    private static void loadPaintingVariants() {
        Registry<PaintingVariant> reg = BuiltInRegistries.getOrCreate(Registries.PAINTING_VARIANT);
        for (Map.Entry<String, byte[]> e : StandinClasspath.list("data/").entrySet()) {
            String[] parts = e.getKey().split("/", 4);
            if (parts.length < 4 || !parts[2].equals("painting_variant") || !parts[3].endsWith(".json")) continue;
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(parts[1], parts[3].substring(0, parts[3].length() - 5));
            if (reg.containsKey(id)) continue;
            Registry.register(reg, id, PaintingVariant.fromJson(JsonParser.parseString(new String(e.getValue())).getAsJsonObject()));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void fireRegister(ResourceKey<?> key) {
        modBus.post(new RegisterEvent((ResourceKey) key, BuiltInRegistries.getOrCreate((ResourceKey) key)));
    }

    /** The integrated server on the world in the folder: its levels, the server-start events, then the player logs in. */
    private void startServer(Path worldDir) {
        server = new MinecraftServer(worldDir);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        PotionBrewing.Builder builder = new PotionBrewing.Builder();
        NeoForge.EVENT_BUS.post(new RegisterBrewingRecipesEvent(builder));
        brewing = builder.build();
        if (vanillaTrades == null) vanillaTrades = new HashMap<>(VillagerTrades.TRADES);
        for (VillagerProfession p : BuiltInRegistries.VILLAGER_PROFESSION) {
            Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = new Int2ObjectOpenHashMap<>();
            Int2ObjectMap<VillagerTrades.ItemListing[]> vanilla = vanillaTrades.get(p);
            for (int level = 1; level <= 5; level++) {
                List<VillagerTrades.ItemListing> l = new ArrayList<>();
                if (vanilla != null && vanilla.get(level) != null) Collections.addAll(l, vanilla.get(level));
                trades.put(level, l);
            }
            NeoForge.EVENT_BUS.post(new VillagerTradesEvent(trades, p));
            Int2ObjectMap<VillagerTrades.ItemListing[]> back = new Int2ObjectOpenHashMap<>();
            trades.forEach((level, l) -> back.put((int) level, l.toArray(new VillagerTrades.ItemListing[0])));
            VillagerTrades.TRADES.put(p, back);
        }
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        player = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes()), "Player"));
        server.getPlayerList().placeNewPlayer(player);
        ClientSide.login(player);
    }

    /** Boots the mod, with the optional mods named, and the game in the given folder (config/ and world/ live there). */
    public static Host boot(Path runDir, String... mods) throws Exception {
        Host host = new Host(runDir, mods);
        host.load();
        host.startServer(runDir.resolve("world"));
        return host;
    }

    /** The player leaves the world and opens the one in the folder (a new one if it holds none): the server stops, and one starts there as at boot. */
    public void openWorld(Path worldDir) {
        stop();
        startServer(worldDir);
    }

    /** n game ticks: the server's, then the client's. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tickServer(() -> true);
            // The player clicks "Respawn" once the death animation is over.
            if (player.isDeadOrDying() && player.deathTime >= 20) ClientSide.login(player = server.getPlayerList().respawn(player, false));
            ClientSide.tick();
        }
    }

    /** Runs a line as the player's command (an operator); returns the chat lines it produced. */
    public List<String> command(String line) {
        int before = player.chat.size();
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
        List<String> out = new ArrayList<>();
        for (Component c : player.chat.subList(before, player.chat.size())) out.add(c.getString());
        return out;
    }

    /** The player leaves (saved with the world), ServerStoppingEvent, save, ServerStoppedEvent. */
    public void stop() {
        server.getPlayerList().remove(player);
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        server.stop();
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        ClientSide.login(null);
    }

    /** The README's start: boots in ./run (or the folder given first) with the optional mods named after it, ticks at 20 a second, runs each typed line as a command; stop ends it. */
    public static void main(String[] args) throws Exception {
        Host host = boot(Paths.get(args.length > 0 ? args[0] : "run"), args.length > 1 ? java.util.Arrays.copyOfRange(args, 1, args.length) : new String[0]);
        System.out.println("[standin] " + host.modId + " loaded; type commands, 'stop' to quit.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) host.queue.add(line.trim());
            } catch (IOException ignored) { }
            host.queue.add("");
            host.done = true;
        });
        reader.setDaemon(true);
        reader.start();
        while (!(host.done && host.queue.isEmpty())) {
            long start = System.nanoTime();
            for (String line; (line = host.queue.poll()) != null; ) if (!line.isEmpty()) host.command(line);
            host.tick(1);
            ClientSide.show();
            long sleep = 50 - (System.nanoTime() - start) / 1_000_000;
            if (sleep > 0) Thread.sleep(sleep);
        }
        host.stop();
        System.exit(0);
    }

    private final java.util.concurrent.ConcurrentLinkedQueue<String> queue = new java.util.concurrent.ConcurrentLinkedQueue<>();
    private volatile boolean done;
}
