/* Stand-in for Apotheosis' LootController, written from the mod's calls (loaded by name in a test). */
package dev.shadowsoffire.apotheosis.adventure.loot;

public final class LootController {
    private LootController() {}
}
