// Stand-in for Minecraft's net.minecraft.core.Direction, written from the mod's calls; not the game's code.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.phys.Vec3;

public enum Direction implements StringRepresentable {
    DOWN(0, 1, -1, "down", AxisDirection.NEGATIVE, Axis.Y, 0, -1, 0),
    UP(1, 0, -1, "up", AxisDirection.POSITIVE, Axis.Y, 0, 1, 0),
    NORTH(2, 3, 2, "north", AxisDirection.NEGATIVE, Axis.Z, 0, 0, -1),
    SOUTH(3, 2, 0, "south", AxisDirection.POSITIVE, Axis.Z, 0, 0, 1),
    WEST(4, 5, 1, "west", AxisDirection.NEGATIVE, Axis.X, -1, 0, 0),
    EAST(5, 4, 3, "east", AxisDirection.POSITIVE, Axis.X, 1, 0, 0);

    private final int data3d, oppositeIndex, data2d;
    private final String name;
    private final Axis axis;
    private final Vec3i normal;
    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};

    /**
     * The AxisDirection argument is dropped here; the game stores it and returns it from
     * getAxisDirection.
     */
    Direction(int d3, int opp, int d2, String name, AxisDirection ad, Axis axis, int x, int y, int z) {
        data3d = d3; oppositeIndex = opp; data2d = d2; this.name = name; this.axis = axis; normal = new Vec3i(x, y, z);
    }
    public int get3DDataValue() { return data3d; }
    public int get2DDataValue() { return data2d; }
    public Axis getAxis() { return axis; }
    public Direction getOpposite() { return values()[oppositeIndex]; }
    public Direction getClockWise() { return switch (this) { case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH; default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this); }; }
    public Direction getCounterClockWise() { return switch (this) { case NORTH -> WEST; case WEST -> SOUTH; case SOUTH -> EAST; case EAST -> NORTH; default -> throw new IllegalStateException("Unable to get CCW facing of " + this); }; }
    public int getStepX() { return normal.getX(); }
    public int getStepY() { return normal.getY(); }
    public int getStepZ() { return normal.getZ(); }
    @Override public String getSerializedName() { return name; }
    @Override public String toString() { return name; }
    public float toYRot() { return (data2d & 3) * 90; }
    public static Direction from3DDataValue(int i) { return values()[Math.abs(i % 6)]; }
    public static Direction from2DDataValue(int i) { return BY_2D[Math.abs(i % 4)]; }
    public static Direction fromYRot(double yRot) { return from2DDataValue((int) Math.floor(yRot / 90.0 + 0.5) & 3); }
    public static Direction getNearest(double x, double y, double z) {
        // Because the search starts at -Double.MAX_VALUE, a zero vector gives DOWN, the first
        // value; the game starts at Float.MIN_VALUE and so returns NORTH for it.
        Direction best = NORTH; double bd = -Double.MAX_VALUE;
        for (Direction d : values()) { double v = x * d.getStepX() + y * d.getStepY() + z * d.getStepZ(); if (v > bd) { bd = v; best = d; } }
        return best;
    }
    public static Direction[] orderedByNearest(net.minecraft.world.entity.Entity e) {
        Vec3 look = Vec3.directionFromRotation(e.getXRot(), e.getYRot());
        return Stream.of(values()).sorted(java.util.Comparator.comparingDouble(d -> -(look.x * d.getStepX() + look.y * d.getStepY() + look.z * d.getStepZ()))).toArray(Direction[]::new);
    }

    public enum Axis implements Predicate<Direction>, StringRepresentable {
        X("x"), Y("y"), Z("z");
        private final String name;
        Axis(String n) { name = n; }
        public boolean isVertical() { return this == Y; }
        public Plane getPlane() { return this == Y ? Plane.VERTICAL : Plane.HORIZONTAL; }
        @Override public boolean test(Direction d) { return d != null && d.getAxis() == this; }
        @Override public String getSerializedName() { return name; }
        @Override public String toString() { return name; }
    }

    public enum AxisDirection {
        POSITIVE(1), NEGATIVE(-1);
        /**
         * The step is not kept, unlike the game, where getStep() returns it.
         */
        AxisDirection(int s) { }
    }

    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST), VERTICAL(UP, DOWN);
        private final Direction[] faces;
        Plane(Direction... f) { faces = f; }
        public Direction getRandomDirection(RandomSource r) { return faces[r.nextInt(faces.length)]; }
        @Override public boolean test(Direction d) { return d != null && d.getAxis().getPlane() == this; }
        @Override public Iterator<Direction> iterator() { return List.of(faces).iterator(); }
    }
}
