// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.Property, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) { this.name = name; this.clazz = clazz; }

    public String getName() { return name; }
    public Class<T> getValueClass() { return clazz; }
    public abstract Collection<T> getPossibleValues();
    public abstract String getName(T value);
    public Optional<T> getValue(String s) {
        for (T v : getPossibleValues()) if (getName(v).equals(s)) return Optional.of(v);
        return Optional.empty();
    }
    /**
     * This gives only the name, while Minecraft's Property.toString also lists the value class and
     * possible values.
     */
    @Override public String toString() { return name; }
    @Override public boolean equals(Object o) {
        return this == o || o instanceof Property<?> p && p.getClass() == getClass() && p.name.equals(name)
                && p.clazz == clazz && p.getPossibleValues().equals(getPossibleValues());
    }
    @Override public int hashCode() { return name.hashCode() * 31 + clazz.hashCode(); }
}
