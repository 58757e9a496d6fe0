/*
 * Spawn-egg item that hatches a defender on the server when used on a block. It picks the entity
 * type from its kind, places the entity in or beside the clicked block and finalizes it as a
 * spawn-egg mob. Guards are then passed to the compat layer, and one egg is used up unless the
 * player is in creative mode.
 */
package com.example.villagefightsback;

import com.example.villagefightsback.compat.MCACompat;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * Staged spawn eggs for villagers, guards and golems. Each hatched entity gets the
 * {@link UpgradeState} flag for the egg's stage (2, 3 or 4); golem eggs also pick the golem
 * type by stage.
 */
public class StagedDefenderEggItem extends Item {
    public enum Kind { VILLAGER, GUARD, GOLEM }
    /** GuardVillagers mod guard entity id. */
    private static final ResourceLocation GUARD_ID = ResourceLocation.fromNamespaceAndPath("guardvillagers", "guard");
    private final Kind kind;
    /**
     * Only stages 2, 3 and 4 stamp a flag in useOn; any other stage hatches an unflagged entity,
     * and a golem egg below stage 2 gives an Iron Golem.
     */
    private final int stage;
    private final int primaryColor;
    private final int secondaryColor;

    public StagedDefenderEggItem(Kind kind, int stage, int primaryColor, int secondaryColor, Properties props) {
        super(props);
        this.kind = kind;
        this.stage = stage;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
    }

    /**
     * Layer 0 takes the primary colour; every other layer index, such as 1, takes the secondary
     * colour.
     */
    public int getColor(int layer) { return layer == 0 ? primaryColor : secondaryColor; }

    /**
     * The villager and guard types come from the compat layer and may be null, which makes useOn
     * return FAIL without spawning.
     */
    private EntityType<?> entityType(ServerLevel sl) {
        return switch (kind) {
            // Villager type chosen by the compat layer.
            case VILLAGER -> MCACompat.villagerType(sl.getRandom());
            // Guard type chosen by the compat layer.
            case GUARD -> MCACompat.guardType(sl.getRandom());
            // Golem eggs hatch by stage: below 2 → Iron, 2-3 → Defender, 4+ → Gigachad.
            case GOLEM -> golemTypeForStage();
        };
    }

    private EntityType<?> golemTypeForStage() {
        if (stage >= 4) return ModEntities.GIGACHAD_GOLEM.get();
        if (stage >= 2) return ModEntities.DEFENDER_GOLEM.get();
        return EntityType.IRON_GOLEM;
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Level level = ctx.getLevel();
        // The client only reports success; the spawn and the stack change happen on the server.
        if (!(level instanceof ServerLevel sl)) return InteractionResult.SUCCESS;
        EntityType<?> type = entityType(sl);
        if (type == null) return InteractionResult.FAIL;
        BlockPos clicked = ctx.getClickedPos();
        // A clicked block with no collision shape is spawned into directly; otherwise the entity
        // goes on the clicked face's neighbour, so clicking the top of stone at y 64 spawns at y
        // 65.
        BlockPos pos = level.getBlockState(clicked).getCollisionShape(level, clicked).isEmpty()
                ? clicked : clicked.relative(ctx.getClickedFace());
        Entity entity = type.create(sl);
        if (entity == null) return InteractionResult.FAIL;
        // A random heading from 0 to 360 degrees is wrapped into the range -180 to 180.
        float yaw = Mth.wrapDegrees(sl.getRandom().nextFloat() * 360.0F);
        entity.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yaw, 0.0F);
        if (entity instanceof Mob mob) {
            mob.setYHeadRot(yaw);
            // Finalizing runs before the entity is added to the world, with the spawn-egg reason.
            mob.finalizeSpawn(sl, sl.getCurrentDifficultyAt(pos), MobSpawnType.SPAWN_EGG, null);
        }
        if (kind == Kind.GUARD) {
            MCACompat.makeGuard(entity);
        }
        // Stamp the egg's stage onto the hatched entity.
        if (stage == 4) UpgradeState.setStage4(entity);
        else if (stage == 3) UpgradeState.setUpgraded(entity);
        else if (stage == 2) UpgradeState.setStage2(entity);
        sl.addFreshEntity(entity);
        // With no player in the context, the stack is left unchanged.
        if (ctx.getPlayer() != null && !ctx.getPlayer().isCreative()) {
            ctx.getItemInHand().shrink(1);
        }
        return InteractionResult.CONSUME;
    }
}
