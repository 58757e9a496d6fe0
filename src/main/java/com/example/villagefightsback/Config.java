/*
 * Declares the mod's settings on a NeoForge ModConfigSpec that one static initializer builds,
 * grouping each option under a section: limbo, explosions, features, multipliers or values.
 * build() turns the definitions into SPEC. The same field references are then stored by bare key
 * in INDEX. Most code reads settings through one-line accessors, which return the spec's current
 * value on each call. apply() is the exception: it copies the drift chances and the brain-radius
 * multiplier into static fields of other classes, so those copies change only when it runs again.
 * A snapshot pair lets callers overwrite the three infection flags and the difficulty for a while
 * and later put back what was captured.
 */
package com.example.villagefightsback;

import java.util.LinkedHashMap;
import java.util.Map;

import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.ModConfigSpec.DoubleValue;

/**
 * Every tunable number / toggle in the mod lives here, as fields built on {@link ModConfigSpec}.
 *
 * <p>All {@code multiplier_*} values are multiplicative (1 = default behaviour,
 * 2 = twice as strong/frequent/large, 0.5 = half). {@link #apply()} pushes the ones
 * that reshape shared query radii into those systems; the rest of the code reads
 * {@link Config}'s accessors / these final fields.
 */
public final class Config {
    /**
     * All state and behaviour are static, so the class is never instantiated.
     */
    private Config() {}

    /**
     * Lower bound shared by every option built through mult(). Because it is above zero, a
     * multiplier can shrink an effect but never cancel it. For example, 0.1 on a cooldown
     * multiplier leaves a tenth of the cooldown.
     */
    public static final double MULT_MIN = 0.1;
    /**
     * Upper bound shared by every option built through mult(). It lets a setting scale an effect
     * up to a thousandfold.
     */
    public static final double MULT_MAX = 1000.0;
    /**
     * Default for every multiplier, so an untouched config file leaves each scaled quantity at its
     * base value.
     */
    public static final double MULT_DEFAULT = 1.0;

    // ---------- the built spec ----------
    public static final ModConfigSpec SPEC;

    // ---------- limbo ----------
    public static final DoubleValue DRIFT_OVERWORLD_CHANCE;
    /**
     * Neither drift chance has an accessor or an INDEX entry. apply() copies both into LimboDrift,
     * so an edit reaches that class only when apply() runs.
     */
    public static final DoubleValue DRIFT_NETHER_CHANCE;

    // ---------- explosions ----------
    public static final ModConfigSpec.BooleanValue CREATURE_ROCKET_EXPLOSION_DESTROY_BLOCKS;
    public static final ModConfigSpec.BooleanValue CREATURE_ROCKET_SET_BLOCKS_ON_FIRE;
    public static final ModConfigSpec.BooleanValue AIR_STRIKE_ROCKET_EXPLOSION_DESTROY_BLOCKS;
    public static final ModConfigSpec.BooleanValue AIR_STRIKE_ROCKET_SET_BLOCKS_ON_FIRE;
    /**
     * Master switch for the two virus options below. Their accessors return their own flag without
     * checking this one, so a caller must test emeraldVirusExplosion() first to honour the rule
     * the config comment promises.
     */
    public static final ModConfigSpec.BooleanValue ENABLE_EMERALD_VIRUS_EXPLOSION;
    public static final ModConfigSpec.BooleanValue EMERALD_VIRUS_EXPLOSION_DESTROY_BLOCKS;
    public static final ModConfigSpec.BooleanValue EMERALD_VIRUS_EXPLOSION_SET_BLOCKS_ON_FIRE;

    // ---------- features ----------
    public static final ModConfigSpec.BooleanValue BRAIN_NODE_EXTINGUISHES_FIRE;
    /**
     * Read through spawnSpiritOnDefeat(). The accessor names differ from the keys, so search by
     * field name when tracing where a setting is used.
     */
    public static final ModConfigSpec.BooleanValue DEFEATED_BRAIN_NODE_SPAWN_SPIRIT;
    /**
     * Read through playerIsHostile().
     */
    public static final ModConfigSpec.BooleanValue PLAYER_IS_HOSTILE;

