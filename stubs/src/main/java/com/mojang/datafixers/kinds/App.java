/* Stand-in for Mojang DataFixerUpper's App, written from the mod's calls. */
package com.mojang.datafixers.kinds;

public interface App<F, A> {}
