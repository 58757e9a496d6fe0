// Stand-in for Minecraft's net.minecraft.commands.CommandBuildContext, written from the mod's calls; not the game's code.
package net.minecraft.commands;

import net.minecraft.core.HolderLookup;

public interface CommandBuildContext extends HolderLookup.Provider {}
