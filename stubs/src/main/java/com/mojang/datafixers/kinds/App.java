// Stand-in for DataFixerUpper's com.mojang.datafixers.kinds.App, written from the mod's calls; not the game's code.
package com.mojang.datafixers.kinds;

public interface App<F extends K1, A> {}
