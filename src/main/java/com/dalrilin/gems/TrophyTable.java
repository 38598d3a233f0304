/*
 * Holds the fixed set of boss trophy gems, each with the boss entity ids that drop it and a drop
 * chance written as a fraction. The set is indexed by gem name for lookup. The map is built once
 * when the class loads and cannot be changed afterwards, so adding a trophy means adding an entry
 * here.
 */
package com.dalrilin.gems;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * <p>Boss trophies: each trophy gem, the bosses it comes from and its drop chance, keyed by gem.</p>
 */
public final class TrophyTable {
    /**
     * <p>A trophy and the bosses it comes from.</p>
     */
    public record Trophy(String gem, List<String> bosses, double chance) {}

    /**
     * toUnmodifiableMap throws on a repeated gem name, so each gem may appear in only one entry.
     * Bosses are a list, so one gem could come from several bosses, though each entry here names
     * one. A chance of 0.30 stands for a 30% drop.
     */
    public static final Map<String, Trophy> BY_GEM = Stream.of(new Trophy("abyssal_pearl", List.of(
                    "cataclysm:the_leviathan"), 0.30), new Trophy("chimera_fang", List.of("ars_nouveau:wilden_boss"), 0.50),
                    new Trophy("fire_dragonstone", List.of("iceandfire:fire_dragon"), 0.25), new Trophy("forsaken_fang",
                            List.of("alexscaves:forsaken"), 0.25), new Trophy("gorgon_eye", List.of(
                            "iceandfire:gorgon"), 0.60), new Trophy("hullbreaker_lure", List.of(
                            "alexscaves:hullbreaker"), 0.35), new Trophy("hydra_fang", List.of(
                            "twilightforest:hydra"), 0.40), new Trophy("ignis_ember", List.of(
                            "cataclysm:ignis"), 0.35), new Trophy("lightning_dragonstone", List.of(
                            "iceandfire:lightning_dragon"), 0.25), new Trophy("luxtructosaurus_scale",
                            List.of("alexscaves:luxtructosaurus"), 0.35), new Trophy("minotaur_horn", List.of(
                            "twilightforest:minoshroom"), 0.60), new Trophy("naga_scale", List.of(
                            "twilightforest:naga"), 0.80), new Trophy("phylactery_shard", List.of(
                            "twilightforest:lich"), 0.60), new Trophy("remnant_hourglass", List.of(
                            "cataclysm:ancient_remnant"), 0.40), new Trophy("sculptor_chisel", List.of(
                            "mowziesmobs:sculptor"), 0.40), new Trophy("sky_naga_venom", List.of(
                            "mowziesmobs:naga"), 0.05), new Trophy("storm_eye", List.of(
                            "cataclysm:scylla"), 0.30), new Trophy("sun_mask_shard", List.of(
                            "mowziesmobs:umvuthi"), 0.50), new Trophy("wrought_rivet",
                            List.of("mowziesmobs:ferrous_wroughtnaut"), 0.70))
            .collect(Collectors.toUnmodifiableMap(Trophy::gem, Function.identity()));

    private TrophyTable() {}
}
