/* Stand-in for Forge's CraftingHelper, written from the mod's calls. */
package net.minecraftforge.common.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.common.crafting.conditions.IConditionSerializer;
import net.minecraftforge.fml.ModList;

public class CraftingHelper {
    private static final Map<String, IConditionSerializer<?>> CONDITIONS = new ConcurrentHashMap<>();

    public static <T extends ICondition> IConditionSerializer<T> register(IConditionSerializer<T> serializer) {
        String id = serializer.getID().toString();
        if (CONDITIONS.putIfAbsent(id, serializer) != null) throw new IllegalStateException("Duplicate condition serializer " + id);
        return serializer;
    }

    /** True when the object's "conditions" array is absent or every condition in it holds. */
    public static boolean processConditions(JsonObject json) {
        if (!json.has("conditions")) return true;
        for (JsonElement e : json.getAsJsonArray("conditions")) {
            JsonObject c = e.getAsJsonObject();
            String type = c.get("type").getAsString();
            // forge:mod_loaded is checked here directly against ModList; Forge reads it through a
            // registered condition serializer like any other type.
            if (type.equals("forge:mod_loaded")) {
                if (!ModList.get().isLoaded(c.get("modid").getAsString())) return false;
                continue;
            }
            IConditionSerializer<?> serializer = CONDITIONS.get(new ResourceLocation(type).toString());
            if (serializer == null) throw new IllegalArgumentException("Unknown condition type " + type);
            if (!serializer.read(c).test(ICondition.IContext.EMPTY)) return false;
        }
        return true;
    }
}
