/*
 * Stores the sprite set that the client registers for each storm particle name in
 * GemSparks.STORM_SETS, keyed by that name. FxParticle.sprite and FxParticle.ready read these sets
 * by name. Until provider registration has run, every lookup returns null and effects draw
 * nothing.
 */
package com.dalrilin.gems.client.fx;

import com.dalrilin.gems.GemSparks;
import com.dalrilin.gems.KaelosGems;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.particle.SpriteSet;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side hook that keeps the sprite set of each {@link GemSparks storm} particle
 * type as its provider is registered, for use by {@link FxParticle}.
 */
@Mod.EventBusSubscriber(modid = KaelosGems.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class FxSprites {

    /**
     * Written only during provider registration and read later by drawing code.
     */
    private static final Map<String, SpriteSet> SETS = new HashMap<>();

    private FxSprites() {
    }

    /** The storm sprite set for a name, or null if it has not been registered. */
    static SpriteSet set(String name) {
        // Unknown or not yet registered names give null.
        return SETS.get(name);
    }

    @SubscribeEvent
    public static void onProviders(RegisterParticleProvidersEvent event) {
        for (String name : GemSparks.STORM_SETS) {
            // The factory is called with the set for this particle type, and the lambda keeps it
            // under the same name as the loop.
            event.registerSpriteSet(GemSparks.STORM.get(name).get(), sprites -> {
                SETS.put(name, sprites);
                // Only the sprite set is needed; the provider itself spawns nothing.
                return (type, level, x, y, z, dx, dy, dz) -> null;
            });
        }
    }
}
