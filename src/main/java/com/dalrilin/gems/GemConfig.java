/*
 * Declares the mod's Forge config spec in one static block and reads it through static getters.
 * The settings sit in four sections. general holds frequency, floor, the spellbook, staff and
 * jewellery switches, the resonance thresholds, runewords and the two Storm numbers. gems, arcane
 * and modded each hold one on/off switch per name from GEMS, ARCANE and MODDED. Most getters
 * return the built-in default while SPEC is not loaded, so code that runs earlier sees every
 * feature as on.
 */
package com.dalrilin.gems;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * What this mod is allowed to do. Which gems are in the set at all, and how
 * common they are when found.
 */
public final class GemConfig
{
    public static final ForgeConfigSpec SPEC;

    /**
     * The constant order RARE, NORMAL, COMMON matches, in lowercase, the frequency part of the ids
     * that BossGemModifier.loaded tries.
     */
    public enum Frequency {
        RARE, NORMAL, COMMON
    }

    /**
     * In lowercase, these constants form the floor part of those same ids: common, rare, epic.
     */
    public enum Floor {
        COMMON, RARE, EPIC
    }

    /**
     * Keyed by gem name. LinkedHashMap keeps the insertion order: GEMS, then ARCANE, then MODDED.
     * A name listed in two arrays would keep only the switch put last.
     */
    private static final Map<String, ForgeConfigSpec.BooleanValue> ENABLED = new LinkedHashMap<>();
    private static final ForgeConfigSpec.EnumValue<Frequency> FREQUENCY;
    private static final ForgeConfigSpec.EnumValue<Floor> FLOOR;
    private static final ForgeConfigSpec.BooleanValue SPELLBOOKS;
    private static final ForgeConfigSpec.BooleanValue STAVES;
    private static final ForgeConfigSpec.BooleanValue JEWELRY;
    private static final ForgeConfigSpec.BooleanValue RESONANCE;
    private static final ForgeConfigSpec.BooleanValue RUNEWORDS;
    private static final ForgeConfigSpec.DoubleValue STORM_CHANCE, STORM_SHARE;
    private static final ForgeConfigSpec.IntValue RESONANCE_FIRST, RESONANCE_SECOND;

    /**
     * Together with ARCANE and MODDED, these names match the gem field of FamilyTable.ALL, in the
     * same order. Each name becomes a boolean key in its own section.
     */
    public static final String[] GEMS = {
            "emberheart", "rimeheart", "bloodstone", "executioner",
            "tempest", "aegis", "wardstone", "lifewell",
            "swiftstep", "ghoststone", "prospector", "longsight",
            "alchemists_vein", "leechstone", "nullstone", "everstone",
            "bloodfletch", "huntmark", "gale_needle"
    };

    public static final String[] ARCANE = { "manaheart", "archon_focus", "runeward", "pyre_sigil", "rime_sigil", "grave_sigil", "dawn_sigil" };

    public static final String[] MODDED = {
            "source_heart", "glyph_of_power", "ward_seal",
            "chimera_fang", "ignis_ember", "abyssal_pearl", "remnant_hourglass", "storm_eye",
            "naga_scale", "phylactery_shard", "minotaur_horn", "hydra_fang",
            "wrought_rivet", "sky_naga_venom", "sun_mask_shard", "sculptor_chisel",
            "luxtructosaurus_scale", "hullbreaker_lure", "forsaken_fang",
            "fire_dragonstone", "lightning_dragonstone", "gorgon_eye",
    };

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // push opens the general section. Every define up to the matching pop is read from it, for
        // example general.frequency.
        b.comment("How the set behaves as a whole.").push("general");

        FREQUENCY = b.comment(
                "How often these gems turn up against the ones Apotheosis",
                "ships. RARE makes finding one an event; COMMON makes them",
                "ordinary.")
         .defineEnum("frequency", Frequency.NORMAL);

        FLOOR = b.comment(
                "The lowest rarity at which these gems carry any bonus at",
                "all. Raising it means a common roll of one of these is worth",
                "nothing and only the good rolls matter.")
         .defineEnum("minimum_rarity", Floor.COMMON);

        SPELLBOOKS = b.comment(
                "Whether spellbooks can take sockets and arcane gems.",
                "Off, a book is a plain item to Apotheosis again: no sockets,",
                "and gems already in a book stop working but are NOT lost -",
                "turn it back on and they return. Takes effect after a",
                "restart.")
         .define("spellbooks", true);

        STAVES = b.comment(
                "Whether Iron's staves can take sockets and arcane gems.",
                "Off, a staff is a plain item to Apotheosis again, the same",
                "way as spellbooks above. Takes effect after a restart.")
         .define("staves", true);

        JEWELRY = b.comment(
                "Whether Curios jewellery - rings, amulets, belts and the",
                "rest - can take sockets and gems. Off, a curio is a plain",
                "item to Apotheosis again, the same way as above. Ignored",
                "when Apothic Curios is installed: that mod handles curios",
                "itself and this one stays out of its way. Takes effect",
                "after a restart.")
         .define("jewelry", true);

        RESONANCE = b.comment(
                "Whether matching gems resonate. Off, several of the same",
                "gem are worth exactly what one of them is, and the line",
                "disappears from their tooltips. Nothing is lost either way:",
                "resonance is a transient attribute modifier and was never",
                "written to anyone's save.")
         .define("resonance", true);

