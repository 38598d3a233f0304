/*
 * Wires the mod together in its constructor, which runs once as the mod loads. Configs, the recipe
 * condition serializer and the network channel are registered directly, while the boss gem
 * modifier and the particle register are attached to the mod event bus. The three category init
 * calls force those classes to load, so their loot categories exist during construction.
 */
package com.dalrilin.gems;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Mod entry point: registers the configs, the recipe condition, the particles, the effect channel
 * and the loot categories.
 */
@Mod(KaelosGems.MOD_ID)
public class KaelosGems {
    /**
     * Used as the namespace of every id and as the base of both config file names.
     */
    public static final String MOD_ID = "kaelos_gems";

    public KaelosGems(FMLJavaModLoadingContext context) {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, GemConfig.SPEC, MOD_ID + ".toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, GemClientConfig.SPEC, MOD_ID + "-client.toml");
        CraftingHelper.register(GemVariantCondition.Serializer.INSTANCE);
        BossGemModifier.register(context.getModEventBus());
        GemSparks.register(context.getModEventBus());
        GemFx.register();
        SpellbookCategory.init();
        StaffCategory.init();
        JewelryCategory.init();
        // Curios' listeners are registered only when it is present, so its classes never load without it.
        if (ModList.get().isLoaded("curios")) {
            MinecraftForge.EVENT_BUS.register(CurioBridge.class);
        }
    }
}
