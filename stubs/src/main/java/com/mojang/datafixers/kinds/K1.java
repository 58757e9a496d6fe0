// Stand-in for DataFixerUpper's com.mojang.datafixers.kinds.K1, written from the mod's calls; not the game's code.
package com.mojang.datafixers.kinds;

public interface K1 {}
