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
        // Crit chance 0 (its base): the blow is no crit, so nothing chains to the husk beside.
        struck.m_6469_(player.m_269291_().m_269075_(player), 6f);
        assertTrue(struck.m_21223_() < struck.m_21233_());
        assertEquals(beside.m_21233_(), beside.m_21223_(), "a blow that was no crit chained");
        // The next tick, with every blow a crit through the attribute, the same strike chains.
        Play.tick(server, 1);
        player.m_21051_(ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributeslib", "crit_chance"))).m_22100_(1.0);
        struck.m_6469_(player.m_269291_().m_269075_(player), 6f);
        assertTrue(beside.m_21223_() < beside.m_21233_(), "an attribute crit did not chain");
    }
}
