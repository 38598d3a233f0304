/* Stand-in for Forge's RegisterParticleProvidersEvent, written from the mod's calls. */
package net.minecraftforge.client.event;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.SpriteParticleRegistration;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.Resources;

public class RegisterParticleProvidersEvent extends Event {
    private final ParticleEngine engine;

    public RegisterParticleProvidersEvent(ParticleEngine engine) { this.engine = engine; }

    /** Builds the type's sprite set from assets/<ns>/particles/<name>.json and keeps the provider made from it. */
    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(type);
        if (id == null) throw new IllegalStateException("Particle type not registered: " + type);
        // The sprites are read once, now, unlike Minecraft, which fills the set on each resource
        // reload.
        SpriteSet sprites = sprites(id);
        engine.spriteSets.put(type, sprites);
        engine.providers.put(type, registration.create(sprites));
    }

    static SpriteSet sprites(ResourceLocation id) {
        String path = "assets/" + id.m_135827_() + "/particles/" + id.m_135815_() + ".json";
        String json = Resources.read(path);
        if (json == null) throw new IllegalStateException("Missing particle definition " + path);
        List<TextureAtlasSprite> list = new ArrayList<>();
        for (JsonElement texture : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("textures"))
            list.add(new TextureAtlasSprite(new ResourceLocation(texture.getAsString()), 0, 1, 0, 1));
        if (list.isEmpty()) throw new IllegalStateException("No textures in " + path);
        // The index is clamped and a zero count is guarded here, unlike Minecraft, where an index
        // past the list or a zero lifetime throws.
        return (index, count) -> list.get(Math.max(0, Math.min(list.size() - 1, index * (list.size() - 1) / Math.max(1, count))));
    }
}
