// Stand-in for Minecraft's net.minecraft.commands.arguments.EntityAnchorArgument, written from the mod's calls; not the game's code.
package net.minecraft.commands.arguments;


public class EntityAnchorArgument {
    public enum Anchor {
        EYES("eyes");


        Anchor(String name) { }

    }
}