    /**
     * Read through emeraldgerSizeVariation(). When false, the config comment puts every emeraldger
     * at the default villager size.
     */
    public static final ModConfigSpec.BooleanValue EMERALDGERS_SIZE_VARIATION;
    public static final ModConfigSpec.BooleanValue MEGA_EXPANSION_MODE;
    public static final ModConfigSpec.BooleanValue GENERAL_DARIUS_REMAINS;
    public static final ModConfigSpec.BooleanValue MEGA_BRUTAL_MODE;
    public static final ModConfigSpec.BooleanValue PLAYER_SPAWN_IN_VILLAGE;
    /**
     * Read through playerGivenBellAtSpawn().
     */
    public static final ModConfigSpec.BooleanValue PLAYER_IS_GIVEN_BELL_AT_SPAWN;
    /** Master switches for the infection mechanics (all on by default). */
    public static final ModConfigSpec.BooleanValue ENABLE_BLOCK_INFECTION;
    /**
     * Besides its accessor, this flag is one of the three the snapshot pair saves and restores, at
     * index 1 of the snapshot array.
     */
    public static final ModConfigSpec.BooleanValue ENABLE_MOB_INFECTION;
    /** Independent switch for the EMERALD faction's block infestation (the infested path laid below a
     *  converted unit and its fertile/rich spread). Distinct from {@link #ENABLE_BLOCK_INFECTION}: that
     *  gates the village brain node's own fertile spread; this gates the emerald infestation (default on). */
    public static final ModConfigSpec.BooleanValue ENABLE_EMERALD_INFESTATION;
    /**
     * Read through emeraldMobsHostileToPlayer().
     */
    public static final ModConfigSpec.BooleanValue EMERALD_MOBS_ARE_HOSTILE_TO_PLAYER;
    /**
     * Built by mult(), so it is bounded to 0.1..1000 like every other multiplier.
     */
    public static final DoubleValue MULTIPLIER_EMERALD_MOBS_SPAWNED_BY_BRAIN;
    /** Soft LOCAL cap on emerald units (mites included) within a player's active range of a spawn, to
     *  limit lag. Emeralds far from any player don't count. Hit ⇒ the automatic spawn does not appear and
     *  the nearest non-mite emerald gains its max HP instead. 0 = unlimited. */
    public static final ModConfigSpec.IntValue EMERALD_MOBS_MAX_NUMBER;
    /** Switch between the two emerald models: {@code true} = ORGANIC MASS (kill victims bank their max HP
     *  as organic mass on the nearest brain, which spends it on its own emerald army);
     *  {@code false} = the classic 1.1.1 convert-on-kill. */
    public static final ModConfigSpec.BooleanValue ENABLE_ORGANIC_MASS_SYSTEM;
    /** Multiplies the organic-mass brain's max standing army (= emerald_mobs_max_number × this). */
    public static final DoubleValue ORGANIC_ARMY_MULTIPLIER;
    /** Multiplies how much organic mass is spent per spawn decision (more = bigger bursts). */
    public static final DoubleValue ORGANIC_SPAWN_BUDGET_MULTIPLIER;
    /**
     * Read through guardsDropFireGrenadeUponDeath().
     */
    public static final ModConfigSpec.BooleanValue GUARDS_DROP_FIRE_GRENADE_UPON_DEATH;
    /** Chunk portals — off by default while work-in-progress. */
    public static final ModConfigSpec.BooleanValue ENABLE_CHUNK_PORTALS;
    /** Minecraft Comes Alive integration: when MCA is installed and this is on, every villager the
     *  mod spawns (settlers, reinforcements, staged spawn eggs) is an MCA human, so the village is
     *  uniformly MCA instead of a mix. No effect without MCA. Default on. */
    public static final ModConfigSpec.BooleanValue MCA_COMPAT;
    /** Difficulty preset 0..3 (Peaceful/Neutral/Hostile/Nightmare) — see tooltip in the builder. */
    public static final ModConfigSpec.IntValue DIFFICULTY;
    /** Master switch for Obliteration: on, General Darius marks the victims of his blows and a stage-4
     *  brain node raises and fuels an Obliteration Furnace. Off, Darius is just a hard fighter. Players
     *  are never marked either way. */
    public static final ModConfigSpec.BooleanValue DARIUS_INFLICTS_OBLITERATION;
    /** Whether the reversed-gravity period also turns every player's view upside down (camera only). */
    public static final ModConfigSpec.BooleanValue REVERSED_GRAVITY_FLIPS_SCREEN;
    /** Testing only: shortens the stuck-villager rescue timers to a few seconds. */
    public static final ModConfigSpec.BooleanValue UNSTICK_TEST_MODE;

    // ---------- multipliers ----------
    public static final DoubleValue MULTIPLIER_LEVEL_UP_EMERALD_THRESHOLD;
    /**
     * Each multiplier in this group is defined by mult() under the "multipliers" section, so each
     * shares the 0.1..1000 range and the default of 1.
     */
    public static final DoubleValue MULTIPLIER_UNIT_SPAWN_FREQUENCY;
    public static final DoubleValue MULTIPLIER_NUMBER_OF_SETTLERS;
    public static final DoubleValue MULTIPLIER_BRAIN_INITIATIVES_COOLDOWN;
    public static final DoubleValue MULTIPLIER_AIR_STRIKES_COOLDOWN;
    public static final DoubleValue MULTIPLIER_BLOCK_INFECTION_SPEED;
    /**
     * This is the one multiplier in the group that apply() copies into other classes as fixed
     * radii. Changing it at runtime has no effect on those radii until apply() runs again.
     */
    public static final DoubleValue MULTIPLIER_BRAIN_INFLUENCE_RADIUS;
    public static final DoubleValue MULTIPLIER_BLOCK_INFECTION_REACH;
    /**
     * Read through limboRaidersMult().
     */
    public static final DoubleValue MULTIPLIER_LIMBO_RAIDERS;

    // ---------- values ----------
    public static final ModConfigSpec.IntValue AIR_STRIKES_APPEAR_AT_STAGE;
    /**
     * Unlike the multipliers, this is an absolute health threshold, bounded to 1..100000 by its
     * definition.
     */
    public static final ModConfigSpec.IntValue UNSTABLE_LIMBO_GRAVEL_HP_THRESHOLD;
    /**
     * Absolute guard count, bounded to 0..64 by its definition.
     */
    public static final ModConfigSpec.IntValue GUARDS_SPAWNING_WITH_GENERAL_DARIUS;

    /**
     * Config key → spec value for every option except the limbo drift chances. Built once in the
     * static initializer below.
     */
    public static final Map<String, ModConfigSpec.ConfigValue<?>> INDEX = new LinkedHashMap<>();

