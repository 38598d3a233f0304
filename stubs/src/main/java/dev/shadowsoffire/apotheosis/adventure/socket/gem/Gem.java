/* Stand-in for Apotheosis' Gem, written from the mod's calls. */
package dev.shadowsoffire.apotheosis.adventure.socket.gem;

import dev.shadowsoffire.apotheosis.adventure.loot.LootCategory;
import dev.shadowsoffire.apotheosis.adventure.loot.LootRarity;
import dev.shadowsoffire.apotheosis.adventure.socket.SocketHelper;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.bonus.GemBonus;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class Gem {
    private final ResourceLocation id;
    private final int weight;
    private final Set<ResourceLocation> dimensions;
    private final LootRarity minRarity, maxRarity;
    private final boolean unique;
    private final List<GemBonus> bonuses;

    public Gem(ResourceLocation id, int weight, Set<ResourceLocation> dimensions, LootRarity minRarity, LootRarity maxRarity,
               boolean unique, List<GemBonus> bonuses) {
        this.id = id;
        this.weight = weight;
        this.dimensions = dimensions;
        this.minRarity = minRarity;
        this.maxRarity = maxRarity;
        this.unique = unique;
        this.bonuses = bonuses;
    }

    public ResourceLocation getId() { return id; }

    public int getWeight() { return weight; }

    public Set<ResourceLocation> getDimensions() { return dimensions; }

    public LootRarity getMinRarity() { return minRarity; }

    public LootRarity getMaxRarity() { return maxRarity; }

    public boolean isUnique() { return unique; }

    public LootRarity clamp(LootRarity rarity) {
        if (!rarity.isAtLeast(minRarity)) return minRarity;
        return maxRarity.isAtLeast(rarity) ? rarity : maxRarity;
    }

    public Optional<GemBonus> getBonus(LootCategory category, LootRarity rarity) {
        for (GemBonus bonus : bonuses) if (bonus.supports(category)) return bonus.supports(rarity) ? Optional.of(bonus) : Optional.empty();
        return Optional.empty();
    }

    /** Whether this gem at this rarity can go into the target: a bonus for its category, and no second unique copy. */
    public boolean canApplyTo(ItemStack target, ItemStack gemStack, LootRarity rarity) {
        if (unique) {
            for (GemInstance inst : SocketHelper.getGems(target)) if (inst.isValid() && inst.gem().get() == this) return false;
        }
        LootCategory cat = LootCategory.forItem(target);
        return !cat.isNone() && getBonus(cat, rarity).isPresent();
    }
}
