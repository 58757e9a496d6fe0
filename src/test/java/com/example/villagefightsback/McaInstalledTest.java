/*
 * Checks the mod's behaviour when the MCA mod is installed, tagged so it runs only with optional
 * mods present. The tests cover villagers and guards from a founded town becoming MCA villagers,
 * guards killing an MCA outlaw, an MCA guard never becoming the infection node's miner, and graves
 * turning into headstones that scythes raise. Small static helpers read villagers near a point,
 * right-click a block with a given item, and discard every non-player entity near a point. Each
 * test undoes its founding, config change or spawned entities in `finally`.
 */
package com.example.villagefightsback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.villagefightsback.compat.MCACompat;
import com.example.villagefightsback.infection.InfectionData;
import com.example.villagefightsback.infection.MinerRole;
import java.util.List;
import net.mca.MCA;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** MCA installed: its villagers, guards and headstones. */
@Tag("optional-mods")
class McaInstalledTest {
    static ServerLevel w() { return TestGame.overworld(); }

    /**
     * `new AABB(c)` covers one block, so a radius of 20 gives a 41-block-wide box; only living
     * villagers are returned.
     */
    static List<Villager> villagers(BlockPos c, double r) {
        return w().getEntitiesOfClass(Villager.class, new AABB(c).inflate(r), Entity::isAlive);
    }

    /**
     * Compares the villager's profession registry key with `mca:<name>`.
     */
    static boolean hasProfession(Villager v, String mca) {
        return ResourceLocation.fromNamespaceAndPath("mca", mca).equals(BuiltInRegistries.VILLAGER_PROFESSION.getKey(v.getVillagerData().getProfession()));
    }