    static {
        // Every push on this builder is matched by a pop before build(). Without that balance,
        // later keys would nest under the wrong section.
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        // =====================================================================
        // limbo
        // =====================================================================
        b.push("limbo");

        // Stored as a fraction between 0 and 1. With the default of 0.02, about 2 in every 100
        // Limbo chunks are meant to mirror their overworld twin.
        DRIFT_OVERWORLD_CHANCE = b
                .comment("Fraction of Limbo chunks that mirror their overworld twin (dimensional drift).")
                .defineInRange("driftOverworldChance", 0.02, 0.0, 1.0);

        // Same range as the overworld chance, with a default half as large (0.01).
        DRIFT_NETHER_CHANCE = b
                .comment("Fraction of Limbo chunks that mirror their nether twin (dimensional drift).")
                .defineInRange("driftNetherChance", 0.01, 0.0, 1.0);

        // Closes the "limbo" section so the explosion keys are not nested beneath it.
        b.pop();

        // =====================================================================
        // explosions
        // =====================================================================
        b.push("explosions");

        // Each define under a pushed section is stored at a path made of the section name and the
        // key, here "explosions" then this key. The INDEX map below keeps only the bare key.
        CREATURE_ROCKET_EXPLOSION_DESTROY_BLOCKS = b
                .comment("If true, a creature/unit rocket's explosion breaks blocks. The blast still HURTS units either way.",
                        "Default: false (protects the build).")
                .define("creature_rocket_explosion_destroy_blocks", false);

        // Unlike the block-breaking switch above, this one defaults to true. Creature rockets
        // therefore start fires but leave blocks intact out of the box.
        CREATURE_ROCKET_SET_BLOCKS_ON_FIRE = b
                .comment("If true, a creature/unit rocket's explosion can set blocks on fire. The blast still IGNITES units either way.")
                .define("creature_rocket_set_blocks_on_fire", true);

        // Defaults to true, the opposite of the creature-rocket setting, so air strikes can break
        // blocks unless a player turns this off.
        AIR_STRIKE_ROCKET_EXPLOSION_DESTROY_BLOCKS = b
                .comment("If true, an air-strike rocket's explosion breaks blocks. Air strikes usually land outside the village",
                        "perimeter, so the risk to the village itself is low. The blast still hurts units either way.")
                .define("air_strike_rocket_explosion_destroy_blocks", true);

        AIR_STRIKE_ROCKET_SET_BLOCKS_ON_FIRE = b
                .comment("If true, an air-strike rocket's explosion can set blocks on fire.")
                .define("air_strike_rocket_set_blocks_on_fire", true);

        // Defaults to false. Read through emeraldVirusExplosion(), it gates the two flags that
        // follow.
        ENABLE_EMERALD_VIRUS_EXPLOSION = b
                .comment("Master switch for the emerald-virus death explosion. If false, a creature that dies carrying the",
                        "emerald virus does NOT explode at all (no blast, no entity damage, no fire) -- the two options below",
                        "then have no effect. The mite/emeraldger spawn and emerald loot still happen. Default: false (nerf).")
                .define("enable_emerald_virus_explosion", false);

        // Has an effect only when enable_emerald_virus_explosion is true, according to the
        // option's own comment.
        EMERALD_VIRUS_EXPLOSION_DESTROY_BLOCKS = b
                .comment("If true, the explosion of a creature that dies carrying the emerald virus breaks blocks.",
                        "The blast still hurts units either way. Default: false.")
                .define("emerald_virus_explosion_destroy_blocks", false);

        // Same dependency on the master switch as the block-breaking flag above.
        EMERALD_VIRUS_EXPLOSION_SET_BLOCKS_ON_FIRE = b
                .comment("If true, the emerald-virus death explosion can set blocks on fire. Default: false.")
                .define("emerald_virus_explosion_set_blocks_on_fire", false);

        // Closes the "explosions" section before the feature switches begin.
        b.pop();

        // =====================================================================
        // features (boolean switches)
        // =====================================================================
        b.push("features");

        // Read through brainExtinguishesFire().
        BRAIN_NODE_EXTINGUISHES_FIRE = b
                .comment("If true, a brain node will (free, on a 1-minute cooldown, at any stage) clear ALL vanilla",
                        "fire (normal + soul fire) within its influence radius. This mod adds no fire of its own; other",
                        "mods' custom fire is left untouched.")
                .define("brain_node_extinguishes_fire", true);

        // Read through spawnSpiritOnDefeat().
        DEFEATED_BRAIN_NODE_SPAWN_SPIRIT = b
                .comment("If true, destroying a Village Brain Node (any non-silk-touch break) unleashes the Vindictive",
                        "Village Spirit boss, with its emerge animation and warning. If false, the node can be destroyed",
                        "without summoning the boss. Default: true.")
                .define("defeated_brain_node_spawn_spirit", true);
        // Read through playerIsHostile(). When true, the config comment makes Enemy status
        // permanent whatever the reputation.
        PLAYER_IS_HOSTILE = b
                .comment("If true, every player permanently has the 'Enemy of the Village' status and can NEVER become a",
                        "Hero of the Village, no matter what. Default: false.")
                .define("player_is_hostile", false);

        // Read through emeraldgerSizeVariation().
        EMERALDGERS_SIZE_VARIATION = b
                .comment("If true, emeraldgers spawn with a size proportional to the HP of the victim they came from (current",
                        "behaviour). If false, they all spawn at the default villager size.")
                .define("emeraldgers_size_variation", true);

        // Read through megaExpansionMode().
        MEGA_EXPANSION_MODE = b
                .comment("If true, every minute the brain node spawns a settler that places a random colored TNT block. The",
                        "usual settler placement rules (far enough from existing buildings, etc.) still apply. Default: false.")
                .define("mega_expansion_mode", false);

        // Defaults to true and is read through generalDariusRemains().
        GENERAL_DARIUS_REMAINS = b
                .comment("If true, General Darius never returns to the brain node, even after every 100+ HP enemy is cleared.")
                .define("general_darius_remains", true);

        // This option is defined and built into SPEC, but it has no accessor or INDEX entry among
        // the lines below. Any reader must use the field directly.
        REVERSED_GRAVITY_FLIPS_SCREEN = b
                .comment("If true, the five seconds of reversed gravity that follow a Special Sauce holder falling out of",
                        "the world also turn every player's view upside down. The physics are unaffected either way -- this",
                        "only controls the camera. Set false if a 180 degree world roll makes anyone on the server queasy.",
                        "Default: true.")
                .define("reversed_gravity_flips_screen", true);

        // Read through unstickTestMode(). The rescue timers it shortens are applied by whichever
        // code calls that accessor.
        UNSTICK_TEST_MODE = b
                .comment("TESTING ONLY. A villager or guard that has not left a 1x1 spot is normally rescued by the",
                        "brain node after 30 seconds if it is stuck in a pit, or after 60 seconds whatever the reason.",
                        "Set this true and both clocks drop to a few seconds, so the rescue can be watched without",
                        "standing around waiting for it. Leave it false in a real world: it makes the mod quick to",
                        "decide that a villager doing something slow is stuck. Default: false.")
                .define("unstick_test_mode", false);

        // Read through megaBrutalMode().
        MEGA_BRUTAL_MODE = b
                .comment("If true: all village units permanently gain Strength III, Regeneration III, Resistance III and Speed III",
                        "(no potion particles); guards wield Alien Smashers in place of the regular Mace; and golems can teleport",
                        "to enemies the way the Vindictive Village Spirit does. Default: false.")
                .define("mega_brutal_mode", false);

        // Read through playerSpawnInVillage(). The option's comment ties it to newly created
        // worlds only.
        PLAYER_SPAWN_IN_VILLAGE = b
                .comment("If true, a newly created world moves the spawn point onto the nearest village so the player spawns",
                        "in a village. Default: false (players start at the vanilla spawn).")
                .define("player_spawn_in_village", false);

        // Read through playerGivenBellAtSpawn().
        PLAYER_IS_GIVEN_BELL_AT_SPAWN = b
                .comment("If true, the player is given a Bell when they first spawn into a new world (to found their own village).")
                .define("player_is_given_bell_at_spawn", true);

        // Saved and restored by the snapshot pair at index 0.
        ENABLE_BLOCK_INFECTION = b
                .comment("Master switch for block infection. If false, neither paths proliferate nor fertile blocks appear at all",
                        "(the multiplier_block_infection_* settings are then irrelevant). Default: true.")
                .define("enable_block_infection", true);

        // Saved and restored at index 1. It is also the sole input to emeraldMobsEnabled().
        ENABLE_MOB_INFECTION = b
                .comment("Master switch for MOB infection (the 20 emerald units). If false, NO emerald unit can ever spawn:",
                        "no infection-conversion of a slain mob, no brain summon, not even a spawn egg. Default: true.")
                .define("enable_mob_infection", true);

        // Saved and restored at index 2. emeraldInfestationEnabled() reads only this flag, keeping
        // it independent of enable_block_infection.
        ENABLE_EMERALD_INFESTATION = b
                .comment("Switch for the EMERALD faction's block infestation: the lime 'infested path' laid below a converted",
                        "unit and its slow fertile/rich spread. This is the emerald-faction counterpart of enable_block_infection",
                        "(which is the VILLAGE brain node's own fertile spread) and is fully independent of it: turn this off to",
                        "keep emerald mobs but stop them altering the world. Default: true.")
                .define("enable_emerald_infestation", true);

        // Read through emeraldMobsHostileToPlayer().
        EMERALD_MOBS_ARE_HOSTILE_TO_PLAYER = b
                .comment("If true, emerald units treat the player as a target (a non-creative/spectator player who is an Enemy",
                        "of the Village). If false, emerald units never attack the player at all. Default: false.")
                .define("emerald_mobs_are_hostile_to_player", false);

        // Built with mult(), so the scaled scout count can shrink toward a tenth of its base but
        // cannot reach zero through this multiplier alone.
        MULTIPLIER_EMERALD_MOBS_SPAWNED_BY_BRAIN = mult(b, "multiplier_emerald_mobs_spawned_by_brain",
                "Scales the emerald scouts the brain summons: base 2 cats per settlement + 1 bat per sunset, times this.",
                "e.g. 2 -> 4 cats and 2 bats. Default: 1.");

        // An integer from 0 to 100000, read through emeraldMobsMaxNumber(). With the default of 50
        // and organic_army_multiplier at 1, the organic army cap described below is also 50.
        EMERALD_MOBS_MAX_NUMBER = b
                .comment("Soft LOCAL cap on emerald units (mites included) within a player's active range of a spawn, to limit",
                        "lag. Emeralds far from any player don't count. When an automatic spawn would exceed it the unit does",
                        "NOT appear; instead the nearest non-mite emerald gains its max HP (a conversion's victim just dies, and",
                        "its infested path still appears). A spawn egg / summon at the cap tells the player. 0 = unlimited. Default: 50.")
                .defineInRange("emerald_mobs_max_number", 50, 0, 100000);

        // Read through organicMassEnabled(). It chooses between the two emerald models described
        // in the field's documentation.
        ENABLE_ORGANIC_MASS_SYSTEM = b
                .comment("ORGANIC MASS system (alternative to convert-on-kill). If true: an emerald unit's kills do NOT convert",
                        "the victim into an emerald unit. Instead an infested path is laid below the victim and the victim's max",
                        "HP is added as 'organic mass' to the nearest brain node, which banks it and spends it to spawn its own",
                        "emerald army at infested blocks (a decision tree picks when/what). Organic mass is shown next to the brain's",
                        "emerald count and NEVER affects the brain's level/emerald economy. If false: keep the classic 1.1.1",
                        "convert-on-kill behavior. Default: true.")
                .define("enable_organic_mass_system", true);

        // This multiplies the cap from emerald_mobs_max_number. At 2 with the default cap of 50,
        // the product is 100.
        ORGANIC_ARMY_MULTIPLIER = mult(b, "organic_army_multiplier",
                "Scales the standing organic army a brain may field: cap = emerald_mobs_max_number x this (default 50).",
                "e.g. 2 -> up to 100 emerald units. Default: 1.");

        // Read through organicSpawnBudgetMultiplier(). The fraction of banked mass it scales is
        // computed elsewhere.
        ORGANIC_SPAWN_BUDGET_MULTIPLIER = mult(b, "organic_spawn_budget_multiplier",
                "Scales how much of its banked organic mass a brain spends per decision (more = more aggressive bursts).",
                "Default: 1.");

        // Read through guardsDropFireGrenadeUponDeath().
        GUARDS_DROP_FIRE_GRENADE_UPON_DEATH = b
                .comment("If true, a stage-3 guard slain by a hostile/boss-minion goes out in a TNT-strength, fire-spreading",
                        "blast (a 'fire grenade'). If false, guards die quietly. Default: true.")
                .define("guards_drop_fire_grenade_upon_death", true);

        // Read through chunkPortalsEnabled(). It defaults to false.
        ENABLE_CHUNK_PORTALS = b
                .comment("Master switch for CHUNK PORTALS (work in progress, v1.2.1). When ON: once a village brain reaches",
                        "stage 3, ~1% of nearby overworld chunks turn into 4-wall portals that show, and lead into, the Limbo.",
                        "Default: false (off for now). Turning this on applies portals immediately to any stage-3-or-higher",
                        "brain node currently in reach (loaded); turning it off only stops NEW portals -- existing ones persist.")
                .define("enable_chunk_portals", false);

        // This switch has no accessor or INDEX lookup other than its INDEX entry and the field
        // itself.
        MCA_COMPAT = b
                .comment("Minecraft Comes Alive (MCA Reborn) integration. Has NO effect unless MCA is installed. When ON and",
                        "MCA is present, every villager this mod spawns (settlers, brain-node reinforcements, staged spawn eggs)",
                        "is spawned as an MCA human instead of a vanilla villager, so the village is uniformly MCA rather than a",
                        "mix. MCA villagers extend the vanilla villager, so they take the same roles, weapons, walls and virus.",
                        "Turn OFF to spawn plain vanilla villagers alongside MCA's. Default: true.")
                .define("mca_compat", true);

        // Restricted to 0..3 by defineInRange. The snapshot pair captures and restores it
        // alongside the infection flags.
        DIFFICULTY = b
                .comment("Where your REPUTATION with the village starts and how far it can move, picked on the difficulty",
                        "screen when a world is created.",
                        "0 = Peaceful  -- start at 200 (already a Hero) and never fall below 0.",
                        "1 = Neutral   -- start at 0, no bound either way. The recommended setting.",
                        "2 = Hostile   -- start at -300 and never rise above -100: an Enemy of the Village for good.",
                        "3 = Nightmare -- start at -1000000 and never rise above -500: the sunset hunt never lifts.",
                        "Separate from the GAME MODE (what spreads and spawns); the two are asked on two screens. Default: 1.")
                .defineInRange("difficulty", 1, 0, 3);

        // Read through dariusInflictsObliteration().
        DARIUS_INFLICTS_OBLITERATION = b
                .comment("If true, every one of General Darius's blows marks its victim with Obliteration, and a stage-4 brain",
                        "node raises an Obliteration Furnace beside itself and pays 1 emerald per minute to keep it lit (never",
                        "so much that the village drops back to stage 3). Together those mean a creature Darius kills near the",
                        "village is struck off the spawn tables for as long as the village can afford the fuel. Players are",
                        "never marked and can never be obliterated, whatever this is set to. Set false and Darius is simply a",
                        "hard fighter: no mark, and the node neither builds nor fuels a furnace. Default: true.")
                .define("darius_inflicts_obliteration", true);

        // Closes the "features" section before the multipliers.
        b.pop();

        // =====================================================================
        // multipliers
        // =====================================================================
        b.push("multipliers");

        // For example, at 1.5 a stage that would cost 100 emeralds is meant to cost 150. The
        // scaling is done by callers of levelUpThresholdMult().
        MULTIPLIER_LEVEL_UP_EMERALD_THRESHOLD = mult(b, "multiplier_level_up_emerald_threshold",
                "Scales the emerald cost for the brain node to reach each stage. 2.0 = every stage costs twice as much.");

        // Callers get the whole number of spawns from spawnsPerDay(), which rounds this value and
        // never returns less than 1.
        MULTIPLIER_UNIT_SPAWN_FREQUENCY = mult(b, "multiplier_unit_spawn_frequency",
                "Scales how OFTEN nodes spawn their unit. 2.0 = each unit that would spawn once a day at sunset instead spawns",
                "twice a day, at even intervals. Applies to the brain node and every node (iron golem factory, barracks, lure",
                "tower). Rounded to a whole number of spawns per day.");

        // Read through settlerCountMult(). Any rounding of the scaled count is left to the caller.
        MULTIPLIER_NUMBER_OF_SETTLERS = mult(b, "multiplier_number_of_settlers",
                "Scales how many settlers spawn each time settlers would spawn. 2.0 = twice as many (still spaced apart, not",
                "stacked on the same spot).");

        // Read through brainInitiativeCooldownMult(). Because it scales a cooldown, a larger value
        // means fewer initiatives.
        MULTIPLIER_BRAIN_INITIATIVES_COOLDOWN = mult(b, "multiplier_brain_initiatives_cooldown",
                "Scales the cooldown between brain initiatives. 2.0 = brain initiatives happen half as often. (Air strikes",
                "have their own separate multiplier.)");

        // Kept separate from the initiative multiplier above so air-strike pacing can be tuned on
        // its own.
        MULTIPLIER_AIR_STRIKES_COOLDOWN = mult(b, "multiplier_air_strikes_cooldown",
                "Scales the cooldown between air strikes, separately from the brain initiatives cooldown. 2.0 = half as often.");

        // Read through infectionSpeedMult().
        MULTIPLIER_BLOCK_INFECTION_SPEED = mult(b, "multiplier_block_infection_speed",
                "Scales how fast blocks get infected/converted by the fertile zone. 2.0 = spreads twice as fast.");

        // apply() copies this multiplier into its radius fields, as 100 times the value for most
        // of them and 64 times the value for founding suppression.
        MULTIPLIER_BRAIN_INFLUENCE_RADIUS = mult(b, "multiplier_brain_influence_radius",
                "Scales the brain's influence radius -- every rule that acts 'within the brain's radius'. Also sets the base",
                "reach of the block infection.");

        // Read through infectionReachMult(). Per the option's comment, this scales reach relative
        // to the brain radius rather than by a fixed distance.
        MULTIPLIER_BLOCK_INFECTION_REACH = mult(b, "multiplier_block_infection_reach",
                "Scales how far the fertile zone reaches relative to the brain's radius. 2.0 = the fertile zone can reach",
                "twice the brain's radius (per-stage multipliers still apply on top).");

        // Read through limboRaidersMult().
        MULTIPLIER_LIMBO_RAIDERS = mult(b, "multiplier_limbo_raiders",
                "Scales how many limbo raiders appear during every raid phase. 2.0 = twice as many.");

        // Closes the "multipliers" section before the absolute values.
        b.pop();

        // =====================================================================
        // values
        // =====================================================================
        b.push("values");

        // Restricted to 1..4. At 4, the default, air strikes wait for the last stage.
        AIR_STRIKES_APPEAR_AT_STAGE = b
                .comment("The brain stage (1-4) at which air strikes become available. Default: 4.")
                .defineInRange("air_strikes_appear_at_stage", 4, 1, 4);

        // Compared against a creature's base max health, per the option's comment. With the
        // default of 150, a creature of 151 qualifies and one of exactly 150 does not.
        UNSTABLE_LIMBO_GRAVEL_HP_THRESHOLD = b
                .comment("A creature whose base max-health exceeds this is 'unstable' in Limbo (its placed gravel self-destructs",
                        "after the countdown). Default: 150.")
                .defineInRange("unstable_limbo_gravel_HP_threshold", 150, 1, 100000);

        // At 0, the default, no guards come with General Darius.
        GUARDS_SPAWNING_WITH_GENERAL_DARIUS = b
                .comment("If greater than 0, this many guards spawn alongside General Darius and are immediately enrolled by him.",
                        "Default: 0.")
                .defineInRange("guards_spawning_with_general_darius", 0, 0, 64);

        // Closes the "values" section, the last one, so the builder is back at the root before
        // build().
        b.pop();

        // build() runs only after every define, so SPEC holds every field declared above. The
        // INDEX entries added afterwards only reference those values and leave the spec itself
        // unchanged.
        SPEC = b.build();

        // Key → value lookup, built from the named fields declared above.
        INDEX.put("creature_rocket_explosion_destroy_blocks", CREATURE_ROCKET_EXPLOSION_DESTROY_BLOCKS);
        // LinkedHashMap keeps insertion order, so iterating INDEX visits keys in the order of
        // these puts. Each key is the bare name passed to define, without its section prefix.
        INDEX.put("creature_rocket_set_blocks_on_fire", CREATURE_ROCKET_SET_BLOCKS_ON_FIRE);
        INDEX.put("air_strike_rocket_explosion_destroy_blocks", AIR_STRIKE_ROCKET_EXPLOSION_DESTROY_BLOCKS);
        INDEX.put("air_strike_rocket_set_blocks_on_fire", AIR_STRIKE_ROCKET_SET_BLOCKS_ON_FIRE);
        INDEX.put("enable_emerald_virus_explosion", ENABLE_EMERALD_VIRUS_EXPLOSION);
        INDEX.put("emerald_virus_explosion_destroy_blocks", EMERALD_VIRUS_EXPLOSION_DESTROY_BLOCKS);
        INDEX.put("emerald_virus_explosion_set_blocks_on_fire", EMERALD_VIRUS_EXPLOSION_SET_BLOCKS_ON_FIRE);
        INDEX.put("brain_node_extinguishes_fire", BRAIN_NODE_EXTINGUISHES_FIRE);
        INDEX.put("defeated_brain_node_spawn_spirit", DEFEATED_BRAIN_NODE_SPAWN_SPIRIT);
        INDEX.put("player_is_hostile", PLAYER_IS_HOSTILE);
        INDEX.put("emeraldgers_size_variation", EMERALDGERS_SIZE_VARIATION);
        INDEX.put("mega_expansion_mode", MEGA_EXPANSION_MODE);
        INDEX.put("general_darius_remains", GENERAL_DARIUS_REMAINS);
        INDEX.put("mega_brutal_mode", MEGA_BRUTAL_MODE);
        INDEX.put("player_spawn_in_village", PLAYER_SPAWN_IN_VILLAGE);
        INDEX.put("player_is_given_bell_at_spawn", PLAYER_IS_GIVEN_BELL_AT_SPAWN);
        INDEX.put("unstick_test_mode", UNSTICK_TEST_MODE);
        // These three keys are exactly the strings noteInfectionFlag() matches, so a key taken
        // from INDEX can be passed straight to it.
        INDEX.put("enable_block_infection", ENABLE_BLOCK_INFECTION);
        INDEX.put("enable_mob_infection", ENABLE_MOB_INFECTION);
        INDEX.put("enable_emerald_infestation", ENABLE_EMERALD_INFESTATION);
        INDEX.put("emerald_mobs_are_hostile_to_player", EMERALD_MOBS_ARE_HOSTILE_TO_PLAYER);
        INDEX.put("multiplier_emerald_mobs_spawned_by_brain", MULTIPLIER_EMERALD_MOBS_SPAWNED_BY_BRAIN);
        INDEX.put("emerald_mobs_max_number", EMERALD_MOBS_MAX_NUMBER);
        INDEX.put("enable_organic_mass_system", ENABLE_ORGANIC_MASS_SYSTEM);
        INDEX.put("organic_army_multiplier", ORGANIC_ARMY_MULTIPLIER);
        INDEX.put("organic_spawn_budget_multiplier", ORGANIC_SPAWN_BUDGET_MULTIPLIER);
        INDEX.put("guards_drop_fire_grenade_upon_death", GUARDS_DROP_FIRE_GRENADE_UPON_DEATH);
        INDEX.put("enable_chunk_portals", ENABLE_CHUNK_PORTALS);
        INDEX.put("mca_compat", MCA_COMPAT);
        // The difficulty is reachable here by key, but noteInfectionFlag() ignores it, so a change
        // made through this entry is not folded into the snapshot.
        INDEX.put("difficulty", DIFFICULTY);
        INDEX.put("darius_inflicts_obliteration", DARIUS_INFLICTS_OBLITERATION);
        INDEX.put("multiplier_level_up_emerald_threshold", MULTIPLIER_LEVEL_UP_EMERALD_THRESHOLD);
        INDEX.put("multiplier_unit_spawn_frequency", MULTIPLIER_UNIT_SPAWN_FREQUENCY);
        INDEX.put("multiplier_number_of_settlers", MULTIPLIER_NUMBER_OF_SETTLERS);
        INDEX.put("multiplier_brain_initiatives_cooldown", MULTIPLIER_BRAIN_INITIATIVES_COOLDOWN);
        INDEX.put("multiplier_air_strikes_cooldown", MULTIPLIER_AIR_STRIKES_COOLDOWN);
        INDEX.put("multiplier_block_infection_speed", MULTIPLIER_BLOCK_INFECTION_SPEED);
        INDEX.put("multiplier_brain_influence_radius", MULTIPLIER_BRAIN_INFLUENCE_RADIUS);
        INDEX.put("multiplier_block_infection_reach", MULTIPLIER_BLOCK_INFECTION_REACH);
        INDEX.put("multiplier_limbo_raiders", MULTIPLIER_LIMBO_RAIDERS);
        INDEX.put("air_strikes_appear_at_stage", AIR_STRIKES_APPEAR_AT_STAGE);
        INDEX.put("unstable_limbo_gravel_HP_threshold", UNSTABLE_LIMBO_GRAVEL_HP_THRESHOLD);
        INDEX.put("guards_spawning_with_general_darius", GUARDS_SPAWNING_WITH_GENERAL_DARIUS);
    }

