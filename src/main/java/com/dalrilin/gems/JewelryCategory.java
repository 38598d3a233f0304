/*
 * Registers its loot category as a side effect of class loading, and KaelosGems calls the empty
 * init so that loading always happens during mod construction. Matching goes through isJewelry,
 * which checks the config and the cached Apothic Curios lookup before scanning the slot tags.
 */
package com.dalrilin.gems;

import dev.shadowsoffire.apotheosis.adventure.loot.LootCategory;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

/**
 * An Apotheosis loot category for items in Curios' slot tags, placed at
 * {@link EquipmentSlot#FEET}. It only matches when jewellery is enabled in the config and Apothic
 * Curios is not loaded.
 *
 * <p>The slots are Curios' tags by id, so Curios' classes are never needed here.
 */
public final class JewelryCategory {
    private static final List<TagKey<Item>> SLOTS = List.of(
            slot("ring"), slot("necklace"), slot("bracelet"),
            slot("belt"), slot("charm"), slot("back"), slot("head"), slot("hands"), slot("body"));

    public static final EquipmentSlot SLOT = EquipmentSlot.FEET;

    public static final LootCategory JEWELRY = LootCategory.register(LootCategory.NONE, "kaelos_gems:jewelry", JewelryCategory::isJewelry, new EquipmentSlot[]{SLOT});

    private static TagKey<Item> slot(String name) {
        // Each tag is curios:<name>, e.g. curios:ring, an item tag looked up by id; while nothing
        // fills such a tag, no item is in it.
        return TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("curios", name));
    }

    private static boolean isJewelry(ItemStack stack) {
        // The config is read on every call, so a change affects later matches; either condition
        // turns the category off for every item.
        if (!GemConfig.jewelry() || apothicCurios()) {
            return false;
        }
        // Any one of the nine tags is enough; the order of SLOTS only decides which tag is checked
        // first.
        for (TagKey<Item> slot : SLOTS) {
            if (stack.m_204117_(slot)) {
                return true;
            }
        }
        return false;
    }

    /** Whether Apothic Curios is loaded, under either of its ids; read once on first use. */
    private static Boolean apothicCurios;

    private static boolean apothicCurios() {
        // A null mod list returns false without caching, so the lookup is tried again on a later
        // call.
        if (apothicCurios == null) {
            ModList mods = ModList.get();
            if (mods == null) {
                return false;
            }
            apothicCurios = mods.isLoaded("apothiccurios") || mods.isLoaded("apothic_curios");
        }
        return apothicCurios;
    }

    static void init() {
        // Class-load registration, but called from the mod so it always runs.
    }

    private JewelryCategory() {}
}
