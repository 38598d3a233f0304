/*
 * A Forge global loot modifier that, when its roll passes, looks up a gem of this mod by short
 * name and appends one stack of it at a rolled rarity. The codec turns each loot modifier JSON of
 * type boss_gem into an instance. doApply then runs on every loot table whose conditions the entry
 * matches. register must be given the mod event bus so that the serializer queued in the static
 * block reaches Forge.
 */
package com.dalrilin.gems;

import com.google.common.base.Suppliers;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.shadowsoffire.apotheosis.adventure.loot.LootRarity;
import dev.shadowsoffire.apotheosis.adventure.loot.RarityClamp;
import dev.shadowsoffire.apotheosis.adventure.loot.RarityRegistry;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.Gem;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemRegistry;
import dev.shadowsoffire.placebo.reload.DynamicHolder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Adds one named gem to the loot, at a given chance and with a minimum rarity.
 */
public class BossGemModifier extends LootModifier
{
    private static final DeferredRegister<Codec<? extends IGlobalLootModifier>> SERIALIZERS = DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, KaelosGems.MOD_ID);

    /**
     * The codec is memoized, so it is built once, on the first get(). codecStart supplies the
     * conditions array, and min_rarity falls back to "common" when the JSON leaves it out.
     */
    public static final Supplier<Codec<BossGemModifier>> CODEC = Suppliers.memoize(() -> RecordCodecBuilder.create(inst -> codecStart(inst)
            .and(Codec.STRING.fieldOf("gem").forGetter(m -> m.gem))
            .and(Codec.FLOAT.fieldOf("chance").forGetter(m -> m.chance))
            .and(Codec.STRING.optionalFieldOf("min_rarity", "common").forGetter(m -> m.minRarity))
            .apply(inst, BossGemModifier::new)));

    static
    {
        SERIALIZERS.register("boss_gem", CODEC);
    }

    /**
     * Call this once with the mod bus during setup. Without it the boss_gem serializer never
     * registers, and JSON that uses it cannot load.
     */
    public static void register(IEventBus modBus)
    {
        SERIALIZERS.register(modBus);
    }

    private final String gem;
    private final float chance;
    private final String minRarity;

    public BossGemModifier(LootItemCondition[] conditions, String gem, float chance, String minRarity)
    {
        super(conditions);
        this.gem = gem;
        this.chance = chance;
        this.minRarity = minRarity;
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext context)
    {
        // The code goes on only when the value m_188501_() returns is below chance. With chance
        // 0.25, a value of 0.1 adds a gem, while 0.25 or more returns the loot unchanged.
        if (context.m_230907_().m_188501_() >= this.chance)
            return loot;

        Gem gem = loaded(this.gem);

        // A gem that is not registered under any id that loaded tries leaves the loot untouched.
        // One example is a gem switched off in GemConfig.
        if (gem == null)
            return loot;

        DynamicHolder<LootRarity> min = RarityRegistry.byLegacyId(this.minRarity);
        // An unknown min_rarity id gives an unbound holder, and the rarity roll then runs
        // unclamped. The rolled rarity also passes through gem.clamp before the stack is made.
        LootRarity rarity = gem.clamp(LootRarity.random(context.m_230907_(), context.m_78945_(),
                min.isBound() ? new RarityClamp.Simple(min, RarityRegistry.getMaxRarity()) : RarityClamp.UNCLAMPED));

        loot.add(GemRegistry.createGemStack(gem, rarity));

        return loot;
    }

    /**
     * Finds the gem under whichever frequency and floor it was registered
     * with, or null if it is under none of them.
     */
    private static final String[] FREQUENCIES = { "rare", "normal", "common" };
    private static final String[] FLOORS = { "common", "rare", "epic" };

    /**
     * Tries nine ids in a fixed order, with frequency in the outer loop and floor in the inner
     * one, and returns the first hit. For "aegis" the first id tried is
     * kaelos_gems:kaelos/aegis_rare_common and the last is kaelos/aegis_common_epic.
     */
    static Gem loaded(String gem)
    {
        for (String freq : FREQUENCIES)
            for (String floor : FLOORS)
            {
                Gem g = GemRegistry.INSTANCE.getValue(new ResourceLocation(KaelosGems.MOD_ID, "kaelos/" + gem + "_" + freq + "_" + floor));

                if (g != null)
                    return g;
            }

        return null;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec()
    {
        return CODEC.get();
    }
}