    /**
     * Shared definition for every multiplier option: the given key and comment lines, a default of
     * 1, and the 0.1..1000 range.
     */
    private static DoubleValue mult(ModConfigSpec.Builder b, String key, String... comment) {
        // The varargs comment strings become separate comment lines in the config file, in the
        // order given.
        return b.comment(comment).defineInRange(key, MULT_DEFAULT, MULT_MIN, MULT_MAX);
    }

    // ---------- snapshot ----------

    /** The three infection flags captured by {@link #snapshotInfectionFlags()}. */
    private static boolean[] infectionSnapshot;

    /**
     * Capture the infection flags + difficulty as they are now, unless already captured.
     * Pairs with {@link #restoreInfectionFlags()}.
     */
    public static void snapshotInfectionFlags() {
        // Capturing only when empty makes repeated calls keep the first capture. If a flag is true
        // at the first call and false at a second call, the snapshot still holds true.
        if (infectionSnapshot == null) {
            // The index order is fixed: 0 is block infection, 1 is mob infection, 2 is emerald
            // infestation. restoreInfectionFlags() and noteInfectionFlag() rely on the same order.
            infectionSnapshot = new boolean[] {
                    ENABLE_BLOCK_INFECTION.get(), ENABLE_MOB_INFECTION.get(),
                    ENABLE_EMERALD_INFESTATION.get()
            };
        }
        // The difficulty has its own null check, so it is captured on the first call even when the
        // flag array already exists.
        if (difficultySnapshot == null) {
            // Stored as a boxed Integer so that null can mean nothing has been captured.
            difficultySnapshot = DIFFICULTY.get();
        }
    }

