/*
 * Builds a Forge config spec with two client switches and reads them through static getters that
 * return true until the file is loaded.
 */
package com.dalrilin.gems;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Client settings: the codex button and the runeword effects.
 */
public final class GemClientConfig
{
    public static final ForgeConfigSpec SPEC;

    private static final ForgeConfigSpec.BooleanValue CODEX_BUTTON;
    private static final ForgeConfigSpec.BooleanValue RUNEWORD_EFFECTS;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        CODEX_BUTTON = b.comment(
                "Whether the gem codex has a button in the inventory, beside the recipe book.",
                "Off, the codex still opens with its key (Alt+G by default, in Controls).")
         .define("codex_button", true);

        RUNEWORD_EFFECTS = b.comment(
                "Whether the runewords draw their own effects: crystal facets, Storm's lightning.",
                "Off, every word shows only small sparks - lighter, and quieter under a shader pack.")
         .define("runeword_effects", true);

        SPEC = b.build();
    }

    private GemClientConfig()
    {
    }

    /**
     * Before the config is loaded, every switch here reads as on.
     */
    public static boolean runewordEffects()
    {
        // The isLoaded check short-circuits, so get() is reached only after the file has been
        // read.
        return !SPEC.isLoaded() || RUNEWORD_EFFECTS.get();
    }

    public static boolean codexButton()
    {
        // Uses the same fallback as runewordEffects: it returns true until the config loads.
        return !SPEC.isLoaded() || CODEX_BUTTON.get();
    }
}
