/*
 * Game tests of graves: a dead villager that had killed a hostile mob, or a dead General Darius,
 * is put into a MemorialBlockEntity near where it fell, holding its saved data and an epitaph, and
 * a scythe used on that block raises it again. graveNear looks for the grave around a spot, use
 * makes the test player use an item on a block, and done reads the player's advancements. The last
 * test checks the gear that fallen gigachads and guards drop. Tests discard entities within 30
 * blocks of their region; the first also puts the player's reputation back to where it started.
 */
package com.example.villagefightsback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class GravesTest {
    static { TestGame.host(); }

    static ServerLevel level() { return TestGame.overworld(); }

    /**
     * Scans a box 9 blocks wide in x and z and 5 high around at and returns the first
     * MemorialBlockEntity found, or null when there is none, which is what the no-grave check
     * expects.
     */
    static MemorialBlockEntity graveNear(BlockPos at) {
        return BlockPos.betweenClosedStream(at.offset(-4, -2, -4), at.offset(4, 2, 4))
                .map(p -> level().getBlockEntity(p)).filter(b -> b instanceof MemorialBlockEntity)
                .map(b -> (MemorialBlockEntity) b).findFirst().orElse(null);
    }

    /**
     * Puts held in the player's main hand and uses it on the top face of on, aimed at the block's
     * centre, through the server game mode, as a right-click would.
     */
    static void use(BlockPos on, ItemStack held) {
        ServerPlayer p = TestGame.player();
        p.setItemInHand(InteractionHand.MAIN_HAND, held);
        p.gameMode.useItemOn(p, level(), held, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(on), Direction.UP, on, false));
    }

    /**
     * Looks up the advancement by the mod's id for adv and asks whether the player has completed
     * it.
     */
    static boolean done(ServerPlayer p, String adv) {
        return p.getAdvancements().isDone(p.server.getAdvancements().get(TheVillageFightsBack.id(adv)));
    }

    static void clear(BlockPos o) {
        level().getEntitiesOfClass(Entity.class, new AABB(o).inflate(30), e -> !(e instanceof Player)).forEach(Entity::discard);
    }

    @Test
    void aDefenderIsBuriedAndTheLimboScytheRaisesIt() {
        BlockPos o = TestGame.region();
        ServerPlayer p = TestGame.player();
        // The starting reputation is restored in the finally block by adding the difference
        // between it and the final value.
        int rep = ReputationData.get(level().getServer()).get(p.getUUID());
        try {
            Villager hero = TestGame.spawn(EntityType.VILLAGER, o);
            // The zombie's fatal damage is credited to hero, giving hero one kill before it dies.
            TestGame.spawn(EntityType.ZOMBIE, o.east(2)).hurt(level().damageSources().mobAttack(hero), 1000);
            // This villager dies with no kills, and 12 blocks is outside the box that graveNear
            // searches around hero.
            TestGame.spawn(EntityType.VILLAGER, o.east(12)).kill();
            assertNull(graveNear(o.east(12)), "no kill, no grave");
            hero.kill();
            MemorialBlockEntity grave = graveNear(o);
            // The grave stores the dead villager's data; its id entry names the entity type.
            assertEquals("minecraft:villager", grave.peekOccupant().getString("id"));
            assertEquals("Defended the village: killed 1 hostile mob", grave.epitaph());
            BlockPos at = grave.getBlockPos();

            ItemStack scythe = new ItemStack(ModItems.LIMBO_SCYTHE.get());
            // The scythe holds no souls yet, so this use must leave the grave occupied.
            use(at, scythe);
            assertTrue(grave.hasOccupant(), "an empty scythe raises nobody");
            // A chicken killed by the player adds no soul; the zombie after it adds one, counted
            // on the scythe in the player's hand.
            TestGame.spawn(EntityType.CHICKEN, o.south(5)).hurt(level().damageSources().playerAttack(p), 100);
            assertEquals(0, LimboScytheItem.souls(scythe), "too weak to yield a soul");
            TestGame.spawn(EntityType.ZOMBIE, o.south(5)).hurt(level().damageSources().playerAttack(p), 100);
            assertEquals(1, LimboScytheItem.souls(scythe));

            // With one soul the scythe raises the villager: the grave block is gone, the soul is
            // spent, and the raised villager still carries its one kill.
            use(at, scythe);
            assertTrue(level().getBlockState(at).isAir());
            assertEquals(0, LimboScytheItem.souls(scythe));
            assertEquals(1, level().getEntitiesOfClass(Villager.class, new AABB(at).inflate(2),
                    v -> v.isAlive() && VillagerKills.get(v) == 1).size());
            assertTrue(done(p, "resurrection") && done(p, "scythe_save"));
            // The client plays the item-activation animation with the scythe.
            assertTrue(Minecraft.getInstance().gameRenderer.itemActivationItem.is(ModItems.LIMBO_SCYTHE.get()));
        } finally {
            p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            // Adds the difference back so the player's reputation ends where it began, whatever
            // the test changed.
            ReputationData.get(level().getServer()).add(p, rep - ReputationData.get(level().getServer()).get(p.getUUID()), "test");
            clear(o);
        }
    }

    @Test
    void dariusAlwaysGetsAGraveAndMcasScytheRaisesIt() {
        BlockPos o = TestGame.region();
        ServerPlayer p = TestGame.player();
        // MCA is not installed here: its scythe is registered under MCA's id, as the mod would.
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("mca", "scythe");
        // Reuses the item if the id is already registered, as after an earlier run in the same
        // game, and registers a plain item under it otherwise.
        Item mcaScythe = BuiltInRegistries.ITEM.containsKey(id) ? BuiltInRegistries.ITEM.get(id)
                : Registry.register(BuiltInRegistries.ITEM, id, new Item(new Item.Properties()));
        try {
            TestGame.spawn(ModEntities.GENERAL_DARIUS.get(), o).kill();
            MemorialBlockEntity grave = graveNear(o);
            // Darius gets a grave even without the kill that a villager needs.
            assertTrue(Graves.isDariusNbt(grave.peekOccupant()));
            assertEquals("General Darius, champion of the village", grave.epitaph());
            BlockPos at = grave.getBlockPos();
            // Revokes the advancement first, so the check at the end proves this raise granted it.
            p.getAdvancements().revoke(p.server.getAdvancements().get(TheVillageFightsBack.id("resurrection")), "resurrection");
            use(at, new ItemStack(mcaScythe));
            assertTrue(level().getBlockState(at).isAir());
            GeneralDariusEntity raised = level().getEntitiesOfClass(GeneralDariusEntity.class, new AABB(at).inflate(2), Entity::isAlive).get(0);
            // The raised general comes back at full health.
            assertEquals(raised.getMaxHealth(), raised.getHealth());
            assertTrue(done(p, "resurrection"));
        } finally {
            p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            clear(o);
        }
    }

    /**
     * Sums the stack counts of dropped item entities of that item within 3 blocks of at.
     */
    static int dropped(BlockPos at, Item item) {
        return level().getEntitiesOfClass(ItemEntity.class, new AABB(at).inflate(3), e -> e.getItem().is(item))
                .stream().mapToInt(e -> e.getItem().getCount()).sum();
    }

    @Test
    void fallenGigachadsAndGuardsDropTheirGear() {
        BlockPos o = TestGame.region();
        TestGame.spawn(ModEntities.GIGACHAD_GOLEM.get(), o).kill();
        // Exactly one launcher drops, and at most two rockets.
        assertEquals(1, dropped(o, ModItems.ROCKET_LAUNCHER.get()));
        assertTrue(dropped(o, ModItems.ROCKET.get()) <= 2);
        BlockPos g = o.east(10);
        TestGame.spawn(ModEntities.VINDICTIVE_GUARD.get(), g).kill();
        int charges = dropped(g, ModItems.WIND_CHARGE.get());
        // A fallen guard drops between one and five wind charges; clear(o) also covers this spot
        // 10 blocks away.
        assertTrue(charges >= 1 && charges <= 5, charges + " wind charges");
        clear(o);
    }
}
