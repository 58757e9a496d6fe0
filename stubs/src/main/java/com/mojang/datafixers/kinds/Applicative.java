// Stand-in for DataFixerUpper's com.mojang.datafixers.kinds.Applicative, written from the mod's calls; not the game's code.
package com.mojang.datafixers.kinds;

/**
 * Empty here; DataFixerUpper's declares point and ap.
 */
public interface Applicative<F extends K1, Mu extends K1> {}
