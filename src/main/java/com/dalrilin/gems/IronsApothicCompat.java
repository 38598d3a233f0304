package com.dalrilin.gems;

import dev.shadowsoffire.apotheosis.adventure.loot.LootCategory;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;

/**
 * Maps the loot categories Iron's Apothic registers onto the categories this
 * mod's gems define bonuses for: their spellbook to ours, their staff to
 * Apotheosis's melee weapon.
 */
public final class IronsApothicCompat {

    public static final String MOD_ID = "irons_apothic";

    public static final boolean LOADED = ModList.get().isLoaded(MOD_ID);

    private static final ResourceLocation THEIR_SPELLBOOK =
            new ResourceLocation(MOD_ID, "spellbook");
    private static final ResourceLocation THEIR_STAFF =
            new ResourceLocation(MOD_ID, "staff");

    private static LootCategory theirSpellbook, theirStaff;
    private static boolean resolved;

    private IronsApothicCompat() {}

    /** The category to answer in place of one of theirs, or {@code null} when
     *  the companion is absent or the category is not one we map. Their
     *  categories are looked up once, on first use. */
    public static LootCategory ownFor(LootCategory theirs) {
        // Returning null lets callers keep their normal behaviour.
        if (!LOADED || theirs == null) return null;
        // Looked up on first call rather than when the class loads. The results, including a miss,
        // are kept for every later call.
        if (!resolved) {
            theirSpellbook = LootCategory.byId(THEIR_SPELLBOOK.toString());
            theirStaff = LootCategory.byId(THEIR_STAFF.toString());
            resolved = true;
        }
        // Registry entries are single instances, so identity comparison is enough.
        if (theirs == theirSpellbook) return SpellbookCategory.SPELLBOOK;
        if (theirs == theirStaff) return LootCategory.SWORD;
        return null;
    }
}
