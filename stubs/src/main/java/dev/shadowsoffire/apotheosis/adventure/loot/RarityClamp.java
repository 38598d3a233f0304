/* Stand-in for Apotheosis' RarityClamp, written from the mod's calls. */
package dev.shadowsoffire.apotheosis.adventure.loot;

import dev.shadowsoffire.placebo.reload.DynamicHolder;

public interface RarityClamp {
    RarityClamp UNCLAMPED = r -> r;

    LootRarity clamp(LootRarity rarity);

    record Simple(DynamicHolder<LootRarity> min, DynamicHolder<LootRarity> max) implements RarityClamp {
        @Override
        public LootRarity clamp(LootRarity r) {
            if (!r.isAtLeast(min.get())) return min.get();
            return max.get().isAtLeast(r) ? r : max.get();
        }
    }
}
