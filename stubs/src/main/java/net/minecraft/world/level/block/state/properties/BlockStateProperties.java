// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BlockStateProperties, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
    public static final BooleanProperty BOTTOM = BooleanProperty.create("bottom"), HANGING = BooleanProperty.create("hanging"),
            LIT = BooleanProperty.create("lit"), OCCUPIED = BooleanProperty.create("occupied"), OPEN = BooleanProperty.create("open"),
            PERSISTENT = BooleanProperty.create("persistent"), POWERED = BooleanProperty.create("powered"),
            WATERLOGGED = BooleanProperty.create("waterlogged"), FALLING = BooleanProperty.create("falling"), UP = BooleanProperty.create("up"), DOWN = BooleanProperty.create("down"),
            NORTH = BooleanProperty.create("north"), EAST = BooleanProperty.create("east"),
            SOUTH = BooleanProperty.create("south"), WEST = BooleanProperty.create("west");
    public static final EnumProperty<Direction.Axis> HORIZONTAL_AXIS = EnumProperty.create("axis", Direction.Axis.class, Direction.Axis.X, Direction.Axis.Z);
    public static final EnumProperty<Direction.Axis> AXIS = EnumProperty.create("axis", Direction.Axis.class);
    public static final DirectionProperty FACING = DirectionProperty.create("facing", Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP, Direction.DOWN);
    /**
     * Values are listed north, south, west, east, so getPossibleValues order differs from
     * Minecraft's horizontal facing, which runs north, east, south, west.
     */
    public static final DirectionProperty HORIZONTAL_FACING = DirectionProperty.create("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    public static final EnumProperty<DoubleBlockHalf> DOUBLE_BLOCK_HALF = EnumProperty.create("half", DoubleBlockHalf.class);
    public static final EnumProperty<Half> HALF = EnumProperty.create("half", Half.class);
    public static final EnumProperty<BedPart> BED_PART = EnumProperty.create("part", BedPart.class);
    public static final EnumProperty<StairsShape> STAIRS_SHAPE = EnumProperty.create("shape", StairsShape.class);
    public static final EnumProperty<SlabType> SLAB_TYPE = EnumProperty.create("type", SlabType.class);
    public static final EnumProperty<DoorHingeSide> DOOR_HINGE = EnumProperty.create("hinge", DoorHingeSide.class);
    public static final IntegerProperty AGE_2 = IntegerProperty.create("age", 0, 2),
            AGE_3 = IntegerProperty.create("age", 0, 3), AGE_5 = IntegerProperty.create("age", 0, 5),
            AGE_7 = IntegerProperty.create("age", 0, 7), AGE_15 = IntegerProperty.create("age", 0, 15),
            LAYERS = IntegerProperty.create("layers", 1, 8),
            STAGE = IntegerProperty.create("stage", 0, 1), DISTANCE = IntegerProperty.create("distance", 1, 7),
            STABILITY_DISTANCE = IntegerProperty.create("distance", 0, 7), LEVEL = IntegerProperty.create("level", 0, 15), LEVEL_FLOWING = IntegerProperty.create("level", 1, 8),
            POWER = IntegerProperty.create("power", 0, 15);
}
