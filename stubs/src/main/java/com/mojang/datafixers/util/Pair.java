// Stand-in for DataFixerUpper's com.mojang.datafixers.util.Pair, written from the mod's calls; not the game's code.
package com.mojang.datafixers.util;

public record Pair<F, S>(F first, S second) {
}
