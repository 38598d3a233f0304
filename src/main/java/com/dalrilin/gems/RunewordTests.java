/*
 * Game tests that check the runeword table against the live gem registry and the spelling logic in
 * Runewords. The helpers find a registered gem by family name through GemFamilies.nameOf, build
 * its stack at a chosen rarity or at its highest, and socket a list of names into an item by first
 * setting the socket count and then the gem list. The table-wide tests walk ALL, skip words whose
 * kind has no test item or whose required mod is not loaded, and stop at the first offending word
 * with a message naming it. The hand-built tests cover order, partial matches, item kind,
 * equipment slot and gem uniqueness.
 */
package com.dalrilin.gems;

import dev.shadowsoffire.apotheosis.adventure.loot.LootRarity;
import dev.shadowsoffire.apotheosis.adventure.loot.RarityRegistry;
import dev.shadowsoffire.apotheosis.adventure.socket.SocketHelper;
import dev.shadowsoffire.apotheosis.adventure.socket.SocketedGems;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.Gem;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemInstance;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemItem;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * All tests register under kaelos_gems and use the empty template. With
 * PrefixGameTestTemplate(false), that template name is used without the class name put in front of
 * it.
 */
@GameTestHolder(KaelosGems.MOD_ID)
@PrefixGameTestTemplate(false)
public final class RunewordTests
{

    /**
     * No instances; every helper and test is static.
     */
    private RunewordTests() {}

    /** The named gem at the given rarity; empty if the name is unknown or the gem never comes that low. */
    static ItemStack gem(String name, LootRarity rarity)
    {
        // Scans the whole registry and stops at the first gem whose family name matches, so a name
        // shared by two registry ids is answered by whichever comes first in iteration.
        for (Gem gem : GemRegistry.INSTANCE.getValues())
        {
            ResourceLocation id = GemRegistry.INSTANCE.getKey(gem);
            // A gem with no registry key is skipped rather than handed to nameOf.
            if (id != null && name.equals(GemFamilies.nameOf(id)))
            {
                // Once the name matches, a rarity below the gem's minimum ends the search with
                // f_41583_, and no later registry gem is tried; socketedAt turns that result into
                // null.
                return rarity.isAtLeast(gem.getMinRarity())
                    ? GemRegistry.createGemStack(gem, rarity) : ItemStack.f_41583_;
            }
        }
        // Reached only when no registered gem has this family name.
        return ItemStack.f_41583_;
    }

    /** Sockets the gems at the given rarity; null if any of them cannot be had at that rarity. */
    static ItemStack socketedAt(ItemStack item, LootRarity rarity, String... gems)
    {
        // The sockets are set before any gem is looked up, so the item already carries gems.length
        // sockets even when the method returns null.
        SocketHelper.setSockets(item, gems.length);
        List<GemInstance> in = new ArrayList<>();
        for (String name : gems)
        {
            ItemStack stack = gem(name, rarity);
            // One unobtainable gem abandons the whole spelling, which lets floorIsExact tell "a
            // gem never comes that low" apart from "the word did not form".
            if (stack.m_41619_()) return null;
            in.add(GemInstance.socketed(item, stack));
        }
        // All gems are written in one call, in argument order, after every lookup has succeeded.
        SocketHelper.setGems(item, new SocketedGems(in));
        return item;
    }

    /** The named gem at its highest rarity, for planting in sockets. */
    public static ItemStack gem(String name)
    {
        // The same lookup as the two-argument gem, but with no rarity bound: the stack is made at
        // the gem's own maximum rarity, so it exists whenever the name is known.
        for (Gem gem : GemRegistry.INSTANCE.getValues())
        {
            ResourceLocation id = GemRegistry.INSTANCE.getKey(gem);
            if (id != null && name.equals(GemFamilies.nameOf(id)))
            {
                return GemRegistry.createGemStack(gem, gem.getMaxRarity());
            }
        }
        return ItemStack.f_41583_;
    }

