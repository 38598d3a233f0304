/*
 * A fixed table of resonance bonuses, with one Family per gem name. Each entry names an attribute
 * by registry id, gives the modifier operation, and gives the amounts for the two resonance steps.
 * Callers pass amount the number of matching gems, and it picks the step from that count. The
 * one-argument form uses the built-in thresholds 3 and 5; the three-argument form takes thresholds
 * such as GemConfig's resonanceFirst and resonanceSecond. The gem names in ALL follow GemConfig's
 * GEMS, ARCANE and MODDED arrays, in the same order.
 */
package com.dalrilin.gems;

import java.util.List;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Each gem's resonance bonus: the attribute it raises and the amount at the
 * first and second step.
 */
public final class FamilyTable
{
    private FamilyTable()
    {
    }

    /**
     * These are the default step thresholds, which GemConfig's resonance_first and
     * resonance_second take as their defaults.
     */
    public static final int FIRST_STEP = 3;
    public static final int SECOND_STEP = 5;

    /**
     * atFirst is the bonus at the first step and atSecond the bonus at the second, whatever
     * thresholds are in use. percent is stored with each entry, but nothing in this class reads it.
     */
    public record Family(String gem, String attribute, AttributeModifier.Operation operation, double atFirst, double atSecond, boolean percent)
    {
        public double amount(int count)
        {
            return amount(count, FIRST_STEP, SECOND_STEP);
        }

        /** {@code atSecond} from the second step, {@code atFirst} from the first, nothing below. */
        public double amount(int count, int first, int second)
        {
            // The second threshold is tested first, so callers should pass a second that is at
            // least first; GemConfig.resonanceSecond() guarantees this. With thresholds 3 and 5, a
            // count of 2 gives 0, counts of 3 and 4 give atFirst, and 5 or more give atSecond. For
            // example, emberheart with a count of 6 gives 9.
            return count >= second ? atSecond : count >= first ? atFirst : 0D;
        }
    }

    private static final AttributeModifier.Operation ADD = AttributeModifier.Operation.ADDITION;
    /**
     * MULTIPLY_BASE adds the amount times the attribute's base value, so swiftstep's 0.02 adds 2%
     * of base movement speed. ADDITION adds the amount as a flat number.
     */
    private static final AttributeModifier.Operation MULTIPLY = AttributeModifier.Operation.MULTIPLY_BASE;

