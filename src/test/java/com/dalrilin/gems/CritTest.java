package com.dalrilin.gems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** The crit reporter (job 8): only a blow the attribute library raised to a crit starts Storm. */
class CritTest {
    @Test
    void onlyAttributeCritsChain() throws Throwable {
        InHost.freshConfig();
        InHost.run("SERVER", InHost.DEFAULT, CritTest.class, "strikes");
    }

    static Husk husk(ServerLevel level, double x) {
        Husk husk = EntityType.f_20458_.m_20615_(level);
        husk.m_20219_(new Vec3(x, 0, 0));
        level.m_7967_(husk);
        return husk;
    }

    static void strikes() {
        MinecraftServer server = Play.server();
        ServerLevel level = server.overworld();
        ServerPlayer player = Play.player(server);
        RunewordAbilities.stormChance = 1.0;
        player.m_8061_(EquipmentSlot.MAINHAND, RunewordTests.socketed(new ItemStack(Items.f_42388_), "emberheart", "rimeheart", "tempest"));
        Husk struck = husk(level, 1), beside = husk(level, 2);
        AttributeInstance critChance = player.m_21051_(ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributeslib", "crit_chance")));
        // Crit chance 0 (tempest's 0.03 taken off the base): the blow is no crit, so nothing chains to the husk beside.
        critChance.m_22100_(-0.03);
        struck.m_6469_(player.m_269291_().m_269075_(player), 6f);
        assertTrue(struck.m_21223_() < struck.m_21233_());
        assertEquals(beside.m_21233_(), beside.m_21223_(), "a blow that was no crit chained");
        // The next tick every blow crits once (0.97 and tempest's 0.03, crit damage 2): the struck husk takes twice
        // the blow, and the hop, a blow of the player's as well, twice its share of that and the elemental damage.
        Play.tick(server, 1);
        critChance.m_22100_(0.97);
        player.m_21051_(ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributeslib", "crit_damage"))).m_22100_(2.0);
        float health = struck.m_21223_();
        struck.m_6469_(player.m_269291_().m_269075_(player), 6f);
        assertEquals(health - 12f, struck.m_21223_(), 1e-4, "the crit did not double the blow");
        double hop = (12 + RunewordAbilities.elemental(player)) * GemConfig.stormShare() * 2;
        assertEquals(beside.m_21233_() - hop, beside.m_21223_(), 1e-4, "the hop missed its share");
    }
}