    /**
     * Sockets the named gems at their highest rarities and returns the same item it was given.
     * Unlike socketedAt, it never returns null and does not check each stack, so an unknown name
     * is passed on as whatever gem(name) returns for it. everyWordGemExists is the test that
     * reports such names.
     */
    public static ItemStack socketed(ItemStack item, String... gems)
    {
        SocketHelper.setSockets(item, gems.length);
        List<GemInstance> in = new ArrayList<>();
        for (String name : gems) in.add(GemInstance.socketed(item, gem(name)));
        SocketHelper.setGems(item, new SocketedGems(in));
        return item;
    }

    /**
     * A null result from Runewords.word becomes "none", so comparisons with a word id fail plainly
     * and failure messages print a readable name.
     */
    private static String id(RunewordTable.Word word) { return word == null ? "none" : word.id(); }

    /** Every gem a word names exists in the game. */
    @GameTest(m_177046_ = "empty")
    public static void everyWordGemExists(GameTestHelper helper)
    {
        for (RunewordTable.Word word : RunewordTable.ALL)
        {
            // Words tied to a mod that is not loaded are skipped, so their gems are not demanded.
            if (word.requires() != null && !ModList.get().isLoaded(word.requires())) continue;
            for (String name : word.gems())
            {
                // Uses the highest-rarity lookup, so a gem only has to exist at some rarity here;
                // floorIsExact is the test that checks rarities.
                if (gem(name).m_41619_())
                {
                    helper.m_177284_("word " + word.id() + " names a gem the game does not have: " + name);
                    return;
                }
            }
        }
        // Reached only if no word named a missing gem.
        helper.m_177412_();
    }

    static ItemStack itemFor(String kind)
    {
        // Maps a word kind to a new test item. Any other kind, such as magic, gives f_41583_, and
        // callers skip that word. A fresh stack on every call matters because both socketing
        // helpers change the item they are given.
        return switch (kind)
        {
            case "melee" -> new ItemStack(Items.f_42388_);
            case "ranged" -> new ItemStack(Items.f_42411_);
            case "chest" -> new ItemStack(Items.f_42473_);
            case "boots" -> new ItemStack(Items.f_42475_);
            case "helmet" -> new ItemStack(Items.f_42472_);
            case "shield" -> new ItemStack(Items.f_42740_);
            case "pickaxe" -> new ItemStack(Items.f_42390_);
            default -> ItemStack.f_41583_;
        };
    }

    /** Each word's gems in its own order on its own kind of item spell exactly that word. */
    @GameTest(m_177046_ = "empty")
    public static void everyWordSpellable(GameTestHelper helper)
    {
        for (RunewordTable.Word word : RunewordTable.ALL)
        {
            ItemStack item = itemFor(word.kind());
            // The kind check comes before the mod check, so magic words are passed over without
            // consulting the mod list.
            if (item.m_41619_()) continue;
            if (word.requires() != null && !ModList.get().isLoaded(word.requires())) continue;
            // The gems go in exactly the listed order, repeats included, each at its highest
            // rarity.
            ItemStack spelled = socketed(item, word.gems().toArray(String[]::new));
            if (!word.id().equals(id(Runewords.word(spelled))))
            {
                helper.m_177284_("word " + word.id() + " cannot be spelled: its sockets hold " + Runewords.gems(spelled));
                return;
            }
        }
        helper.m_177412_();
    }

