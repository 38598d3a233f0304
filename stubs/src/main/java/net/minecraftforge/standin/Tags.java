/* Stand-in host machinery: Minecraft's item tags, filled from the data packs' tags/items files and by the mods' stand-ins. */
package net.minecraftforge.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Reads each tag path from one file only, the first found on the class path, instead of merging
 * every pack's file as Minecraft does. The replace flag is not read, and ids missing from the item
 * registry are dropped rather than failing the tag.
 */
public final class Tags {
    private static final Map<ResourceLocation, Set<Object>> TAGS = new HashMap<>();

    private Tags() {}

    public static boolean has(TagKey<?> tag, Object value) {
        return TAGS.getOrDefault(tag.location(), Set.of()).contains(value);
    }

    public static void add(ResourceLocation tag, Object value) {
        TAGS.computeIfAbsent(tag, k -> new LinkedHashSet<>()).add(value);
    }

    /** Reads data/<ns>/tags/items/<path>.json: item ids, and #tag references taken in whole. */
    static void load() {
        Map<ResourceLocation, List<String>> files = new HashMap<>();
        for (String file : Resources.list("data", ".json")) {
            String[] part = file.split("/", 5);
            if (part.length < 5 || !part[2].equals("tags") || !part[3].equals("items")) continue;
            List<String> values = files.computeIfAbsent(new ResourceLocation(part[1], part[4].substring(0, part[4].length() - 5)), k -> new ArrayList<>());
            for (JsonElement e : JsonParser.parseString(Resources.read(file)).getAsJsonObject().getAsJsonArray("values"))
                values.add(e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString());
        }
        files.keySet().forEach(tag -> fill(tag, tag, files));
    }

    private static void fill(ResourceLocation tag, ResourceLocation from, Map<ResourceLocation, List<String>> files) {
        for (String value : files.getOrDefault(from, List.of())) {
            if (value.startsWith("#")) {
                fill(tag, new ResourceLocation(value.substring(1)), files);
            } else {
                Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(value));
                if (item != null) add(tag, item);
            }
        }
    }
}
