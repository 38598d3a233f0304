/* Stand-in for Forge's LootModifierManager, written from the mod's calls. */
package net.minecraftforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.Resources;

public class LootModifierManager {
    private static final Map<ResourceLocation, IGlobalLootModifier> MODIFIERS = new LinkedHashMap<>();

    /** Host: reads the modifiers data/forge/loot_modifiers/global_loot_modifiers.json names, decoded by their "type"'s codec. */
    public static synchronized void load() {
        MODIFIERS.clear();
        String index = Resources.read("data/forge/loot_modifiers/global_loot_modifiers.json");
        if (index == null) return;
        // Only this one index file is read, and any "replace" flag is ignored; Forge merges the
        // index lists of all data packs.
        for (JsonElement entry : JsonParser.parseString(index).getAsJsonObject().getAsJsonArray("entries")) {
            ResourceLocation id = new ResourceLocation(entry.getAsString());
            String text = Resources.read("data/" + id.m_135827_() + "/loot_modifiers/" + id.m_135815_() + ".json");
            if (text == null) throw new IllegalStateException("Missing loot modifier " + id);
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            Codec<? extends IGlobalLootModifier> codec = ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(new ResourceLocation(json.get("type").getAsString()));
            // This throws, where Forge logs a modifier it cannot decode and skips it.
            if (codec == null) throw new IllegalStateException("Unknown loot modifier type " + json.get("type") + " in " + id);
            MODIFIERS.put(id, codec.parse(json));
        }
    }

    public static synchronized ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> loot, LootContext context) {
        for (IGlobalLootModifier modifier : MODIFIERS.values()) loot = modifier.apply(loot, context);
        return loot;
    }
}
