/*
 * Keeps one attribute modifier per gem family on each server-side player in step with the family
 * gems they wear. Every twentieth player tick, tick counts the gems through count, compares the
 * result with the counts saved in LAST, and calls apply only when they differ. apply looks up each
 * family's attribute and swaps its fixed-id modifier for one sized from the count and the
 * configured resonanceFirst and resonanceSecond values. nameOf and familyOf turn a gem's id into
 * its family through tables that the static block builds from FamilyTable.ALL. Logging out drops
 * the player's saved counts, so the next check applies afresh.
 */
package com.dalrilin.gems;

import dev.shadowsoffire.apotheosis.adventure.socket.SocketHelper;
import dev.shadowsoffire.apotheosis.adventure.socket.SocketedGems;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemInstance;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Resonance: every {@link #EVERY} ticks on the server it counts the family gems socketed into the
 * player's armour, both hands and, when Curios is present, the curio slots, and sets one attribute
 * modifier per family from those counts.
 */
@Mod.EventBusSubscriber(modid = KaelosGems.MOD_ID)
public final class GemFamilies {
    /** How often, in ticks, the worn gems are re-counted. */
    private static final int EVERY = 20;
    /**
     * Only gem ids whose path begins with this prefix are read as family gems; nameOf strips it
     * before cutting off the last two segments.
     */
    private static final String PATH = "kaelos/";

    /**
     * Keyed by the family's gem name; a later family with the same name would replace an earlier
     * one.
     */
    private static final Map<String, FamilyTable.Family> BY_GEM = new HashMap<>();
    /**
     * One modifier id per family, so apply can find and replace its own modifier on whatever
     * attribute instance the family uses.
     */
    private static final Map<String, UUID> IDS = new HashMap<>();
    /** Each player's counts the last time the modifiers were set, so the work is only done when a gem moved. */
    private static final Map<UUID, Map<String, Integer>> LAST = new HashMap<>();

    static {
        for (FamilyTable.Family family : FamilyTable.ALL) {
            BY_GEM.put(family.gem(), family);
            // A name-based UUID of the mod id, "resonance" and the gem name, so a family gets the
            // same id every time the class loads.
            IDS.put(family.gem(), UUID.nameUUIDFromBytes((KaelosGems.MOD_ID + ":resonance:" + family.gem()).getBytes(StandardCharsets.UTF_8)));
        }
    }

    private GemFamilies() {}

    /** Whether Curios is present, read once on first use rather than at class load. */
    private static Boolean curios;

    private static boolean curios() {
        // Null means not read yet; if the mod list is not available yet the answer is false and
        // nothing is cached, so a later call reads it again.
        if (curios == null) {
            ModList mods = ModList.get();
            if (mods == null) {
                return false;
            }
            curios = mods.isLoaded("curios");
        }
        return curios;
    }

    /** The family a gem id belongs to, or null if it is not one of a family's gems. */
    public static FamilyTable.Family familyOf(ResourceLocation gem) {
        String name = nameOf(gem);
        return name == null ? null : BY_GEM.get(name);
    }

    /** The gem's family name off its id, or null if the id is not one of ours. */
    public static String nameOf(ResourceLocation gem) {
        if (gem == null || !KaelosGems.MOD_ID.equals(gem.m_135827_()) || !gem.m_135815_().startsWith(PATH)) {
            return null;
        }
        String name = gem.m_135815_().substring(PATH.length());
        // The family name is everything before the last two underscore-separated segments, so
        // kaelos/fire_a_b gives fire and kaelos/sea_fire_a_b gives sea_fire; with fewer than two
        // underscores, as in kaelos/fire_a, freq is -1 and the result is null.
        int floor = name.lastIndexOf('_');
        int freq = floor < 0 ? -1 : name.lastIndexOf('_', floor - 1);
        return freq < 0 ? null : name.substring(0, freq);
    }

    /**
     * How many valid gems of each family the player has socketed in armour, both hands and, when
     * Curios is present, the curio slots. Gems that {@link UniqueGems#inert} rules out are skipped.
     */
    public static Map<String, Integer> count(Player player) {
        Map<String, Integer> counts = new HashMap<>();
        Consumer<ItemStack> tally = stack -> {
            if (stack.m_41619_()) {
                return;
            }
            SocketedGems gems = SocketHelper.getGems(stack);
            for (GemInstance gem : gems) {
                // Each gem counts once, so two gems of one family in one item add 2; families with
                // no gem worn get no entry at all.
                if (gem.isValid() && !UniqueGems.inert(gems, gem)) {
                    FamilyTable.Family family = familyOf(gem.gem().getId());
                    if (family != null) {
                        counts.merge(family.gem(), 1, Integer::sum);
                    }
                }
            }
        };
        for (ItemStack stack : player.m_6168_()) {
            tally.accept(stack);
        }
        tally.accept(player.m_21205_());
        tally.accept(player.m_21206_());
        if (curios()) {
            CurioGems.forEach(player, tally);
        }
        return counts;
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        Player player = event.player;
        // Runs once per tick at its end, on the logical server only, and only when the player's
        // tick count is a multiple of EVERY, e.g. ticks 0, 20, 40.
        if (event.phase != TickEvent.Phase.END || player.m_9236_().f_46443_ || player.f_19797_ % EVERY != 0) {
            return;
        }
        // With resonance switched off the counts are empty, so apply runs every family at a count
        // of zero the first time the stored counts differ.
        Map<String, Integer> counts = GemConfig.resonance() ? count(player) : Map.of();
        // Compares by content; on a player's first check LAST has no entry, equals(null) is false,
        // and the modifiers are always set once.
        if (counts.equals(LAST.get(player.m_20148_()))) {
            return;
        }
        LAST.put(player.m_20148_(), counts);
        apply(player, counts);
    }

    @SubscribeEvent
    public static void loggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Removing the entry makes the first check after the next login apply the modifiers again.
        LAST.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void respawned(PlayerEvent.PlayerRespawnEvent event) {
        // A respawn is a new entity with no modifiers; as after a login, the next check applies them again.
        LAST.remove(event.getEntity().m_20148_());
    }

    /** Bring each family's modifier to where the counts say it should be — removed for the families worn off. */
    private static void apply(Player player, Map<String, Integer> counts) {
        // Set when a max-health modifier was changed, so current health can be clamped afterwards.
        boolean health = false;
        int first = GemConfig.resonanceFirst();
        int second = GemConfig.resonanceSecond();
        for (FamilyTable.Family family : FamilyTable.ALL) {
            Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation(family.attribute()));
            AttributeInstance instance = attribute == null ? null : player.m_21051_(attribute);
            // Families whose attribute id is not registered, or that this player has no instance
            // of, are skipped.
            if (instance == null) {
                continue;
            }
            UUID id = IDS.get(family.gem());
            AttributeModifier had = instance.m_22111_(id);
            double want = family.amount(counts.getOrDefault(family.gem(), 0), first, second);
            // A modifier whose amount and operation already match is left alone, so unchanged
            // families cost nothing and do not trigger the health clamp.
            if (had != null && had.m_22218_() == want && had.m_22217_() == family.operation()) {
                continue;
            }
            // The old modifier is removed first because the id is fixed and the new one carries
            // the same id.
            if (had != null) {
                instance.m_22120_(id);
            }
            // A wanted amount of zero leaves the family with no modifier, which is how families
            // worn off are cleared.
            if (want != 0) {
                instance.m_22118_(new AttributeModifier(id, "Resonance: " + family.gem(), want, family.operation()));
            }
            health |= attribute == Attributes.f_22276_;
        }
        // Lowering max health does not lower current health here, so health is cut down to the new
        // maximum; e.g. 24 of 24 with the maximum dropped to 20 becomes 20.
        if (health && player.m_21223_() > player.m_21233_()) {
            player.m_21153_(player.m_21233_());
        }
    }
}