    /** The difficulty captured by {@link #snapshotInfectionFlags()}. */
    private static Integer difficultySnapshot;

    /**
     * Restore every infection flag AND the difficulty to the snapshotted values, then clear the snapshot.
     * No-op if nothing was snapshotted.
     */
    public static void restoreInfectionFlags() {
        // Returning here when no flags were captured also skips the difficulty restore below. The
        // difficulty is written back only in the same call that restores the flags.
        if (infectionSnapshot == null) return;
        // These three writes use the same indices as the capture, so each flag gets back its own
        // saved value.
        ENABLE_BLOCK_INFECTION.set(infectionSnapshot[0]);
        ENABLE_MOB_INFECTION.set(infectionSnapshot[1]);
        ENABLE_EMERALD_INFESTATION.set(infectionSnapshot[2]);
        // Clearing the snapshot lets the next snapshotInfectionFlags() call capture fresh values
        // instead of keeping stale ones.
        infectionSnapshot = null;
        // Checked separately because the difficulty capture may be absent even when the flags were
        // captured.
        if (difficultySnapshot != null) {
            // Writes the saved difficulty into the live spec value, then clears it so a later
            // capture starts over.
            DIFFICULTY.set(difficultySnapshot);
            difficultySnapshot = null;
        }
    }

    /** Set the three live infection flags. */
    public static void applyInfectionFlags(boolean blockInfection, boolean mobInfection, boolean emeraldInfestation) {
        // These writes leave any snapshot untouched, so a later restoreInfectionFlags() undoes
        // them. To make a change survive the restore, also report it through noteInfectionFlag().
        ENABLE_BLOCK_INFECTION.set(blockInfection);
        ENABLE_MOB_INFECTION.set(mobInfection);
        ENABLE_EMERALD_INFESTATION.set(emeraldInfestation);
    }

