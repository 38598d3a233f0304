/* Stand-in for Apotheosis' LootRarity, written from the mod's calls. */
package dev.shadowsoffire.apotheosis.adventure.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public enum LootRarity {
    /**
     * The rarities and their weights are fixed here, whereas Apotheosis loads them from data
     * packs.
     */
    COMMON(400, 0), UNCOMMON(320, 1.5F), RARE(150, 3), EPIC(90, 4.5F), MYTHIC(40, 6);

    private final int weight;
    private final float quality;

    LootRarity(int weight, float quality) {
        this.weight = weight;
        this.quality = quality;
    }

    public ResourceLocation getId() { return new ResourceLocation("apotheosis", name().toLowerCase()); }

    public LootRarity prev() { return this == COMMON ? this : values()[ordinal() - 1]; }

    public boolean isAtLeast(LootRarity other) { return ordinal() >= other.ordinal(); }

    /** Weighted roll (weight + luck x quality) among the rarities inside the clamp. */
    public static LootRarity random(RandomSource rand, float luck, RarityClamp clamp) {
        float total = 0;
        for (LootRarity r : values()) total += Math.max(0, r.weight + luck * r.quality);
        float roll = rand.m_188501_() * total;
        LootRarity picked = MYTHIC;
        for (LootRarity r : values()) {
            roll -= Math.max(0, r.weight + luck * r.quality);
            if (roll < 0) {
                picked = r;
                break;
            }
        }
        return clamp.clamp(picked);
    }
}
