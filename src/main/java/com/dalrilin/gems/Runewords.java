/*
 * Works out which runewords a player's gear completes and keeps their attribute modifiers and
 * cleanse ability in step with that. Each socketed item's gem names are read in socket order. They
 * are matched against the word table and checked for item kind and required mod. active() gathers
 * word ids across equipment, hands and curios, and the server tick hands them to refresh every
 * EVERY ticks. refresh stores them in ACTIVE, rewrites modifiers and runs the cleanse. has() and
 * cleanse read only that stored snapshot, so ability checks lag gear changes by up to one sync,
 * and logout drops both per-player maps.
 */
package com.dalrilin.gems;

import dev.shadowsoffire.apotheosis.adventure.socket.SocketHelper;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemInstance;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * <p>Runewords: combinations of socketed gems that grant attribute bonuses and abilities while the
 * item is worn or held. The words themselves are defined in {@link RunewordTable}, which is also
 * used to check whether a runeword is active on a player.</p>
 */
@Mod.EventBusSubscriber(modid = KaelosGems.MOD_ID)
public final class Runewords {
    private Runewords() {}

    /**
     * Sync cadence in ticks: tick() calls refresh only when the player's counter is a multiple of
     * this, so active words, modifiers and the cleanse check update on that cadence rather than
     * every tick.
     */
    private static final int EVERY = 20;

    // ticks between cleanses
    private static final int CLEANSE_EVERY = 600;