    /**
     * Record (into the snapshot) a change to one of the three infection flags, so
     * {@link #restoreInfectionFlags()} puts back the changed value instead of the snapshotted one. The key
     * is the spec path string (the same {@code "enable_*"} keys {@link #INDEX} uses). No-op when there's
     * no snapshot.
     */
    public static void noteInfectionFlag(String key, boolean value) {
        // Without a snapshot there is nothing a restore would overwrite, so the value is simply
        // not recorded.
        if (infectionSnapshot == null) return;
        // Keys must match the spec names exactly. For example, "enable_mob_infection" with false
        // makes the next restore set mob infection to false.
        switch (key) {
            case "enable_block_infection" -> infectionSnapshot[0] = value;
            case "enable_mob_infection" -> infectionSnapshot[1] = value;
            case "enable_emerald_infestation" -> infectionSnapshot[2] = value;
            // Any other key, including "difficulty", falls through here and changes nothing.
            default -> {}
        }
    }

    // ---------- apply ----------

    /**
     * Pushes the config values that feed shared query radii into the systems that own them, so
     * {@code multiplier_brain_influence_radius} (and the limbo drift chances) actually do something.
     * The per-use accessors below cover everything else.
     */
    public static void apply() {
        // Copies both drift chances as they stand now. Later edits to the spec values do not reach
        // LimboDrift until apply() is called again.
        LimboDrift.overworldChance   = DRIFT_OVERWORLD_CHANCE.get();
        LimboDrift.netherChance      = DRIFT_NETHER_CHANCE.get();

        // ONE radius (base 100, scaled by the multiplier) governs everything "within the brain": its
        // memory/boss routing, node spawning, and upgrades — plus the iron golem zone, the guard emerald
        // reward, and founding suppression.
        double r = brainRadiusMult();
        // Base 100 scaled by the multiplier and rounded to an int. At 1.234 the result is
        // round(123.4), which is 123. At 0.1 it is 10.
        BrainNodeEvents.INCOME_RADIUS       = (int) Math.round(100 * r);
        // The remaining brain-wide radii keep the unrounded double. At 1.234, each of these fields
        // is set to 123.4.
        BrainReflexes.RADIUS                = 100.0 * r;
        GeneralDariusEntity.BRAIN_RADIUS    = 100.0 * r;
        UpgradeEvents.RADIUS                = 100.0 * r;
        NodeSpawns.GOLEM_ZONE_RADIUS        = 100.0 * r;
        VillageEvents.GUARD_KILL_EMERALD_RANGE = 100.0 * r;
        // Founding suppression uses a base of 64 instead of 100. At a multiplier of 1.5 it becomes
        // 96, while the other radii become 150.
        FoundingManager.CHECK_RADIUS        = 64.0 * r;  // founding suppression follows it too
    }

