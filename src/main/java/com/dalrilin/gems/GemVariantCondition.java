/*
 * Lets a recipe load only for one gem under one frequency and floor setting. test reads GemConfig
 * each time it is asked and needs all three to match, while the Serializer turns the condition to
 * and from JSON with the enums written in lower case.
 */
package com.dalrilin.gems;

import com.google.gson.JsonObject;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.common.crafting.conditions.IConditionSerializer;

/**
 * A recipe condition that holds when its gem is enabled and the configured frequency and floor
 * are the ones it names.
 */
public record GemVariantCondition(String gem, GemConfig.Frequency frequency, GemConfig.Floor floor) implements ICondition {
    public static final ResourceLocation NAME = new ResourceLocation(KaelosGems.MOD_ID, "variant");

    @Override
    public ResourceLocation getID() {
        return NAME;
    }

    @Override
    public boolean test(IContext context) {
        // All three checks must pass; a disabled gem fails whatever the frequency and floor.
        return GemConfig.enabled(gem)
                && GemConfig.frequency() == frequency
                && GemConfig.floor() == floor;
    }

    @Override
    public String toString() {
        return "kaelos_gems:variant(%s, %s, %s)".formatted(gem, frequency, floor);
    }

    public static final class Serializer implements IConditionSerializer<GemVariantCondition> {
        public static final Serializer INSTANCE = new Serializer();

        @Override
        public void write(JsonObject json, GemVariantCondition condition) {
            json.addProperty("gem", condition.gem());
            // Enum names are lower-cased with Locale.ROOT so the JSON does not change with the
            // system locale; read upper-cases them the same way.
            json.addProperty("frequency", condition.frequency().name().toLowerCase(Locale.ROOT));
            json.addProperty("floor", condition.floor().name().toLowerCase(Locale.ROOT));
        }

        @Override
        public GemVariantCondition read(JsonObject json) {
            // A missing field makes GsonHelper throw, and a name that matches no constant makes
            // valueOf throw IllegalArgumentException, so a bad entry fails while reading rather
            // than testing false.
            return new GemVariantCondition(
                    GsonHelper.m_13906_(json, "gem"),
                    GemConfig.Frequency.valueOf(GsonHelper.m_13906_(json, "frequency").toUpperCase(Locale.ROOT)),
                    GemConfig.Floor.valueOf(GsonHelper.m_13906_(json, "floor").toUpperCase(Locale.ROOT)));
        }

        @Override
        public ResourceLocation getID() {
            return NAME;
        }

        private Serializer() {}
    }
}
