/*
 * Exercises the mod's admin command tree in a running test game. Each test issues a command line,
 * reads back the returned text lines, and checks both the wording and the resulting config or
 * world state. Config values are shared by all tests and saved to the TOML files under the run
 * directory, so config tests take a snapshot first and restore it in a finally block. Node tests
 * place a brain node near a fresh region and move the player there, because the commands act on
 * the nearest node in the player's dimension. Lines are stripped of formatting codes with plain
 * before whole lines are compared.
 */
package com.example.villagefightsback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.junit.jupiter.api.Test;

class CommandsTest {
    /**
     * The trailing space lets each test append only the subcommand and its arguments.
     */
    private static final String CMD = "/thevillagefightsback ";

    private static List<String> run(String line) { return TestGame.command(CMD + line); }

    private static BlockPos node(BlockPos at) {
        // Flag 3 is the neighbour-update flag plus the send-to-clients flag of Level.setBlock. The
        // position is returned so a caller can place a node and keep its position in one
        // expression.
        TestGame.overworld().setBlock(at, ModBlocks.VILLAGE_BRAIN_NODE.get().defaultBlockState(), 3);
        return at;
    }

    /**
     * Maps each value in Config.INDEX to what it holds now, so a test can change any setting and
     * put every one back afterwards.
     */
    private static Map<ModConfigSpec.ConfigValue<?>, Object> snapshot() {
        Map<ModConfigSpec.ConfigValue<?>, Object> m = new HashMap<>();
        Config.INDEX.values().forEach(v -> m.put(v, v.get()));
        return m;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void restore(Map<ModConfigSpec.ConfigValue<?>, Object> m) {
        // The raw cast is needed because a wildcard-typed key cannot accept an Object in set; each
        // value gets back exactly what it held. Saving afterwards makes the TOML on disk match
        // memory again for later tests.
        m.forEach((v, o) -> ((ModConfigSpec.ConfigValue) v).set(o));
        Config.SPEC.save();
    }

    /**
     * Joins every .toml file in the run directory's config folder, so a test can search for a "key
     * = value" line without knowing which file holds it.
     */
    private static String toml() throws Exception {
        try (var files = Files.list(TestGame.runDir().resolve("config"))) {
            StringBuilder sb = new StringBuilder();
            // The stream's iterator is cast to an Iterable so a plain loop can call
            // Files.readString, whose checked exception a lambda could not throw.
            for (var f : (Iterable<java.nio.file.Path>) files::iterator) if (f.toString().endsWith(".toml")) sb.append(Files.readString(f));
            return sb.toString();
        }
    }

    @Test
    void configListsEveryIndexedValue() {
        List<String> chat = run("config");
        // 50 is the default for emerald_mobs_max_number. Counting lines with the "§8=" separator
        // checks that one line is printed per indexed value.
        assertTrue(chat.stream().anyMatch(l -> l.contains("emerald_mobs_max_number") && l.contains("50")), chat.toString());
        assertEquals(Config.INDEX.size(), chat.stream().filter(l -> l.contains("§8=")).count());
    }

    @Test
    void configShowsAndSetsAValueAndSavesTheToml() throws Exception {
        var saved = snapshot();
        try {
            // "§7" and "§e" are colour codes, so the formatted reply is matched exactly.
            assertTrue(run("config emerald_mobs_max_number").get(0).contains("emerald_mobs_max_number §7= §e50"));
            assertTrue(run("config emerald_mobs_max_number 40").get(0).contains("set to §e40"));
            assertEquals(40, Config.emeraldMobsMaxNumber());
            // Reading the file on disk shows that setting a value also saves the spec.
            assertTrue(toml().contains("emerald_mobs_max_number = 40"), toml());
            // A decimal value goes through the same set-and-save path as an integer.
            run("config multiplier_limbo_raiders 2.5");
            assertEquals(2.5, Config.limboRaidersMult());
            assertTrue(toml().contains("multiplier_limbo_raiders = 2.5"));
        } finally {
            restore(saved);
        }
    }

    @Test
    void configRefusesUnknownKeysBadValuesOutOfRangeAndNonOps() {
        var saved = snapshot();
        ServerPlayer p = TestGame.player();
        try {
            // An unknown subcommand or key fails in the command parser with "Incorrect argument".
            assertTrue(run("no_such_job").get(0).contains("Incorrect argument"));
            assertTrue(run("config no_such_key 3").get(0).contains("Incorrect argument"));
            assertTrue(run("config mega_brutal_mode maybe").get(0).contains("Invalid bool"));
            // The range errors come from the argument bounds: difficulty at most 3, unit count at
            // least 0 and multiplier at most 1000.
            assertTrue(run("config difficulty 7").get(0).contains("must not be more than 3"));
            assertTrue(run("config emerald_mobs_max_number -1").get(0).contains("must not be less than 0"));
            assertTrue(run("config multiplier_limbo_raiders 5000").get(0).contains("must not be more than 1000"));
            // After every refusal, the values still hold their defaults of 1, 50 and 1.0.
            assertEquals(1, Config.difficulty());
            assertEquals(50, Config.emeraldMobsMaxNumber());
            assertEquals(1.0, Config.limboRaidersMult());
            // At permission level 0, reading a value still works. Setting a value, resetting and
            // firework are not offered, so they parse as incorrect arguments.
            p.setPermissionLevel(0);
            assertTrue(run("config difficulty").get(0).contains("= §e1"));
            assertTrue(run("config difficulty 2").get(0).contains("Incorrect argument"));
            assertTrue(run("config reset_default_configs").get(0).contains("Incorrect argument"));
            assertTrue(run("firework").get(0).contains("Incorrect argument"));
            assertEquals(1, Config.difficulty());
        } finally {
            // Level 4 is restored so later tests run as a full operator.
            p.setPermissionLevel(4);
            restore(saved);
        }
    }

    @Test
    void configModeToggleSettlesTheWorldAndResetClearsIt() {
        var saved = snapshot();
        DimensionDataStorage storage = TestGame.overworld().getDataStorage();
        // The stored world mode is swapped under its storage key for a fresh, unchosen instance
        // that the test can inspect. The original is put back in finally.
        WorldModeData old = WorldModeData.get(TestGame.host().server);
        WorldModeData data = new WorldModeData();
        storage.set("thevillagefightsback_world_mode", data);
        try {
            // With both infection flags off, the next config change leaves the world settled on
            // WorldMode.BLOCK, and reset must then clear that choice.
            run("config enable_mob_infection false");
            run("config enable_emerald_infestation false");
            run("config emerald_mobs_max_number 7");
            assertTrue(data.isChosen());
            assertEquals(WorldMode.BLOCK, data.currentMode());
            List<String> chat = run("config reset_default_configs");
            // The reset reply counts one entry per indexed value.
            assertTrue(chat.get(0).contains("Reset §e" + Config.INDEX.size()), chat.toString());
            assertFalse(data.isChosen());
            assertNull(data.currentMode());
            assertEquals(50, Config.emeraldMobsMaxNumber());
            assertTrue(Config.mobInfectionEnabled() && Config.emeraldInfestationEnabled());
        } finally {
            storage.set("thevillagefightsback_world_mode", old);
            // The saved infection flags are passed back through noteInfectionFlag before the
            // values themselves are restored.
            Config.noteInfectionFlag("enable_mob_infection", (Boolean) saved.get(Config.ENABLE_MOB_INFECTION));
            Config.noteInfectionFlag("enable_emerald_infestation", (Boolean) saved.get(Config.ENABLE_EMERALD_INFESTATION));
            restore(saved);
        }
    }

    @Test
    void villageStatusReportDescribesTheNearestNode() {
        BlockPos at = TestGame.region();
        TestGame.moveTo(at);
        // The node is 5 blocks along X, so the report's distance reads 5.
        BlockPos n = node(at.offset(5, 0, 0));
        TestGame.spawn(EntityType.VILLAGER, n.offset(3, 0, 3));
        TestGame.spawn(EntityType.IRON_GOLEM, n.offset(-3, 0, 3));
        List<String> chat = run("village_status_report");
        assertEquals("Brain Node at " + n.getX() + ", " + n.getY() + ", " + n.getZ() + " (5 blocks away)", plain(chat.get(1)));
        assertEquals("Stage: 1 / 4", plain(chat.get(2)));
        // A fresh node is at stage 1 of 4, with 0 of 32 emeralds toward the next stage.
        assertEquals("Emeralds to next stage: 32 (0/32)", plain(chat.get(3)));
        assertEquals("Villagers: 1   Guards: 0   Golems: 1", plain(chat.get(4)));
        run("brain_stage_set 4");
        // At stage 4, the maximum, the emerald line shows only the stored amount.
        assertEquals("Emeralds: Max stage reached (0 stored)", plain(run("village_status_report").get(3)));
    }

    /**
     * Removes each "§" together with the code character after it.
     */
    private static String plain(String s) { return s.replaceAll("§.", ""); }

    @Test
    void brainStageSetWritesAndGetReadsTheNodesStage() {
        BlockPos at = TestGame.region();
        TestGame.moveTo(at);
        BlockPos n = node(at.offset(4, 0, 4));
        List<String> chat = run("brain_stage_set 3");
        assertTrue(chat.get(0).contains("stage set to §e3"), chat.toString());
        // The stage is read straight from BrainNodeData, keyed by dimension and node position.
        assertEquals(3, BrainNodeData.get(TestGame.host().server).econ(GlobalPos.of(Level.OVERWORLD, n)).getLevel());
        assertEquals("Nearest brain node stage: 3 / 4", plain(run("brain_stage_get").get(0)));
    }

    @Test
    void tpToNearestNodeLandsAboveTheClosestNode() {
        BlockPos at = TestGame.region();
        TestGame.moveTo(at);
        BlockPos near = node(at.offset(10, 0, 0));
        // A second node 40 blocks the other way checks that the nearest node is chosen, not the
        // first one placed.
        node(at.offset(-40, 0, 0));
        run("tp_to_nearest_node");
        ServerPlayer p = TestGame.player();
        // The player lands centred on the node and one block up: X+0.5, Y+1, Z+0.5.
        assertEquals(near.getX() + 0.5, p.getX());
        assertEquals(near.getY() + 1.0, p.getY());
        assertEquals(near.getZ() + 0.5, p.getZ());
    }

    @Test
    void nodeCommandsFailInADimensionWithoutNodes() {
        ServerPlayer p = TestGame.player();
        // No node is placed in the End, so every node command must give the same single refusal
        // line.
        p.teleportTo(TestGame.host().server.getLevel(Level.END), 100.5, 80, 100.5, 0f, 0f);
        try {
            for (String c : List.of("brain_stage_get", "brain_stage_set 2", "tp_to_nearest_node", "village_status_report")) {
                assertEquals(List.of("No Village Brain Node found in this dimension."), run(c), c);
            }
        } finally {
            // Moves the player back so later tests start in the overworld.
            TestGame.moveTo(TestGame.region());
        }
    }

    @Test
    void fireworkLaunchesTheAskedNumberOfRockets() {
        BlockPos at = TestGame.region();
        TestGame.moveTo(at);
        ServerLevel level = TestGame.overworld();
        AABB box = new AABB(at).inflate(4);
        run("firework 3");
        assertEquals(3, level.getEntitiesOfClass(FireworkRocketEntity.class, box, e -> true).size());
        // With no count given, 5 rockets are launched, so the total in the box goes from 3 to 8.
        run("firework");
        assertEquals(8, level.getEntitiesOfClass(FireworkRocketEntity.class, box, e -> true).size());
        // 33 is over the cap of 32, so nothing is launched and the count stays at 8.
        assertTrue(run("firework 33").get(0).contains("must not be more than 32"));
        assertEquals(8, level.getEntitiesOfClass(FireworkRocketEntity.class, box, e -> true).size());
    }

    @Test
    void clearForcedChunksReleasesEveryForcedChunk() {
        BlockPos at = TestGame.region();
        TestGame.moveTo(at);
        ServerLevel level = TestGame.overworld();
        // The chunks already forced are copied so they can be forced again afterwards.
        List<Long> before = List.copyOf(level.getForcedChunks());
        try {
            // Shifting by 4 turns a block X into a chunk X. Two adjacent chunks in chunk row Z 0
            // are forced.
            level.setChunkForced(at.getX() >> 4, 0, true);
            level.setChunkForced((at.getX() >> 4) + 1, 0, true);
            List<String> chat = run("clear_forced_chunks");
            // The release count is the chunks forced before the test plus the two added here.
            assertTrue(chat.get(0).contains("Released §e" + (before.size() + 2)), chat.toString());
            assertTrue(level.getForcedChunks().isEmpty());
        } finally {
            // Each entry packs chunk X in the low 32 bits and chunk Z in the high 32 bits, as
            // ChunkPos.asLong does.
            for (long c : before) level.setChunkForced((int) c, (int) (c >> 32), true);
        }
    }

    @Test
    void unstickPullsUnitsInRangeBackToTheirNode() {
        BlockPos at = TestGame.region();
        TestGame.moveTo(at);
        BlockPos n = node(at);
        // One villager is 20 blocks out, inside the radius of 32 used below, and one is 60 blocks
        // out, beyond it.
        Villager inRange = TestGame.spawn(EntityType.VILLAGER, at.offset(20, 0, 0));
        Villager outOfRange = TestGame.spawn(EntityType.VILLAGER, at.offset(60, 0, 0));
        // A radius below 8 is refused, and the villager is left where it was spawned.
        assertTrue(run("unstick 4").get(0).contains("must not be less than 8"));
        assertEquals(at.getX() + 20.5, inRange.getX());
        List<String> chat = run("unstick 32");
        assertEquals("Pulled 1 of 1 unit(s) back to their brain node.", plain(chat.get(0)));
        // "Back to the node" means within a Manhattan distance of 3 blocks. The villager 60 blocks
        // out stays put.
        assertTrue(inRange.blockPosition().distManhattan(n) <= 3, inRange.blockPosition().toString());
        assertEquals(at.getX() + 60.5, outOfRange.getX());
    }

    @Test
    void profilerCountsTicksPerSectionAndCanBeSwitchedOff() {
        try {
            assertTrue(TestGame.command("/gbtyw profile reset").get(0).contains("profiler reset"));
            TestGame.tick(20);
            List<String> chat = TestGame.command("/gbtyw profile");
            assertTrue(chat.get(0).contains("20 ticks"), chat.toString());
            // Every line between the header and the TOTAL line reports a section in seconds per
            // tick.
            assertTrue(chat.size() > 2 && chat.get(1).contains("s/tick"), chat.toString());
            assertTrue(chat.get(chat.size() - 1).contains("TOTAL measured"));
            TestGame.command("/gbtyw profile off");
            TestGame.tick(10);
            chat = TestGame.command("/gbtyw profile");
            // Ticks run while profiling is off are not counted, so the total stays at 20 and the
            // header shows OFF.
            assertTrue(chat.get(0).contains("20 ticks") && chat.get(0).contains("(OFF)"), chat.toString());
        } finally {
            TestGame.command("/gbtyw profile on");
        }
    }
}
