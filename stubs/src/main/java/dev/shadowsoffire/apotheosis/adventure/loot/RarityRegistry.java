/* Stand-in for Apotheosis' RarityRegistry, written from the mod's calls. */
package dev.shadowsoffire.apotheosis.adventure.loot;

import dev.shadowsoffire.placebo.reload.DynamicHolder;
import net.minecraft.resources.ResourceLocation;

public final class RarityRegistry {
    private RarityRegistry() {}

    public static LootRarity getValue(ResourceLocation id) {
        for (LootRarity r : LootRarity.values()) if (r.getId().equals(id)) return r;
        return null;
    }

    public static DynamicHolder<LootRarity> holder(ResourceLocation id) {
        return new DynamicHolder<>(id, RarityRegistry::getValue);
    }

    /** Legacy ids are the bare names ("common", "rare", ...), all in the apotheosis namespace. */
    public static DynamicHolder<LootRarity> byLegacyId(String name) {
        return holder(new ResourceLocation("apotheosis", name));
    }

    public static DynamicHolder<LootRarity> getMaxRarity() {
        return holder(LootRarity.MYTHIC.getId());
    }
}
