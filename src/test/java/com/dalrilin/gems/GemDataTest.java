/*
 * Checks which gems the registry holds after a load under a given config and mod set, and that a
 * boss drops its trophy gem. variantFollowsTheConfig loads three times: with defaults, with no
 * companion mods, and with RARE frequency, RARE minimum rarity and aegis off. Each load's registry
 * ids are compared with ids built from GemConfig's name arrays and a variant suffix.
 * bossDropsItsTrophy kills a Twilight Forest boss and then husks, and reads the gem item entities
 * each batch leaves.
 */
package com.dalrilin.gems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.shadowsoffire.apotheosis.adventure.loot.RarityRegistry;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.Gem;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemItem;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** Job 4 the gem set under the config and the present mods, job 5 boss trophies. */
class GemDataTest {
    /**
     * ClientJobsTest.jei reuses this as its expected JEI set; the TreeSet sorts the ids and drops
     * duplicates.
     */
    static Set<String> ids() {
        Set<String> ids = new TreeSet<>();
        for (Gem gem : GemRegistry.INSTANCE.getValues()) ids.add(GemRegistry.INSTANCE.getKey(gem).toString());
        return ids;
    }

    /**
     * For a name n and suffix _rare_rare it adds kaelos_gems:kaelos/n_rare_rare; each group's
     * names are added in turn.
     */
    static Set<String> expected(String suffix, String[]... groups) {
        Set<String> ids = new TreeSet<>();
        for (String[] group : groups) for (String gem : group) ids.add("kaelos_gems:kaelos/" + gem + suffix);
        return ids;
    }

    @Test
    void variantFollowsTheConfig() throws Throwable {
        InHost.freshConfig();
        InHost.run("SERVER", InHost.DEFAULT, GemDataTest.class, "defaultSet");
        // With mods "none", the ARCANE group must be absent and only GEMS remain.
        InHost.run("SERVER", "none", GemDataTest.class, "withoutIrons");
        // These edits read the file written by the first two loads, so the third load sees RARE
        // frequency, RARE minimum rarity and aegis off.
        InHost.config("kaelos_gems.toml", "frequency = \"NORMAL\"", "frequency = \"RARE\"");
        InHost.config("kaelos_gems.toml", "minimum_rarity = \"COMMON\"", "minimum_rarity = \"RARE\"");
        InHost.config("kaelos_gems.toml", "aegis = true", "aegis = false");
        InHost.run("SERVER", InHost.DEFAULT, GemDataTest.class, "rareSet");
    }

    static void defaultSet() {
        assertEquals(expected("_normal_common", GemConfig.GEMS, GemConfig.ARCANE), ids());
    }

    static void withoutIrons() {
        assertEquals(expected("_normal_common", GemConfig.GEMS), ids());
    }

    static void rareSet() {
        Set<String> want = expected("_rare_rare", GemConfig.GEMS, GemConfig.ARCANE);
        // aegis is off, so its variant must be missing from the set.
        want.remove("kaelos_gems:kaelos/aegis_rare_rare");
        assertEquals(want, ids());
        // Every remaining gem must also carry a minimum rarity of at least rare.
        for (Gem gem : GemRegistry.INSTANCE.getValues())
            assertTrue(gem.getMinRarity().isAtLeast(RarityRegistry.byLegacyId("rare").get()), GemRegistry.INSTANCE.getKey(gem).toString());
    }

    @Test
    void bossDropsItsTrophy() throws Throwable {
        InHost.freshConfig();
        InHost.run("SERVER", InHost.DEFAULT + ",twilightforest", GemDataTest.class, "trophies");
    }

    /** Kills 20 of the type and returns the gem stacks dropped. */
    static List<ItemStack> kill(ServerLevel level, String type) {
        // Twenty spawns, each dealt 10,000 damage.
        for (int i = 0; i < 20; i++) {
            Entity boss = EntityType.byId(new ResourceLocation(type)).m_20615_(level);
            level.m_7967_(boss);
            ((LivingEntity) boss).m_6469_(boss.m_269291_().m_269264_(), 10_000f);
        }
        List<ItemStack> gems = new ArrayList<>();
        for (Entity e : level.entities())
            if (e instanceof ItemEntity item && item.getItem().m_41720_() instanceof GemItem) gems.add(item.getItem());
        // Item entities are removed after reading, so the next call sees only its own drops.
        level.entities().removeIf(e -> e instanceof ItemEntity);
        return gems;
    }

    static void trophies() {
        MinecraftServer server = Play.server();
        // The naga drops at 0.8: twenty kills without one fail only by a 1e-14 chance.
        List<ItemStack> drops = kill(server.overworld(), "twilightforest:naga");
        assertTrue(drops.size() > 0, "no naga_scale dropped");
        for (ItemStack stack : drops) {
            // Each drop must be the naga_scale gem in the default variant, with a loot rarity of
            // at least common.
            assertEquals("kaelos/naga_scale_normal_common", GemItem.getGem(stack).getId().m_135815_());
            assertTrue(GemItem.getLootRarity(stack).get().isAtLeast(RarityRegistry.byLegacyId("common").get()));
        }
        // Twenty husk kills must leave no gem at all.
        assertEquals(List.of(), kill(server.overworld(), "minecraft:husk"));
    }
}
