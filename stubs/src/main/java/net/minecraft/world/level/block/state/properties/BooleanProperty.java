// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BooleanProperty, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

public class BooleanProperty extends Property<Boolean> {
    private static final List<Boolean> VALUES = List.of(true, false);
    protected BooleanProperty(String name) { super(name, Boolean.class); }
    public static BooleanProperty create(String name) { return new BooleanProperty(name); }
    @Override public Collection<Boolean> getPossibleValues() { return VALUES; }
    @Override public String getName(Boolean v) { return v.toString(); }
}