        // Forge resets a stored value outside 2 to 12 to the default of 3.
        RESONANCE_FIRST = b.comment("How many of the same gem the first step of resonance needs.")
         .defineInRange("resonance_first", FamilyTable.FIRST_STEP, 2, 12);

        // The range alone lets this value fall below resonance_first. resonanceSecond() raises it
        // to the first value when it is read.
        RESONANCE_SECOND = b.comment(
                "And the second, larger step. A value below the first one is",
                "read as equal to it: the two steps never cross.")
         .defineInRange("resonance_second", FamilyTable.SECOND_STEP, 2, 12);

        RUNEWORDS = b.comment(
                "Whether runewords work: Veyra's gems in the sockets of one item, in any order,",
                "adding a named bonus. Off, the gems are worth what they are on",
                "their own; nothing is written to saves either way.")
         .define("runewords", true);

        STORM_CHANCE = b.comment(
                "Storm: the share of critical hits that call its lightning (0.4 = 40%).",
                "The word's tooltip and the codex show the number set here.")
         .defineInRange("storm_chance", RunewordAbilities.STORM_CHANCE, 0.0, 1.0);

        // The limit is 2.0, so each foe the lightning jumps to can take more than the whole blow;
        // 1.5 gives 150%.
        STORM_SHARE = b.comment(
                "Storm: the share of the blow, fire and cold included, each foe the lightning",
                "jumps to takes (0.3 = 30%).")
         .defineInRange("storm_share", RunewordAbilities.STORM_SHARE, 0.0, 2.0);

        b.pop();
        // The gems section opens after general is popped, so its keys sit at gems.<name> and not
        // under general.
        b.comment(
                "Every gem in the set. One turned off here is not",
                "registered at all: it will not roll, drop, or appear",
                "in the cutting table.")
         .push("gems");
        // Each define returns the handle that is stored in ENABLED. The key in the file is the gem
        // name itself.
        for (String gem : GEMS)
            ENABLED.put(gem, b.define(gem, true));
        b.pop();

        b.comment(
                "Gems that need Iron's Spellbooks. Without that mod",
                "they do not load whatever is set here, because they",
                "are built out of its attributes and would otherwise",
                "name effects the game has never heard of.")
         .push("arcane");

        for (String gem : ARCANE)
            ENABLED.put(gem, b.define(gem, true));

        b.pop();

        b.comment(
                "Gems for other mods: Ars Nouveau, L_Ender's Cataclysm",
                "and Twilight Forest. Each needs its own mod and does",
                "not load without it. The Cataclysm stones drop only",
                "from the boss they are named after; the Twilight ones",
                "from their boss and inside the Twilight Forest.")
         .push("modded");

        for (String gem : MODDED)
            ENABLED.put(gem, b.define(gem, true));

        b.pop();

        // build comes after the last pop, so every section pushed above is closed by then.
        SPEC = b.build();
    }

    public static boolean enabled(String gem)
    {
        // The lookup is by exact name, so "aegis" reads gems.aegis. A name in none of the three
        // arrays has no entry and returns true without reading the file.
        ForgeConfigSpec.BooleanValue v = ENABLED.get(gem);

        // Names without a switch here count as enabled.
        return v == null || v.get();
    }

    /**
     * Unlike the getters below, frequency() and floor() read the spec with no fallback for the
     * unloaded state, so they should be called only after the config loads.
     */
    public static Frequency frequency()
    {
        return FREQUENCY.get();
    }

    public static Floor floor()
    {
        return FLOOR.get();
    }

    /**
     * Before the config is loaded, each switch reads as on and each number
     * as its default.
     */
    public static boolean spellbooks()
    {
        return !SPEC.isLoaded() || SPELLBOOKS.get();
    }

    public static boolean staves()
    {
        return !SPEC.isLoaded() || STAVES.get();
    }

    public static boolean jewelry()
    {
        return !SPEC.isLoaded() || JEWELRY.get();
    }

    public static double stormChance()
    {
        // Before loading, the defaults of storm_chance and, below, storm_share.
        return SPEC.isLoaded() ? STORM_CHANCE.get() : RunewordAbilities.STORM_CHANCE;
    }

    public static double stormShare()
    {
        return SPEC.isLoaded() ? STORM_SHARE.get() : RunewordAbilities.STORM_SHARE;
    }

    public static boolean runewords()
    {
        return !SPEC.isLoaded() || RUNEWORDS.get();
    }

    public static boolean resonance()
    {
        return !SPEC.isLoaded() || RESONANCE.get();
    }

    public static int resonanceFirst()
    {
        // Before loading, the defaults of resonance_first and, below, resonance_second.
        return SPEC.isLoaded() ? RESONANCE_FIRST.get() : FamilyTable.FIRST_STEP;
    }

    public static int resonanceSecond()
    {
        // The result is never below resonanceFirst(). With first 6 and second 4 this returns 6, so
        // both steps share one threshold and FamilyTable's amount gives atSecond from a count of 6 on.
        return Math.max(resonanceFirst(), SPEC.isLoaded() ? RESONANCE_SECOND.get() : FamilyTable.SECOND_STEP);
    }

    private GemConfig()
    {
    }
}
