/* Stand-in for Mojang DataFixerUpper's Codec (a JSON decoder), written from the mod's calls. */
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

@FunctionalInterface
public interface Codec<A> {
    Codec<String> STRING = JsonElement::getAsString;
    Codec<Float> FLOAT = JsonElement::getAsFloat;

    A parse(JsonElement json);

    default MapCodec<A> fieldOf(String name) {
        return json -> {
            JsonElement e = json.get(name);
            // A missing key throws at once here, whereas DataFixerUpper reports it as an error
            // result.
            if (e == null) throw new JsonParseException("No key " + name);
            return parse(e);
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A fallback) {
        return json -> json.has(name) ? parse(json.get(name)) : fallback;
    }
}