    /** Each word spells with its gems at its floor rarity, and not with them one rarity below. */
    @GameTest(m_177046_ = "empty")
    public static void floorIsExact(GameTestHelper helper)
    {
        for (RunewordTable.Word word : RunewordTable.ALL)
        {
            if (itemFor(word.kind()).m_41619_()) continue;
            if (word.requires() != null && !ModList.get().isLoaded(word.requires())) continue;
            // The floor string is resolved as a legacy rarity id, and the word's gems are then
            // made at exactly that rarity.
            LootRarity floor = RarityRegistry.byLegacyId(word.floor()).get();
            // Each socketing gets its own itemFor stack, so the attempt below the floor does not
            // inherit these sockets.
            ItemStack at = socketedAt(itemFor(word.kind()), floor, word.gems().toArray(String[]::new));
            // A null result means some gem's minimum rarity is above the floor. Either that or a
            // different word fails the test.
            if (at == null || !word.id().equals(id(Runewords.word(at))))
            {
                helper.m_177284_(word.id() + " is not spelled at its floor " + word.floor()
                    + (at == null ? ": a gem never comes that low" : ": sockets hold " + Runewords.gems(at)));
                return;
            }
            // A floor with ordinal 0 has no rarity under it, so only the at-floor check runs for
            // it.
            if (floor.ordinal() > 0)
            {
                LootRarity below = floor.prev();
                ItemStack under = socketedAt(itemFor(word.kind()), below, word.gems().toArray(String[]::new));
                // The below-floor case passes when a gem cannot be made that low, so that under is
                // null, or when the word does not form. It fails only when the word forms one
                // rarity too low. For stalker, floored at rare, the gems are made at floor.prev()
                // and must not spell stalker.
                if (under != null && word.id().equals(id(Runewords.word(under))))
                {
                    helper.m_177284_(word.id() + " is spelled below its floor: the codex asks too much");
                    return;
                }
            }
        }
        helper.m_177412_();
    }

    /** Storm's gems in order on a sword spell Storm. */
    @GameTest(m_177046_ = "empty")
    public static void stormOnSword(GameTestHelper helper)
    {
        // Storm's gems in the table's own order.
        ItemStack sword = socketed(new ItemStack(Items.f_42388_),
            "emberheart", "rimeheart", "tempest");
        helper.m_246336_("storm".equals(id(Runewords.word(sword))),
            "a sword with the three gems in order spells " + id(Runewords.word(sword)) + ", not storm");
        helper.m_177412_();
    }

    /** Any order of a word's gems spells the word. And fewer than all of them count as a partial match. */
    @GameTest(m_177046_ = "empty")
    public static void anyOrder(GameTestHelper helper)
    {
        // The reverse of Storm's listed order.
        ItemStack sword = socketed(new ItemStack(Items.f_42388_),
            "tempest", "rimeheart", "emberheart");
        helper.m_246336_("storm".equals(id(Runewords.word(sword))),
            "the gems backwards spell " + id(Runewords.word(sword)));

        // a stranger gem among them does not break the word
        ItemStack apart = socketed(new ItemStack(Items.f_42388_),
            "tempest", "everstone", "emberheart", "rimeheart");
        // Everstone sits among Storm's gems as the second of four sockets, so the word must form
        // without its gems being adjacent or alone.
        helper.m_246336_("storm".equals(id(Runewords.word(apart))),
            "a stranger gem between them broke the word");

        // fewer gems count as a partial match
        RunewordTable.Word storm = RunewordTable.ALL.stream().filter(w -> w.id().equals("storm")).findFirst().orElseThrow();
        ItemStack two = socketed(new ItemStack(Items.f_42388_), "tempest", "rimeheart");
        // With tempest and rimeheart socketed, matched counts 2 of Storm's 3, and missing lists
        // only emberheart, the one gem absent.
        helper.m_246336_(Runewords.matched(storm, Runewords.gems(two)) == 2, "two of three should count 2");
        helper.m_246336_(Runewords.missing(storm, Runewords.gems(two)).equals(List.of("emberheart")),
            "missing should be Emberheart, is " + Runewords.missing(storm, Runewords.gems(two)));

        // a word written with three copies of one gem counts each copy: two Everstones are two of Eternity's three
        ItemStack everstones = socketed(new ItemStack(Items.f_42472_),
            "everstone", "everstone");
        RunewordTable.Word eternity = RunewordTable.ALL.stream().filter(w -> w.id().equals("eternity")).findFirst().orElseThrow();
        // Each copy counts separately: two everstones against Eternity's three give 2, not the 1 a
        // set of distinct names would give.
        helper.m_246336_(Runewords.matched(eternity, Runewords.gems(everstones)) == 2,
            "two Everstones counted as " + Runewords.matched(eternity, Runewords.gems(everstones)) + " of three");
        helper.m_177412_();
    }

