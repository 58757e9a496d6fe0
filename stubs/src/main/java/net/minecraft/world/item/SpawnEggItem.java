// Stand-in for Minecraft's net.minecraft.world.item.SpawnEggItem, written from the mod's calls; not the game's code.
package net.minecraft.world.item;

import java.util.IdentityHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class SpawnEggItem extends Item {
    /** Stand-in: public so NeoForge's DeferredSpawnEggItem can enter itself once its type resolves. */
    public static final Map<EntityType<?>, SpawnEggItem> BY_ID = new IdentityHashMap<>();
    @Nullable private final EntityType<?> defaultType;
    private final int backgroundColor, highlightColor;

    public SpawnEggItem(@Nullable EntityType<? extends Mob> type, int backgroundColor, int highlightColor, Item.Properties properties) {
        super(properties);
        this.defaultType = type;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
        if (type != null) BY_ID.put(type, this);
    }

    @Nullable public static SpawnEggItem byId(@Nullable EntityType<?> type) { return BY_ID.get(type); }
    public int getColor(int layer) { return layer == 0 ? backgroundColor : highlightColor; }
    /**
     * Always returns the egg's fixed type, while the game lets entity data on the stack override
     * it.
     */
    public EntityType<?> getType(ItemStack stack) { return defaultType; }

    /**
     * Clicking a spawner does not set its mob here, as the game's spawn egg does.
     */
    @Override public InteractionResult useOn(UseOnContext ctx) {
        Level level = ctx.getLevel();
        if (!(level instanceof ServerLevel server)) return InteractionResult.SUCCESS;
        BlockPos clicked = ctx.getClickedPos();
        BlockPos pos = level.getBlockState(clicked).isAir() ? clicked : clicked.relative(ctx.getClickedFace());
        EntityType<?> type = getType(ctx.getItemInHand());
        if (type != null && type.spawn(server, pos, MobSpawnType.SPAWN_EGG) != null) ctx.getItemInHand().consume(1, ctx.getPlayer());
        return InteractionResult.CONSUME;
    }
}
