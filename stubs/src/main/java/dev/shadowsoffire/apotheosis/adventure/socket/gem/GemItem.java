/* Stand-in for Apotheosis' GemItem, written from the mod's calls. */
package dev.shadowsoffire.apotheosis.adventure.socket.gem;

import dev.shadowsoffire.apotheosis.adventure.loot.LootRarity;
import dev.shadowsoffire.apotheosis.adventure.loot.RarityRegistry;
import dev.shadowsoffire.placebo.reload.DynamicHolder;
import java.util.List;
import java.util.UUID;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The gem item; a stack keeps its gem id and rarity id in its tag. */
public class GemItem extends Item {
    public static final GemItem GEM = new GemItem();

    public static DynamicHolder<Gem> getGem(ItemStack stack) {
        return GemRegistry.INSTANCE.holder(read(stack, "gem"));
    }

    public static DynamicHolder<LootRarity> getLootRarity(ItemStack stack) {
        return RarityRegistry.holder(read(stack, "rarity"));
    }

    /** The ids of the gem's attribute modifiers (one: each bonus here has one), made once and kept in the stack's tag. */
    @SuppressWarnings("unchecked")
    public static List<UUID> getUUIDs(ItemStack stack) {
        if (stack.getOrCreateTag().get("uuids") == null) stack.getOrCreateTag().put("uuids", List.of(UUID.randomUUID()));
        return (List<UUID>) stack.getTag().get("uuids");
    }

    static void write(ItemStack stack, Gem gem, LootRarity rarity) {
        stack.getOrCreateTag().put("gem", gem.getId());
        stack.getOrCreateTag().put("rarity", rarity.getId());
    }

    private static ResourceLocation read(ItemStack stack, String key) {
        return stack.getTag() == null ? null : (ResourceLocation) stack.getTag().get(key);
    }
}