    // ---------- accessors ----------

    public static boolean creatureRocketDestroysBlocks() { return CREATURE_ROCKET_EXPLOSION_DESTROY_BLOCKS.get(); }
    /**
     * Like every accessor here, this returns the spec's current value on each call, so edits reach
     * callers without apply().
     */
    public static boolean creatureRocketSetsFire()       { return CREATURE_ROCKET_SET_BLOCKS_ON_FIRE.get(); }
    public static boolean airStrikeDestroysBlocks()      { return AIR_STRIKE_ROCKET_EXPLOSION_DESTROY_BLOCKS.get(); }
    public static boolean airStrikeSetsFire()            { return AIR_STRIKE_ROCKET_SET_BLOCKS_ON_FIRE.get(); }
    public static boolean emeraldVirusExplosion()        { return ENABLE_EMERALD_VIRUS_EXPLOSION.get(); }
    public static boolean emeraldVirusDestroysBlocks()   { return EMERALD_VIRUS_EXPLOSION_DESTROY_BLOCKS.get(); }
    public static boolean emeraldVirusSetsFire()         { return EMERALD_VIRUS_EXPLOSION_SET_BLOCKS_ON_FIRE.get(); }
    public static boolean brainExtinguishesFire()        { return BRAIN_NODE_EXTINGUISHES_FIRE.get(); }
    /**
     * The accessor name differs from its key, defeated_brain_node_spawn_spirit.
     */
    public static boolean spawnSpiritOnDefeat()          { return DEFEATED_BRAIN_NODE_SPAWN_SPIRIT.get(); }
    public static boolean playerIsHostile()              { return PLAYER_IS_HOSTILE.get(); }
    public static boolean emeraldgerSizeVariation()      { return EMERALDGERS_SIZE_VARIATION.get(); }
    public static boolean megaExpansionMode()            { return MEGA_EXPANSION_MODE.get(); }
    public static boolean generalDariusRemains()         { return GENERAL_DARIUS_REMAINS.get(); }
    public static boolean megaBrutalMode()                { return MEGA_BRUTAL_MODE.get(); }
    public static boolean playerSpawnInVillage()          { return PLAYER_SPAWN_IN_VILLAGE.get(); }
    public static boolean playerGivenBellAtSpawn()        { return PLAYER_IS_GIVEN_BELL_AT_SPAWN.get(); }
    public static boolean unstickTestMode()               { return UNSTICK_TEST_MODE.get(); }
    /**
     * Gates only the village brain node's spread; emerald infestation has its own accessor below.
     */
    public static boolean blockInfectionEnabled()         { return ENABLE_BLOCK_INFECTION.get(); }
    public static boolean mobInfectionEnabled()           { return ENABLE_MOB_INFECTION.get(); }
    /** Whether the EMERALD faction may lay its infested path / fertile growth — gated only on the
     *  dedicated infestation toggle, never on the village brain's block infection. */
    public static boolean emeraldInfestationEnabled()     { return ENABLE_EMERALD_INFESTATION.get(); }
    /** Whether emerald units may spawn at all: gated only on mob infection, never on the emerald infestation. */
    public static boolean emeraldMobsEnabled() {
        // Gives the same result as mobInfectionEnabled(), under a name aimed at callers that deal
        // with emerald units.
        return ENABLE_MOB_INFECTION.get();
    }
    public static boolean emeraldMobsHostileToPlayer()    { return EMERALD_MOBS_ARE_HOSTILE_TO_PLAYER.get(); }
    public static double emeraldBrainSpawnMult()          { return MULTIPLIER_EMERALD_MOBS_SPAWNED_BY_BRAIN.get(); }
    /**
     * Returns the raw integer from 0 to 100000. The organic army cap is its product with
     * organicArmyMultiplier().
     */
    public static int emeraldMobsMaxNumber()              { return EMERALD_MOBS_MAX_NUMBER.get(); }
    public static boolean organicMassEnabled()            { return ENABLE_ORGANIC_MASS_SYSTEM.get(); }

