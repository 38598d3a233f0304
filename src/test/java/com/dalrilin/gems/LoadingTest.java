/*
 * Checks loading and the two config files. The game-test start runs the game-test server twice,
 * once with the default companion mods and once with none, and expects 22 passes each time. The
 * other tests load the mod through InHost.run and confirm its registrations. They then edit the
 * written TOML files and load again, checking that GemConfig and GemClientConfig report the edited
 * values, or Forge's fallback for one out of range.
 */
package com.dalrilin.gems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.shadowsoffire.apotheosis.adventure.loot.LootCategory;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** Job 1 loading, job 2 common config, job 3 client config, job 29 the game-test server. */
class LoadingTest {
    @Test
    void gameTestServerRunsEveryGameTest() throws Exception {
        // A one-element array lets InHost.start hand back the exit code.
        int[] code = {-1};
        String out = InHost.start("gametest", InHost.DEFAULT, code);
        assertTrue(out.contains("22 passed, 0 failed"), out);
        assertEquals(0, code[0]);
        // The same 22 must pass with no companion mods, so no game test may depend on one.
        out = InHost.start("gametest", "none", code);
        assertTrue(out.contains("22 passed, 0 failed"), out);
    }

    @Test
    void modLoads() throws Throwable {
        InHost.freshConfig();
        InHost.run("SERVER", InHost.DEFAULT, LoadingTest.class, "loaded");
    }

    static void loaded() {
        // Registers: the boss_gem codec and the particle types reach Forge's registries.
        assertNotNull(ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(new ResourceLocation("kaelos_gems", "boss_gem")));
        // Each kind in GemSparks.KINDS needs a spark_<kind> particle type.
        for (String kind : GemSparks.KINDS)
            assertNotNull(ForgeRegistries.PARTICLE_TYPES.getValue(new ResourceLocation("kaelos_gems", "spark_" + kind)));
        assertNotNull(GemSparks.STORM.get("storm_bolt").get());
        // The three loot categories must be found by id after loading.
        for (String id : new String[] {"kaelos_gems:spellbook", "kaelos_gems:staff", "kaelos_gems:jewelry"})
            assertNotNull(LootCategory.byId(id), id);
    }

    @Test
    void commonConfigIsWrittenThenRead() throws Throwable {
        InHost.freshConfig();
        InHost.run("SERVER", InHost.DEFAULT, LoadingTest.class, "defaults");
        InHost.config("kaelos_gems.toml", "runewords = true", "runewords = false");
        // 40 lies outside the allowed range; edited expects the default back.
        InHost.config("kaelos_gems.toml", "resonance_first = 3", "resonance_first = 40");
        InHost.config("kaelos_gems.toml", "storm_chance = 0.4", "storm_chance = 0.75");
        InHost.run("SERVER", InHost.DEFAULT, LoadingTest.class, "edited");
    }

    static void defaults() throws Exception {
        String file = Files.readString(Path.of("config", "kaelos_gems.toml"));
        for (String section : new String[] {"[general]", "[gems]", "[arcane]", "[modded]", "# How the set behaves as a whole."})
            assertTrue(file.contains(section), section);
        // The first load read runewords from the file it had just written.
        assertTrue(GemConfig.runewords());
        // The client file is written only on the client.
        assertFalse(Files.exists(Path.of("config", "kaelos_gems-client.toml")));
    }

    static void edited() {
        assertFalse(GemConfig.runewords());
        // Out of its 2..12 range: Forge falls back to the default.
        assertEquals(3, GemConfig.resonanceFirst());
        // 0.75 is in range, so it is read exactly as written.
        assertEquals(0.75, GemConfig.stormChance());
    }

    @Test
    void clientConfigIsWrittenThenRead() throws Throwable {
        InHost.freshConfig();
        InHost.run("CLIENT", InHost.DEFAULT, LoadingTest.class, "clientDefaults");
        InHost.config("kaelos_gems-client.toml", "codex_button = true", "codex_button = false");
        InHost.run("CLIENT", InHost.DEFAULT, LoadingTest.class, "clientEdited");
    }

    static void clientDefaults() {
        assertTrue(Files.exists(Path.of("config", "kaelos_gems-client.toml")));
        // Both client options default to true.
        assertTrue(GemClientConfig.codexButton() && GemClientConfig.runewordEffects());
    }

    static void clientEdited() {
        assertFalse(GemClientConfig.codexButton());
        // Only codex_button was edited, so runewordEffects must stay true; a change would mean the
        // edit reached another line.
        assertTrue(GemClientConfig.runewordEffects());
    }
}
