/* Stand-in for Apotheosis' GemRegistry, written from the mod's calls: gems from data/<ns>/gems/<path>.json. */
package dev.shadowsoffire.apotheosis.adventure.socket.gem;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import dev.shadowsoffire.apotheosis.adventure.loot.LootCategory;
import dev.shadowsoffire.apotheosis.adventure.loot.LootRarity;
import dev.shadowsoffire.apotheosis.adventure.loot.RarityRegistry;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.bonus.GemBonus;
import dev.shadowsoffire.placebo.reload.DynamicHolder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.Resources;

public final class GemRegistry {
    public static final GemRegistry INSTANCE = new GemRegistry();
    private static final Pattern PATH = Pattern.compile("data/([^/]+)/gems/(.+)\\.json");
    private final Map<ResourceLocation, Gem> gems = new LinkedHashMap<>();

    public Gem getValue(ResourceLocation id) { return id == null ? null : gems.get(id); }

    public Collection<Gem> getValues() { return gems.values(); }

    public ResourceLocation getKey(Gem gem) { return gem != null && gems.get(gem.getId()) == gem ? gem.getId() : null; }

    public DynamicHolder<Gem> holder(ResourceLocation id) { return new DynamicHolder<>(id, this::getValue); }

    public static ItemStack createGemStack(Gem gem, LootRarity rarity) {
        ItemStack stack = new ItemStack(GemItem.GEM);
        GemItem.write(stack, gem, rarity);
        return stack;
    }

    /** (Re)loads every gem file whose conditions pass; a broken file is logged and skipped. */
    public void load() {
        gems.clear();
        // Gem files are found by listing every JSON path and matching it to
        // data/<ns>/gems/<path>.json, and are loaded only when load() is called. Apotheosis
        // instead loads gems through its data-pack reload listener.
        for (String path : Resources.list("data", ".json")) {
            Matcher m = PATH.matcher(path);
            if (!m.matches()) continue;
            ResourceLocation id = new ResourceLocation(m.group(1), m.group(2));
            try {
                JsonObject json = JsonParser.parseString(Resources.read(path)).getAsJsonObject();
                if (CraftingHelper.processConditions(json)) gems.put(id, read(id, json));
            } catch (RuntimeException e) {
                LogUtils.getLogger().error("Failed to load gem {}: {}", id, e.toString());
            }
        }
        LogUtils.getLogger().info("Loaded {} gems", gems.size());
    }

    private static Gem read(ResourceLocation id, JsonObject json) {
        Set<ResourceLocation> dims = new HashSet<>();
        if (json.has("dimensions")) for (JsonElement d : json.getAsJsonArray("dimensions")) dims.add(new ResourceLocation(d.getAsString()));
        List<GemBonus> bonuses = new ArrayList<>();
        LootRarity lowest = LootRarity.MYTHIC, highest = LootRarity.COMMON;
        for (JsonElement e : json.getAsJsonArray("bonuses")) {
            JsonObject b = e.getAsJsonObject();
            // Only "apotheosis:attribute" bonuses are read here, so a gem with any other bonus
            // type throws, and load() logs and skips it. Apotheosis supports several bonus types.
            if (!"apotheosis:attribute".equals(b.get("type").getAsString())) throw new IllegalArgumentException("Unknown bonus type " + b.get("type"));
            Set<LootCategory> cats = new HashSet<>();
            for (JsonElement t : b.getAsJsonObject("gem_class").getAsJsonArray("types")) {
                LootCategory cat = LootCategory.byId(t.getAsString());
                if (cat == null) throw new IllegalArgumentException("Unknown loot category " + t.getAsString());
                cats.add(cat);
            }
            Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation(b.get("attribute").getAsString()));
            if (attr == null) throw new IllegalArgumentException("Unknown attribute " + b.get("attribute").getAsString());
            Map<LootRarity, Float> values = new EnumMap<>(LootRarity.class);
            for (Map.Entry<String, JsonElement> v : b.getAsJsonObject("values").entrySet()) {
                LootRarity r = rarity(v.getKey());
                values.put(r, v.getValue().getAsFloat());
                if (!r.isAtLeast(lowest)) lowest = r;
                if (r.isAtLeast(highest)) highest = r;
            }
            bonuses.add(new GemBonus(cats, attr, AttributeModifier.Operation.valueOf(b.get("operation").getAsString()), values));
        }
        LootRarity min = json.has("min_rarity") ? rarity(json.get("min_rarity").getAsString()) : lowest;
        LootRarity max = json.has("max_rarity") ? rarity(json.get("max_rarity").getAsString()) : highest;
        int weight = json.has("weight") ? json.get("weight").getAsInt() : 0;
        boolean unique = json.has("unique") && json.get("unique").getAsBoolean();
        return new Gem(id, weight, dims, min, max, unique, bonuses);
    }

    private static LootRarity rarity(String legacyId) {
        return RarityRegistry.byLegacyId(legacyId).get();
    }
}