    /**
     * Puts `held` in the main hand and right-clicks the top face of `on`, so placed or hatched
     * things appear one block above `on`.
     */
    static void use(BlockPos on, ItemStack held) {
        ServerPlayer p = TestGame.player();
        p.setItemInHand(InteractionHand.MAIN_HAND, held);
        p.gameMode.useItemOn(p, w(), held, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(on), Direction.UP, on, false));
    }

    /**
     * Discards every non-player entity within 40 blocks, including villagers, guards and cats.
     */
    static void clear(BlockPos o) {
        TestGame.player().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        w().getEntitiesOfClass(Entity.class, new AABB(o).inflate(40), e -> !(e instanceof Player)).forEach(Entity::discard);
    }

    @Test
    void withMcaCompatOnTheModsVillagersAndGuardsAreMcaVillagers() {
        BlockPos c = TestGame.region();
        // Founds a town at the region; the returned position is forgotten in `finally`.
        GlobalPos gp = GuardVillagersInstalledTest.found(c);
        try {
            List<Villager> town = villagers(c, 20);
            // At least 7 + 4 = 11 villagers, and every one must be an MCA villager.
            assertTrue(town.size() >= 7 + 4 && town.stream().allMatch(MCACompat::isMcaVillager), town.toString());
            assertEquals(4 + 1, town.stream().filter(v -> hasProfession(v, "guard")).count(), "the four founders and the node's own stage-1 guard");

            BlockPos at = c.south(30);
            // Using the stage-3 villager item on the block under `at` hatches a villager at `at`.
            use(at.below(), new ItemStack(ModItems.VILLAGER_STAGE3.get()));
            Villager hatched = villagers(at, 1).get(0);
            assertTrue(MCACompat.isMcaVillager(hatched) && hatched.getTags().contains("tvfb.vgun_upgraded"), hatched.getTags().toString());
            // Turns compat off by command, so the next hatch must be a vanilla villager; `finally`
            // turns it back on through `Config`.
            TestGame.command("/thevillagefightsback config mca_compat false");
            use(at.east(4).below(), new ItemStack(ModItems.VILLAGER_STAGE3.get()));
            assertEquals(EntityType.VILLAGER, villagers(at.east(4), 1).get(0).getType());
        } finally {
            Config.MCA_COMPAT.set(true);
            TestGame.forget(gp);
            clear(c);
        }
    }

    @Test
    void theGuardsKillAnMcaOutlaw() {
        BlockPos c = TestGame.region();
        GlobalPos gp = GuardVillagersInstalledTest.found(c);
        try {
            Villager outlaw = TestGame.spawn(MCA.MALE_VILLAGER.get(), c.east(4));
            outlaw.setVillagerData(outlaw.getVillagerData().setProfession(
                    BuiltInRegistries.VILLAGER_PROFESSION.get(ResourceLocation.fromNamespaceAndPath("mca", "outlaw"))));
            // Waits up to 200 ticks in 5-tick steps, discarding emerald cats on every step so that
            // only guards can land the killing blow.
            for (int t = 0; t < 200 && outlaw.isAlive(); t += 5) {
                // only the guards fight it: the emerald cats the node sends out go
                w().getEntitiesOfClass(EmeraldCat.class, new AABB(c).inflate(40)).forEach(Entity::discard);
                TestGame.tick(5);
            }
            assertFalse(outlaw.isAlive());
            assertTrue(MCACompat.isMcaGuard(outlaw.getLastDamageSource().getEntity()));
        } finally {
            TestGame.forget(gp);
            clear(c);
        }
    }

    @Test
    void anMcaGuardHatchedBesideRichBlocksIsNeverTheNodesMiner() {
        ServerLevel end = InfectionTest.end();
        // Builds an infection node in the End at y = 49 near the region.
        BlockPos node = InfectionTest.node(end, TestGame.region().atY(49), 2);
        try {
            TestGame.player().teleportTo(end, node.getX() + 0.5, node.getY(), node.getZ() - 2.5, 0, 0);
            TestGame.hold(ModItems.GUARD_STAGE3.get(), 1);
            TestGame.click(node.east(3).below(), Direction.UP);
            Villager guard = end.getEntitiesOfClass(Villager.class, new AABB(node).inflate(5), MCACompat::isMcaGuard).get(0);
            // A tenfold block infection speed makes a rich block show up within 3000 ticks; 400
            // more ticks give the miner role time to be assigned.
            InfectionTest.with(Config.MULTIPLIER_BLOCK_INFECTION_SPEED, 10.0, () -> {
                assertTrue(InfectionTest.tickUntil(3000, () -> InfectionData.get(end).nearestRich(node, 20) != null));
                TestGame.tick(400);
                assertFalse(MinerRole.isMiner(guard));
            });
        } finally {
            InfectionTest.forget(end, node);
            TestGame.moveTo(TestGame.region());
        }
    }

    @Test
    void anMcaVillagersGraveIsAHeadstoneTheLimboScytheRaisesAndItsMemorialMcasScytheRaises() {
        BlockPos o = TestGame.region();
        ServerPlayer p = TestGame.player();
        try {
            Villager hero = TestGame.spawn(MCA.FEMALE_VILLAGER.get(), o);
            // The zombie dies to damage credited to the hero, so the hero carries one kill before
            // dying.
            TestGame.spawn(EntityType.ZOMBIE, o.east(2)).hurt(w().damageSources().mobAttack(hero), 1000);
            hero.kill();
            assertTrue(w().getBlockState(o).is(MCA.GRAVELLING_HEADSTONE.get()));
            // Searches a 9x5x9 box around the grave for the memorial; `immutable()` is needed
            // because the stream reuses one mutable position.
            BlockPos memorial = BlockPos.betweenClosedStream(o.offset(-4, -2, -4), o.offset(4, 2, 4))
                    .filter(b -> w().getBlockEntity(b) instanceof MemorialBlockEntity).findFirst().orElseThrow().immutable();

            // MCA's scythe on the memorial removes it and brings back exactly one female villager.
            use(memorial, new ItemStack(MCA.SCYTHE.get()));
            assertTrue(w().getBlockState(memorial).isAir());
            assertEquals(1, villagers(memorial, 2).stream().filter(v -> v.getType() == MCA.FEMALE_VILLAGER.get()).count());

            ItemStack scythe = new ItemStack(ModItems.LIMBO_SCYTHE.get());
            p.setItemInHand(InteractionHand.MAIN_HAND, scythe);
            // A zombie killed by the player while holding the Limbo scythe; using the scythe on
            // the headstone then leaves it with zero souls.
            TestGame.spawn(EntityType.ZOMBIE, o.south(5)).hurt(w().damageSources().playerAttack(p), 100);
            use(o, scythe);
            assertTrue(w().getBlockState(o).isAir());
            assertEquals(0, LimboScytheItem.souls(scythe));
            // Two female villagers with one kill each: the one raised from the memorial and the
            // one raised from the headstone, both keeping the hero's kill.
            assertEquals(2, villagers(o, 4).stream().filter(v -> v.getType() == MCA.FEMALE_VILLAGER.get() && VillagerKills.get(v) == 1).count());
        } finally {
            clear(o);
        }
    }
}