    /**
     * List.of makes the table immutable and rejects null entries. Several gems share one
     * attribute: emberheart, ignis_ember and fire_dragonstone all raise attributeslib:fire_damage,
     * each with its own amounts. Some ids are written as literals, and others come from the
     * constant classes below.
     */
    public static final List<Family> ALL = List.of(
            new Family("emberheart", Attr.FIRE, ADD, 4, 9, false),
            new Family("rimeheart", Attr.COLD, ADD, 4, 9, false),
            new Family("bloodstone", "attributeslib:life_steal", ADD, 0.03, 0.07, true),
            new Family("executioner", "attributeslib:armor_pierce", ADD, 4, 9, false),
            new Family("tempest", "attributeslib:crit_chance", ADD, 0.03, 0.06, true),
            new Family("aegis", "minecraft:generic.armor", ADD, 2, 5, false),
            new Family("wardstone", Attr.KNOCKBACK, ADD, 0.05, 0.10, true),
            new Family("lifewell", Attr.HEALTH, ADD, 3, 7, false),
            new Family("swiftstep", Attr.SPEED, MULTIPLY, 0.02, 0.05, true),
            new Family("ghoststone", "attributeslib:dodge_chance", ADD, 0.02, 0.04, true),
            new Family("prospector", "attributeslib:mining_speed", MULTIPLY, 0.10, 0.25, true),
            new Family("longsight", "attributeslib:arrow_damage", MULTIPLY, 0.05, 0.12, true),
            new Family("alchemists_vein", Attr.LUCK, ADD, 1, 2, false),
            new Family("leechstone", "attributeslib:overheal", ADD, 0.05, 0.12, true),
            new Family("nullstone", "attributeslib:ghost_health", ADD, 3, 7, false),
            new Family("everstone", Attr.ATTACK, ADD, 2, 5, false),
            new Family("bloodfletch", "attributeslib:healing_received", MULTIPLY, 0.05, 0.12, true),
            new Family("huntmark", "attributeslib:prot_pierce", ADD, 0.10, 0.25, true),
            new Family("gale_needle", "attributeslib:arrow_velocity", MULTIPLY, 0.05, 0.12, true),
            new Family("manaheart", "irons_spellbooks:max_mana", ADD, 50, 120, false),
            new Family("archon_focus", Arcana.SPELL_POWER, MULTIPLY, 0.03, 0.07, true),
            new Family("runeward", Arcana.SPELL_RESIST, MULTIPLY, 0.03, 0.07, true),
            new Family("pyre_sigil", Arcana.FIRE, MULTIPLY, 0.03, 0.07, true),
            new Family("rime_sigil", Arcana.ICE, MULTIPLY, 0.03, 0.07, true),
            new Family("grave_sigil", Arcana.BLOOD, MULTIPLY, 0.03, 0.07, true),
            new Family("dawn_sigil", Arcana.HOLY, MULTIPLY, 0.03, 0.07, true),
            new Family("source_heart", Ars.MANA, ADD, 25, 60, false),
            new Family("glyph_of_power", Ars.DAMAGE, ADD, 0.75, 1.75, false),
            new Family("ward_seal", Ars.WARDING, ADD, 1.0, 2.5, false),
            new Family("chimera_fang", Attr.CRIT_DAMAGE, MULTIPLY, 0.05, 0.12, true),
            new Family("ignis_ember", Attr.FIRE, ADD, 3, 7, false),
            new Family("abyssal_pearl", Attr.SWIM, MULTIPLY, 0.15, 0.35, true),
            new Family("remnant_hourglass", Attr.KNOCKBACK, ADD, 0.05, 0.10, true),
            new Family("storm_eye", Attr.ATTACK_SPEED, MULTIPLY, 0.03, 0.07, true),
            new Family("naga_scale", Attr.TOUGHNESS, ADD, 1.5, 3.5, false),
            new Family("phylactery_shard", Attr.GHOST_HEALTH, ADD, 3, 7, false),
            new Family("minotaur_horn", Attr.RAW_KNOCKBACK, ADD, 0.3, 0.7, false),
            new Family("hydra_fang", "attributeslib:life_steal", ADD, 0.02, 0.05, true),
            new Family("wrought_rivet", "minecraft:generic.armor", ADD, 1.5, 3.5, false),
            new Family("sky_naga_venom", Attr.SPEED, MULTIPLY, 0.03, 0.07, true),
            new Family("sun_mask_shard", "attributeslib:healing_received", MULTIPLY, 0.05, 0.12, true),
            new Family("sculptor_chisel", "attributeslib:mining_speed", MULTIPLY, 0.10, 0.25, true),
            new Family("luxtructosaurus_scale", Attr.FIRE, ADD, 3, 7, false),
            new Family("hullbreaker_lure", Attr.SWIM, MULTIPLY, 0.15, 0.35, true),
            new Family("forsaken_fang", "attributeslib:life_steal", ADD, 0.02, 0.05, true),
            new Family("fire_dragonstone", Attr.FIRE, ADD, 3, 7, false),
            new Family("lightning_dragonstone", Attr.ATTACK_SPEED, MULTIPLY, 0.03, 0.07, true),
            new Family("gorgon_eye", Attr.CRIT_DAMAGE, MULTIPLY, 0.05, 0.12, true));

    /** Attribute names. */
    private static final class Attr
    {
        /**
         * Each constant is a namespace:path registry id used in ALL. GHOST_HEALTH holds the same
         * id that nullstone's entry spells out as a literal.
         */
        static final String FIRE = "attributeslib:fire_damage";
        static final String COLD = "attributeslib:cold_damage";
        static final String CRIT_DAMAGE = "attributeslib:crit_damage";
        static final String KNOCKBACK = "minecraft:generic.knockback_resistance";
        static final String LUCK = "minecraft:generic.luck";
        static final String HEALTH = "minecraft:generic.max_health";
        static final String GHOST_HEALTH = "attributeslib:ghost_health";
        static final String ATTACK = "minecraft:generic.attack_damage";
        static final String RAW_KNOCKBACK = "minecraft:generic.attack_knockback";
        static final String SPEED = "minecraft:generic.movement_speed";
        static final String ATTACK_SPEED = "minecraft:generic.attack_speed";
        static final String SWIM = "forge:swim_speed";
        static final String TOUGHNESS = "minecraft:generic.armor_toughness";
    }

    /** Iron's Spellbooks attributes. */
    private static final class Arcana
    {
        /**
         * Every id here is in the irons_spellbooks namespace, as is manaheart's literal max_mana
         * id. GemConfig keeps all of these gems in its ARCANE array.
         */
        static final String SPELL_POWER = "irons_spellbooks:spell_power";
        static final String SPELL_RESIST = "irons_spellbooks:spell_resist";
        static final String FIRE = "irons_spellbooks:fire_spell_power";
        static final String ICE = "irons_spellbooks:ice_spell_power";
        static final String BLOOD = "irons_spellbooks:blood_spell_power";
        static final String HOLY = "irons_spellbooks:holy_spell_power";
    }

    /** Ars Nouveau perk attributes. */
    private static final class Ars
    {
        /**
         * These perk ids repeat the namespace inside the path, and they are kept exactly as
         * written.
         */
        static final String MANA = "ars_nouveau:ars_nouveau.perk.max_mana";
        static final String DAMAGE = "ars_nouveau:ars_nouveau.perk.spell_damage";
        static final String WARDING = "ars_nouveau:ars_nouveau.perk.warding";
    }
}