    /**
     * The same tags the category classes declare; fits() treats an item under either tag as the
     * magic kind.
     */
    private static final TagKey<Item> SPELLBOOKS = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("curios",
            SpellbookCategory.NAME));
    private static final TagKey<Item> STAVES = TagKey.m_203882_(Registries.f_256913_,
            new ResourceLocation("irons_spellbooks", "staff"));

    // active runeword ids per player, as of the last sync
    private static final Map<UUID, Set<String>> ACTIVE = new HashMap<>();
    /**
     * Level time of each player's last cleanse; it is written only when an effect was actually
     * removed, so the cooldown starts from a removal, not from a check.
     */
    private static final Map<UUID, Long> CLEANSED = new HashMap<>();

    /**
     * Builds the translatable description from the word id; STORM words get two arguments, the
     * configured chance and share formatted by percent(), and other words get none.
     */
    public static MutableComponent description(RunewordTable.Word word) {
        String key = "runeword.kaelos_gems." + word.id() + ".desc";
        if ("STORM".equals(word.ability())) {
            return Component.m_237110_(key, percent(GemConfig.stormChance()), percent(GemConfig.stormShare()));
        }
        return Component.m_237115_(key);
    }

    private static String percent(double share) {
        // Rounds a fraction to one decimal place of a percent and drops a trailing .0: 0.125 gives
        // 12.5 and then "12.5", while 0.25 gives 25.0, which equals its rint, so "25".
        double value = Math.round(share * 1000.0) / 10.0;
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /**
     * <p>Gem names in socket order; null for sockets without a valid gem.</p>
     */
    public static List<String> gems(ItemStack stack) {
        List<String> names = new ArrayList<>();
        if (stack.m_41619_()) return names;
        for (GemInstance gem : SocketHelper.getGems(stack)) {
            // Invalid gems add null instead of being skipped, so list positions stay aligned with
            // socket positions.
            names.add(gem.isValid() ? GemFamilies.nameOf(gem.gem().getId()) : null);
        }
        return names;
    }

    /**
     * <p>Whether the word can apply to this item: the item kind fits and any required mod is loaded.</p>
     */
    public static boolean possible(RunewordTable.Word word, ItemStack stack) {
        // A null requires() means no mod dependency; otherwise ModList must report that mod
        // loaded.
        return fits(word.kind(), stack) && (word.requires() == null || ModList.get().isLoaded(word.requires()));
    }

    /**
     * <p>How many of the word's gems are present among the given gems.</p>
     */
    public static int matched(RunewordTable.Word word, List<String> gems) {
        // Derived from missing(), so repeated gems count per copy: a word needing [a, a, b]
        // against gems [a, b, c] misses one a, giving 3 - 1 = 2.
        return word.gems().size() - missing(word, gems).size();
    }

    public static List<String> missing(RunewordTable.Word word, List<String> gems) {
        // Works on a copy so the caller's list is untouched; each wanted name consumes at most one
        // matching gem, so a requirement listed twice needs two gems.
        List<String> left = new ArrayList<>(gems);
        List<String> missing = new ArrayList<>();
        for (String want : word.gems()) {
            if (!left.remove(want)) missing.add(want);
        }
        return missing;
    }

    public static RunewordTable.Word word(ItemStack stack) {
        // Returns null when runewords are off in config, when the stack fails the first check, or
        // when it has no gem entries.
        if (stack.m_41619_() || !GemConfig.runewords()) return null;
        List<String> gems = gems(stack);
        if (gems.isEmpty()) return null;
        // Table order decides ties: the first word whose gems are all present and that fits the
        // item wins, so a later word with the same gems is never chosen for that stack.
        for (RunewordTable.Word word : RunewordTable.ALL) {
            if (matched(word, gems) == word.gems().size() && possible(word, stack)) return word;
        }
        return null;
    }

    public static String ability(ItemStack stack) {
        RunewordTable.Word word = word(stack);
        return word == null ? null : word.ability();
    }

    public static boolean has(Player player, String ability) {
        // Reads the snapshot stored by refresh, not the current gear, so an ability turns on or
        // off only at the next sync; with no entry yet, before the first sync or after logout,
        // every ability is off.
        Set<String> on = ACTIVE.get(player.m_20148_());
        if (on == null) return false;
        // Several words may share one ability; any one of them being active is enough.
        for (RunewordTable.Word word : RunewordTable.ALL) {
            if (ability.equals(word.ability()) && on.contains(word.id())) return true;
        }
        return false;
    }

    static boolean fits(String kind, ItemStack stack) {
        Item item = stack.m_41720_();
        // An unrecognised kind matches nothing, so a word with such a kind is never possible().
        return switch (kind) {
            case "melee" -> item instanceof SwordItem || item instanceof AxeItem;
            case "ranged" -> item instanceof ProjectileWeaponItem;
            case "chest" -> item instanceof ArmorItem armour && armour.m_266204_() == ArmorItem.Type.CHESTPLATE;
            case "boots" -> item instanceof ArmorItem armour && armour.m_266204_() == ArmorItem.Type.BOOTS;
            case "helmet" -> item instanceof ArmorItem armour && armour.m_266204_() == ArmorItem.Type.HELMET;
            // Shield fit goes by capability, so any item that can perform the shield-block action
            // qualifies, whatever its class.
            case "shield" -> stack.canPerformAction(ToolActions.SHIELD_BLOCK);
            case "pickaxe" -> item instanceof PickaxeItem;
            case "magic" -> stack.m_204117_(SPELLBOOKS) || stack.m_204117_(STAVES);
            default -> false;
        };
    }

    /**
     * <p>The worn or held item holding the most, but not all, of the word's gems; the base for the
     * "started" lore line. Empty when none is started.</p>
     */
    public static ItemStack started(Player player, RunewordTable.Word word) {
        // One-element arrays act as mutable holders the lambda can write to.
        ItemStack[] best = {ItemStack.f_41583_};
        int[] most = {0};
        Consumer<ItemStack> look = stack -> {
            if (stack.m_41619_() || !possible(word, stack)) return;
            int done = matched(word, gems(stack));
            // Strictly greater keeps the first of equal candidates, in the order m_6168_ stacks,
            // main hand, off hand, then curios; most starts at 0 so items matching no gem never
            // win, and complete items are left out because they already form the word.
            if (done > most[0] && done < word.gems().size()) {
                most[0] = done;
                best[0] = stack;
            }
        };
        player.m_6168_().forEach(look);
        look.accept(player.m_21205_());
        look.accept(player.m_21206_());
        if (ModList.get().isLoaded("curios")) CurioGems.forEach(player, look);
        return best[0];
    }

    public static Set<String> active(Player player) {
        Set<String> on = new HashSet<>();
        // inHand says where the stack was found: armour words count only from non-hand stacks,
        // other words only from hand stacks, and magic words anywhere; a completed melee word on a
        // stack in the off hand counts, but the same stack among the m_6168_ stacks does not.
        BiConsumer<ItemStack, Boolean> look = (stack, inHand) -> {
            RunewordTable.Word word = word(stack);
            if (word == null) return;
            boolean armour = word.kind().equals("chest") || word.kind().equals("boots") || word.kind()
                    .equals("helmet");
            if (armour != inHand || word.kind().equals("magic")) on.add(word.id());
        };
        for (ItemStack stack : player.m_6168_()) look.accept(stack, false);
        look.accept(player.m_21205_(), true);
        look.accept(player.m_21206_(), true);
        if (ModList.get().isLoaded("curios")) {
            // From curios only magic words are taken; any other word completed on a curio is
            // ignored.
            CurioGems.forEach(player, curio -> {
                RunewordTable.Word word = word(curio);
                if (word != null && word.kind().equals("magic")) on.add(word.id());
            });
        }
        return on;
    }

    /**
     * <p>Server-side player tick: expires timed runeword abilities every tick and re-syncs the
     * player's active runewords every {@link #EVERY} ticks.</p>
     */
    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        Player player = event.player;
        if (event.phase == TickEvent.Phase.END && !player.m_9236_().f_46443_) {
            // expiry runs every tick, not on the sync cadence
            RunewordAbilities.expire(player);
            // Refresh runs when the counter is a multiple of EVERY, for example at 0, 20 and 40.
            if (player.f_19797_ % EVERY != 0) return;
            refresh(player);
        }
    }

    /**
     * <p>Re-derives this player's active runewords, swaps the attribute
     * modifiers and runs the cleanse.</p>
     */
    static void refresh(Player player) {
        // With runewords off in config the set is empty, so the next sync strips every runeword
        // modifier through apply.
        Set<String> on = GemConfig.runewords() ? active(player) : Set.of();
        Set<String> before = ACTIVE.getOrDefault(player.m_20148_(), Set.of());
        // Modifiers are rewritten only when the set changes, so an unchanged set costs just the
        // comparison each sync.
        if (!on.equals(before)) {
            ACTIVE.put(player.m_20148_(), on);
            apply(player, on);
            // a new runeword came into effect
            if (!before.containsAll(on) && player.m_9236_() instanceof ServerLevel level) {
                GemFx.body(level, GemFx.Kind.SPELLED, player, true);
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_144243_,
                        SoundSource.PLAYERS, 1.0f, 1.2f);
            }
        }
        // Called on every sync whether or not the set changed, so the cleanse cooldown is checked
        // every EVERY ticks.
        cleanse(player);
    }

    @SubscribeEvent
    public static void loggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Clearing both maps means a returning player starts from an empty previous set and a
        // fresh cleanse cooldown.
        ACTIVE.remove(event.getEntity().m_20148_());
        CLEANSED.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void respawned(PlayerEvent.PlayerRespawnEvent event) {
        // A respawn is a new entity with no modifiers: the stored set's are put on it again, with no spelled effect;
        // the next sync corrects the set if gear was lost.
        apply(event.getEntity(), ACTIVE.getOrDefault(event.getEntity().m_20148_(), Set.of()));
    }

    /**
     * <p>Stable uuid of a stat line so it can always be stripped again.</p>
     */
    private static UUID id(RunewordTable.Word word, int index) {
        // nameUUIDFromBytes hashes the text, so the same word id and stat index give the same UUID
        // across restarts; renaming a word or reordering its stats changes the ids.
        return UUID.nameUUIDFromBytes(("kaelos_gems:runeword:" + word.id() + ":" + index).getBytes(
                StandardCharsets.UTF_8));
    }

    private static void apply(Player player, Set<String> on) {
        // Walks every word in the table, not only the active ones, so modifiers of words that went
        // inactive are removed too.
        for (RunewordTable.Word word : RunewordTable.ALL) {
            for (int i = 0; i < word.stats().size(); i++) {
                RunewordTable.Stat stat = word.stats().get(i);
                Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation(stat.attribute()));
                AttributeInstance instance = attribute == null ? null : player.m_21051_(attribute);
                // A stat whose attribute id is unknown, or that the player has no instance of, is
                // skipped for both removal and adding.
                if (instance == null) continue;

                UUID id = id(word, i);
                // Removing by the stable id first means a word that stays active ends with exactly
                // one copy of each of its modifiers.
                instance.m_22120_(id);
                if (on.contains(word.id())) {
                    // The operation string must name an AttributeModifier.Operation constant;
                    // valueOf throws on any other text.
                    instance.m_22118_(new AttributeModifier(id, "kaelos_gems:runeword/" + word.id(),
                            stat.amount(), AttributeModifier.Operation.valueOf(stat.operation())));
                }
            }
        }
    }

    /**
     * <p>Runewords with the CLEANSE ability clear one harmful effect at most every
     * {@link #CLEANSE_EVERY} ticks.</p>
     */
    private static void cleanse(Player player) {
        if (!has(player, "CLEANSE")) return;
        long now = player.m_9236_().m_46467_();
        Long last = CLEANSED.get(player.m_20148_());
        // With CLEANSE_EVERY at 600, a cleanse at level time 1000 blocks further cleanses until
        // 1600; with nothing stored the first harmful effect is cleared at once.
        if (last != null && now - last < CLEANSE_EVERY) return;
        // Removes only the first harmful effect found and returns; the time is recorded only then,
        // so with nothing harmful no cooldown starts and the next sync checks again.
        for (MobEffectInstance effect : player.m_21220_()) {
            if (effect.m_19544_().m_19483_() == MobEffectCategory.HARMFUL) {
                player.m_21195_(effect.m_19544_());
                CLEANSED.put(player.m_20148_(), now);
                if (player.m_9236_() instanceof ServerLevel level) {
                    GemFx.body(level, GemFx.Kind.CLEANSE, player, true);
                }
                return;
            }
        }
    }
}
