/*
 * Holds the static data for runewords. Each Word lists the gems that spell it, the kind of item it
 * belongs on, optional attribute stats, an optional ability name, an optional required mod id and
 * a floor rarity name. FITS maps every gem name to the item categories it may be socketed into,
 * and GROUPS files the same gem names under core, arcane or trophy. All three are immutable
 * collections built once at class initialisation, so Map.ofEntries rejects a duplicate or null key
 * then rather than at lookup. Every gem name used in ALL is a key of both maps.
 */
package com.dalrilin.gems;

import java.util.List;
import java.util.Map;

/**
 * A pure holder of constants, read statically by the game tests and by whatever spells words from
 * sockets.
 */
public final class RunewordTable
{
    /**
     * One attribute change a word grants. attribute is a namespaced attribute id, and operation is
     * given by name; the table uses only ADDITION and MULTIPLY_TOTAL. amount is read under that
     * operation, so 0.05 with MULTIPLY_TOTAL is a five percent scaling and 0.15 with ADDITION adds
     * a flat 0.15.
     */
    public record Stat(String attribute, String operation, double amount) {}
    /**
     * A runeword. gems is ordered and may repeat a name, and the tests expect each copy to count
     * separately, as with Eternity's three Everstones, while the order of socketing is expected
     * not to matter. kind is a word-side item kind such as melee or pickaxe, a separate vocabulary
     * from the FITS categories. ability and requires may be null. A non-null requires is a mod id,
     * and the tests skip the word when that mod is absent. floor is a rarity legacy id resolved
     * through RarityRegistry.byLegacyId.
     */
    public record Word(String id, String kind, List<String> gems, List<Stat> stats, String ability, String requires, String floor) {}

    /**
     * List.of keeps the words in this order and forbids null entries, though fields inside a Word
     * may be null. Words whose kind has no test item, such as the magic ones, are passed over by
     * the spelling and floor tests.
     */
    public static final List<Word> ALL = List.of(
        new Word("storm", "melee", List.of("emberheart", "rimeheart", "tempest"), List.of(), "STORM", null, "common"),
        new Word("headsman", "melee", List.of("executioner", "bloodstone", "executioner"), List.of(), "EXECUTE", null, "common"),
        new Word("warden", "chest", List.of("aegis", "wardstone", "lifewell"), List.of(), "GUARD", null, "common"),
        new Word("wraith", "boots", List.of("ghoststone", "swiftstep"), List.of(), "WRAITH", null, "common"),
        new Word("stalker", "ranged", List.of("longsight", "huntmark", "gale_needle"), List.of(), "PIERCE", null, "rare"),
        new Word("blood_oath", "ranged", List.of("bloodfletch", "bloodfletch"), List.of(), "LEECH_ARROW", null, "common"),
        new Word("reflector", "shield", List.of("leechstone", "aegis"), List.of(), "REFLECT", null, "uncommon"),
        new Word("depths", "pickaxe", List.of("prospector", "alchemists_vein", "prospector"), List.of(), "FORTUNE", null, "rare"),
        new Word("eternity", "helmet", List.of("everstone", "everstone", "everstone"), List.of(
            new Stat("minecraft:generic.max_health", "MULTIPLY_TOTAL", 0.05),
            new Stat("minecraft:generic.armor", "MULTIPLY_TOTAL", 0.05),
            new Stat("minecraft:generic.armor_toughness", "MULTIPLY_TOTAL", 0.05),
            new Stat("minecraft:generic.attack_damage", "MULTIPLY_TOTAL", 0.05),
            new Stat("minecraft:generic.attack_speed", "MULTIPLY_TOTAL", 0.05),
            new Stat("minecraft:generic.movement_speed", "MULTIPLY_TOTAL", 0.05)), null, null, "rare"),
        new Word("null", "helmet", List.of("nullstone", "runeward"), List.of(
            new Stat("irons_spellbooks:spell_resist", "ADDITION", 0.15)), "CLEANSE", "irons_spellbooks", "rare"),
        new Word("eternal_flame", "magic", List.of("manaheart", "pyre_sigil", "archon_focus"), List.of(
            new Stat("irons_spellbooks:fire_spell_power", "ADDITION", 0.15),
            new Stat("irons_spellbooks:cooldown_reduction", "ADDITION", 0.10)), null, "irons_spellbooks", "common"),
        new Word("winter_oath", "magic", List.of("rime_sigil", "runeward", "manaheart"), List.of(
            new Stat("irons_spellbooks:cooldown_reduction", "ADDITION", 0.10)), "CHILL", "irons_spellbooks", "common"));