    /**
     * Always within 0..3, since defineInRange enforces that range.
     */
    public static int difficulty() { return DIFFICULTY.get(); }

    /**
     * Read through this accessor, Obliteration marking and the furnace follow this single flag.
     */
    public static boolean dariusInflictsObliteration() { return DARIUS_INFLICTS_OBLITERATION.get(); }
    /** Organic-mass army cap = emerald_mobs_max_number × {@link #organicArmyMultiplier()}. */
    public static double organicArmyMultiplier()          { return ORGANIC_ARMY_MULTIPLIER.get(); }
    /**
     * Returns the raw multiplier from 0.1 to 1000. How it sizes a spawn decision is left to the
     * caller.
     */
    public static double organicSpawnBudgetMultiplier()   { return ORGANIC_SPAWN_BUDGET_MULTIPLIER.get(); }
    public static boolean guardsDropFireGrenadeUponDeath(){ return GUARDS_DROP_FIRE_GRENADE_UPON_DEATH.get(); }
    public static boolean chunkPortalsEnabled()           { return ENABLE_CHUNK_PORTALS.get(); }

    /**
     * Each multiplier accessor returns the raw double from 0.1 to 1000. Callers do any rounding
     * themselves, except unit frequency, which spawnsPerDay() rounds.
     */
    public static double levelUpThresholdMult()           { return MULTIPLIER_LEVEL_UP_EMERALD_THRESHOLD.get(); }
    public static double unitSpawnFrequencyMult()         { return MULTIPLIER_UNIT_SPAWN_FREQUENCY.get(); }
    public static double settlerCountMult()               { return MULTIPLIER_NUMBER_OF_SETTLERS.get(); }
    public static double brainInitiativeCooldownMult()    { return MULTIPLIER_BRAIN_INITIATIVES_COOLDOWN.get(); }
    public static double airStrikeCooldownMult()          { return MULTIPLIER_AIR_STRIKES_COOLDOWN.get(); }
    public static double infectionSpeedMult()             { return MULTIPLIER_BLOCK_INFECTION_SPEED.get(); }
    /**
     * apply() reads this accessor to derive its radii. Other callers see the live value, which can
     * differ from the radii last applied.
     */
    public static double brainRadiusMult()                { return MULTIPLIER_BRAIN_INFLUENCE_RADIUS.get(); }
    public static double infectionReachMult()             { return MULTIPLIER_BLOCK_INFECTION_REACH.get(); }
    public static double limboRaidersMult()               { return MULTIPLIER_LIMBO_RAIDERS.get(); }

    /**
     * Always within 1..4, matching the range in its definition.
     */
    public static int airStrikesAppearAtStage()           { return AIR_STRIKES_APPEAR_AT_STAGE.get(); }
    public static int unstableLimboGravelHpThreshold()    { return UNSTABLE_LIMBO_GRAVEL_HP_THRESHOLD.get(); }
    public static int guardsWithGeneralDarius()           { return GUARDS_SPAWNING_WITH_GENERAL_DARIUS.get(); }

    /**
     * Unit spawns per day derived from the frequency multiplier: round(N) spawns per day, at least one,
     * where N is the multiplier (×1 = once a day, ×2 = twice a day, ...).
     */
    public static int spawnsPerDay() {
        // Math.round rounds halves up and max() keeps at least one spawn. A multiplier of 0.1
        // rounds to 0 and is raised to 1, 1.4 gives 1, 2.5 gives 3, and 1000 gives 1000.
        return Math.max(1, (int) Math.round(unitSpawnFrequencyMult()));
    }
}