    /** The gems right, the kind of item wrong: a pickaxe speaks no melee word. */
    @GameTest(m_177046_ = "empty")
    public static void kindMatters(GameTestHelper helper)
    {
        // The right gems in the right order, on the item itemFor gives for pickaxe. Storm's kind
        // is melee, so the word must not form here.
        ItemStack pickaxe = socketed(new ItemStack(Items.f_42390_),
            "emberheart", "rimeheart", "tempest");
        helper.m_246336_(!"storm".equals(id(Runewords.word(pickaxe))), "Storm spelled on a pickaxe");
        helper.m_177412_();
    }

    /** A helmet held in the main hand gives no word; worn on the head it does. */
    @GameTest(m_177046_ = "empty")
    public static void wornWhereItWorks(GameTestHelper helper)
    {
        // m_177368_ supplies the player whose equipment Runewords.active reads.
        Player player = helper.m_177368_();

        ItemStack helmet = socketed(new ItemStack(Items.f_42472_),
            "everstone", "everstone", "everstone");
        // First confirm the helmet itself spells eternity, so a later failure points at the slot,
        // not the gems.
        helper.m_246336_("eternity".equals(id(Runewords.word(helmet))),
            "the helmet does not spell eternity: its sockets hold " + Runewords.gems(helmet)
                + ", the gem stack is " + gem("everstone"));

        // The main hand receives the m_41777_ stack of the helmet, while the helmet object itself
        // is kept for the HEAD slot.
        player.m_8061_(EquipmentSlot.MAINHAND, helmet.m_41777_());
        helper.m_246336_(!Runewords.active(player).contains("eternity"),
            "a helmet held in the hand gave its word");

        // The main hand is emptied before the helmet is worn, so the word can only come from the
        // HEAD slot.
        player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        player.m_8061_(EquipmentSlot.HEAD, helmet);
        helper.m_246336_(Runewords.active(player).contains("eternity"),
            "a helmet worn did not give its word");
        helper.m_177412_();
    }

    /** The core gems are unique and refuse a second copy in one item; Everstone takes a second. */
    @GameTest(m_177046_ = "empty")
    public static void uniqueOncePerItem(GameTestHelper helper)
    {
        for (String name : List.of("emberheart", "rimeheart", "bloodstone", "tempest"))
        {
            // one socketed, one socket free: the second copy must be refused
            ItemStack sword = socketed(new ItemStack(Items.f_42388_), name);
            // One gem socketed, then the socket count raised to two. This leaves one free socket,
            // so only uniqueness can refuse a second copy.
            SocketHelper.setSockets(sword, 2);
            ItemStack gem = gem(name);
            // isUnique is read from the loose gem stack. canApplyTo then gets the sword, that
            // stack and the stack's own rarity.
            helper.m_246336_(GemItem.getGem(gem).get().isUnique(),
                name + " is not unique");
            helper.m_246336_(!GemItem.getGem(gem).get()
                .canApplyTo(sword, gem, GemInstance.unsocketed(gem).rarity().get()),
                "a second " + name + " goes into the same sword");
        }
        // The control case: a second everstone must still fit, since Eternity needs three copies
        // in one item.
        ItemStack sword = socketed(new ItemStack(Items.f_42388_), "everstone");
        SocketHelper.setSockets(sword, 2);
        ItemStack ever = gem("everstone");
        helper.m_246336_(GemItem.getGem(ever).get()
            .canApplyTo(sword, ever, GemInstance.unsocketed(ever).rarity().get()),
            "a second Everstone is refused: Eternity needs three");
        helper.m_177412_();
    }
}