    /**
     * Gem name to the item categories it may go into. Broad names such as armour sit beside narrow
     * ones such as helmet, chestplate or leggings, and spellbook and staff appear only for arcane
     * gems. Every gem named in ALL has an entry, alongside trophy gems that no word uses.
     */
    public static final Map<String, List<String>> FITS = Map.ofEntries(
        Map.entry("emberheart",       List.of("armour", "weapon", "shield")),
        Map.entry("rimeheart",        List.of("armour", "weapon", "shield")),
        Map.entry("bloodstone",       List.of("armour", "weapon", "shield")),
        Map.entry("executioner",      List.of("helmet", "weapon", "ranged")),
        Map.entry("tempest",          List.of("boots", "weapon", "ranged")),
        Map.entry("aegis",            List.of("armour", "shield")),
        Map.entry("wardstone",        List.of("armour", "shield")),
        Map.entry("lifewell",         List.of("armour", "shield", "tool")),
        Map.entry("swiftstep",        List.of("armour", "weapon", "tool")),
        Map.entry("ghoststone",       List.of("armour", "shield", "tool")),
        Map.entry("prospector",       List.of("armour", "tool")),
        Map.entry("longsight",        List.of("helmet", "leggings", "boots", "ranged")),
        Map.entry("alchemists_vein",  List.of("armour", "tool")),
        Map.entry("leechstone",       List.of("armour", "weapon", "shield")),
        Map.entry("nullstone",        List.of("helmet", "chestplate", "leggings", "boots", "shield")),
        Map.entry("everstone",        List.of("armour", "weapon", "tool")),
        Map.entry("bloodfletch",      List.of("chestplate", "leggings", "ranged")),
        Map.entry("huntmark",         List.of("helmet", "boots", "ranged")),
        Map.entry("gale_needle",      List.of("armour", "ranged")),
        Map.entry("manaheart",        List.of("armour", "shield", "spellbook", "staff")),
        Map.entry("archon_focus",     List.of("armour", "weapon", "spellbook", "staff")),
        Map.entry("runeward",         List.of("armour", "weapon", "shield", "spellbook", "staff")),
        Map.entry("pyre_sigil",       List.of("armour", "weapon", "shield", "spellbook", "staff")),
        Map.entry("rime_sigil",       List.of("armour", "weapon", "shield", "spellbook", "staff")),
        Map.entry("grave_sigil",      List.of("armour", "weapon", "shield", "spellbook", "staff")),
        Map.entry("dawn_sigil",       List.of("armour", "weapon", "shield", "spellbook", "staff")),
        Map.entry("source_heart",     List.of("armour", "shield")),
        Map.entry("glyph_of_power",   List.of("armour", "weapon")),
        Map.entry("ward_seal",        List.of("armour", "shield")),
        Map.entry("chimera_fang",     List.of("boots", "weapon", "ranged")),
        Map.entry("ignis_ember",      List.of("armour", "weapon", "shield")),
        Map.entry("abyssal_pearl",    List.of("armour", "weapon", "ranged")),
        Map.entry("remnant_hourglass",List.of("helmet", "chestplate", "weapon", "shield")),
        Map.entry("storm_eye",        List.of("boots", "weapon", "ranged")),
        Map.entry("naga_scale",       List.of("armour", "shield")),
        Map.entry("phylactery_shard", List.of("armour", "weapon", "ranged")),
        Map.entry("minotaur_horn",    List.of("leggings", "boots", "weapon", "tool")),
        Map.entry("hydra_fang",       List.of("helmet", "chestplate", "weapon", "shield")),
        Map.entry("wrought_rivet",    List.of("helmet", "chestplate", "weapon", "shield")),
        Map.entry("sky_naga_venom",   List.of("boots", "weapon", "ranged")),
        Map.entry("sun_mask_shard",   List.of("helmet", "chestplate", "weapon", "shield")),
        Map.entry("sculptor_chisel",  List.of("leggings", "boots", "weapon", "tool")),
        Map.entry("luxtructosaurus_scale", List.of("armour", "weapon")),
        Map.entry("hullbreaker_lure", List.of("armour", "ranged")),
        Map.entry("forsaken_fang",    List.of("boots", "weapon")),
        Map.entry("fire_dragonstone", List.of("armour", "weapon", "shield")),
        Map.entry("lightning_dragonstone", List.of("boots", "weapon", "ranged")),
        Map.entry("gorgon_eye",       List.of("helmet", "weapon", "ranged")));

