/*
 * Decides whether a socketed gem is inert because a valid copy of the same unique family gem sits
 * before it in the item's gem list.
 */
package com.dalrilin.gems;

import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemInstance;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/**
 * <p>Uniqueness: only the first copy of a unique family gem in an item has any effect;
 * later copies of the same gem are inert.</p>
 */
public final class UniqueGems {
    private UniqueGems() {}

    /**
     * <p>Whether {@code gem} does nothing: true when it is a unique family gem preceded by an
     * earlier valid copy of the same gem. The first copy always counts.</p>
     */
    public static boolean inert(List<GemInstance> gems, GemInstance gem) {
        if (!gem.isValid()) return false;
        ResourceLocation id = gem.gem().getId();
        if (GemFamilies.familyOf(id) == null || !gem.gem().get().isUnique()) return false;
        for (GemInstance earlier : gems) {
            // Compared by identity, so the scan stops at the gem itself and only earlier entries
            // count: in [A, B, A2] with A and A2 the same unique gem, A stays live and A2 is
            // inert.
            if (earlier == gem) return false;
            if (earlier.isValid() && id.equals(earlier.gem().getId())) return true;
        }
        return false;
    }
}
