/* Stand-in for Apotheosis' GemInstance, written from the mod's calls. */
package dev.shadowsoffire.apotheosis.adventure.socket.gem;

import dev.shadowsoffire.apotheosis.adventure.loot.LootCategory;
import dev.shadowsoffire.apotheosis.adventure.loot.LootRarity;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.bonus.GemBonus;
import dev.shadowsoffire.placebo.reload.DynamicHolder;
import java.util.Optional;
import net.minecraft.world.item.ItemStack;

public record GemInstance(DynamicHolder<Gem> gem, LootCategory category, ItemStack gemStack, DynamicHolder<LootRarity> rarity) {

    public static GemInstance socketed(ItemStack target, ItemStack gemStack) {
        return new GemInstance(GemItem.getGem(gemStack), LootCategory.forItem(target), gemStack, GemItem.getLootRarity(gemStack));
    }

    public static GemInstance unsocketed(ItemStack gemStack) {
        return new GemInstance(GemItem.getGem(gemStack), LootCategory.NONE, gemStack, GemItem.getLootRarity(gemStack));
    }

    /** A bound gem at a bound rarity with a bonus for the item's category at that rarity. */
    public boolean isValid() {
        return gem.isBound() && rarity.isBound() && !category.isNone() && bonus().isPresent();
    }

    public Optional<GemBonus> bonus() {
        return gem.get().getBonus(category, rarity.get());
    }
}