    /**
     * Family of each gem: 19 core, 7 arcane and 22 trophy. These are exactly the 48 keys of FITS,
     * so a gem added to one map belongs in the other as well. Apart from nullstone, which is core,
     * the gems of the irons_spellbooks words are all arcane.
     */
    public static final Map<String, String> GROUPS = Map.ofEntries(
        Map.entry("emberheart", "core"), Map.entry("rimeheart", "core"), Map.entry("bloodstone", "core"),
        Map.entry("executioner", "core"), Map.entry("tempest", "core"), Map.entry("aegis", "core"),
        Map.entry("wardstone", "core"), Map.entry("lifewell", "core"), Map.entry("swiftstep", "core"),
        Map.entry("ghoststone", "core"), Map.entry("prospector", "core"), Map.entry("longsight", "core"),
        Map.entry("alchemists_vein", "core"), Map.entry("leechstone", "core"), Map.entry("nullstone", "core"),
        Map.entry("everstone", "core"), Map.entry("bloodfletch", "core"), Map.entry("huntmark", "core"),
        Map.entry("gale_needle", "core"),
        Map.entry("manaheart", "arcane"), Map.entry("archon_focus", "arcane"), Map.entry("runeward", "arcane"),
        Map.entry("pyre_sigil", "arcane"), Map.entry("rime_sigil", "arcane"),
        Map.entry("grave_sigil", "arcane"), Map.entry("dawn_sigil", "arcane"),
        Map.entry("source_heart", "trophy"), Map.entry("glyph_of_power", "trophy"),
        Map.entry("ward_seal", "trophy"),
        Map.entry("chimera_fang", "trophy"),
        Map.entry("ignis_ember", "trophy"), Map.entry("abyssal_pearl", "trophy"),
        Map.entry("remnant_hourglass", "trophy"), Map.entry("storm_eye", "trophy"),
        Map.entry("naga_scale", "trophy"), Map.entry("phylactery_shard", "trophy"),
        Map.entry("minotaur_horn", "trophy"), Map.entry("hydra_fang", "trophy"),
        Map.entry("wrought_rivet", "trophy"), Map.entry("sky_naga_venom", "trophy"),
        Map.entry("sun_mask_shard", "trophy"), Map.entry("sculptor_chisel", "trophy"),
        Map.entry("luxtructosaurus_scale", "trophy"), Map.entry("hullbreaker_lure", "trophy"),
        Map.entry("forsaken_fang", "trophy"),
        Map.entry("fire_dragonstone", "trophy"),
        Map.entry("lightning_dragonstone", "trophy"),
        Map.entry("gorgon_eye", "trophy"));

    /**
     * Private, so the table is never instantiated and is reached only through its static fields.
     */
    private RunewordTable() {}
}
