/*
 * Runs game tests for the runeword abilities. Each test makes a fresh fake player, equips an item
 * socketed with a word's gems using the RunewordTests helpers, and then triggers the ability. Some
 * tests call a RunewordAbilities handler directly; others fire the Forge hook or event that
 * reaches it. The tests then assert on health, absorption, attributes or effects. Where a control
 * helps, unspelled builds the same kind of item with one gem changed, so only the gems differ. The
 * storm tests share the static RunewordAbilities.stormChance: each sets it before its blow, and
 * the zero-chance case puts it back to 1.0 right after.
 */
package com.dalrilin.gems;

import com.mojang.authlib.GameProfile;

import dev.shadowsoffire.apotheosis.adventure.socket.SocketHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Game tests for the runeword abilities. Where it applies, a test compares the word
 * against an unspelled control of the same kind of item.
 */
@GameTestHolder(KaelosGems.MOD_ID)
@PrefixGameTestTemplate(false)
public final class RunewordAbilityTests {

    private RunewordAbilityTests() {
    }

    /**
     * Returns the first entry in RunewordTable.ALL whose id matches. An unknown id makes
     * orElseThrow throw, which fails the test that asked for it.
     */
    private static RunewordTable.Word word(String id) {
        return RunewordTable.ALL.stream()
                .filter(w -> w.id().equals(id))
                .findFirst()
                .orElseThrow();
    }

    /** The word's own kind of item, socketed with the word's gems. */
    private static ItemStack spelled(String id) {
        RunewordTable.Word word = word(id);
        // The gems are socketed in the order the table lists them.
        return RunewordTests.socketed(RunewordTests.itemFor(word.kind()),
                word.gems().toArray(String[]::new));
    }

    /**
     * The same kind of item with the first gem swapped out, checked to spell no word.
     * The control uses the word's own kind so that it differs from the word only in the gems.
     */
    private static ItemStack unspelled(String id) {
        RunewordTable.Word word = word(id);
        List<String> gems = new ArrayList<>(word.gems());
        // The first gem becomes wardstone, unless the word already uses wardstone somewhere, in
        // which case it becomes huntmark. For example, [a, wardstone] becomes [huntmark,
        // wardstone].
        gems.set(0, word.gems().contains("wardstone") ? "huntmark" : "wardstone");
        ItemStack stack = RunewordTests.socketed(RunewordTests.itemFor(word.kind()),
                gems.toArray(String[]::new));
        // The swap can still leave a set that spells this word or another one, such as when the
        // first gem was already huntmark. This check throws in that case, so a control is never a
        // runeword.
        if (Runewords.word(stack) != null) {
            throw new IllegalStateException("the control for " + id
                    + " still spells " + Runewords.word(stack).id());
        }
        return stack;
    }

    private static FakePlayer player(GameTestHelper helper, String name) {
        // The UUID comes from the name through nameUUIDFromBytes, so the same name always gives
        // the same profile and different names give different ones.
        FakePlayer player = FakePlayerFactory.get(helper.m_177100_(),
                new GameProfile(UUID.nameUUIDFromBytes(("dalrilin_test_" + name).getBytes()), "dalrilin_" + name));
        player.m_20219_(helper.m_177227_(new Vec3(1.5, 2.0, 1.5)));
        // Health is set to its maximum, so damage checks start from a known full value.
        player.m_21153_(player.m_21233_());
        // Start without absorption and with every slot empty.
        player.m_7911_(0);
        // Clears every slot, armour and offhand included. This keeps a gem from earlier setup from
        // adding a word or its stats.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            player.m_8061_(slot, ItemStack.f_41583_);
        }
        return player;
    }

    private static LivingEntity golem(GameTestHelper helper, int x, int z, float health) {
        // The spawned entity's health is then set directly, so callers reason from the value they
        // pass rather than the entity's default.
        LivingEntity golem = helper.m_177329_(EntityType.f_20460_, new BlockPos(x, 1, z));
        golem.m_21153_(health);
        return golem;
    }

    private static float lost(LivingEntity entity, float before) {
        // Gives health lost since before. It is only meaningful if before was the health at the
        // start: an attacker set to 100 and now at 98 gives 2.
        return before - entity.m_21223_();
    }

    private static boolean near(float value, float expected) {
        // Uses an absolute tolerance of 0.01, so 10.004 matches 10. This absorbs float error in
        // products such as 8 x 1.25.
        return Math.abs(value - expected) < 0.01f;
    }

    /** Runs the ability hurt handler on a new hurt event and returns the amount it leaves. */
    private static float blowAfterUs(LivingEntity target, DamageSource source, float amount) {
        LivingHurtEvent event = new LivingHurtEvent(target, source, amount);
        // Calls the handler directly instead of posting the event on the bus, so no other listener
        // changes the amount being read back.
        RunewordAbilities.onHurt(event);
        return event.getAmount();
    }

    @GameTest(m_177046_ = "empty")
    public static void headsmanExecutes(GameTestHelper helper) {
        FakePlayer player = player(helper, "headsman");
        // The blow comes from the player's own attack source. That is why swapping the player's
        // main hand between calls turns the word on and off for the handler.
        DamageSource blow = player.m_269291_().m_269075_(player);
        // The health values 20 and 90 are chosen to sit on either side of the 30% mark named in
        // the messages.
        LivingEntity low = golem(helper, 0, 0, 20.0f);
        LivingEntity high = golem(helper, 2, 2, 90.0f);

        player.m_8061_(EquipmentSlot.MAINHAND, spelled("headsman"));
        // The expected results are 8 x 1.25 = 10 for the low target and 8, unchanged, for the high
        // one.
        float lowWord = blowAfterUs(low, blow, 8.0f);
        float highWord = blowAfterUs(high, blow, 8.0f);

        player.m_8061_(EquipmentSlot.MAINHAND, unspelled("headsman"));
        // The control reuses the low target, so the only thing that changed from the first call is
        // the item in the main hand.
        float lowControl = blowAfterUs(low, blow, 8.0f);

        helper.m_246336_(near(lowWord, 10.0f),
                "below 30% the blow became " + lowWord + ", not 8 x1.25");
        helper.m_246336_(near(highWord, 8.0f),
                "above 30% the blow became " + highWord + ", not 8");
        helper.m_246336_(near(lowControl, 8.0f),
                "without the word the blow became " + lowControl);
        helper.m_177412_();
    }

    /**
     * A critical blow chains lightning to the two nearest others; a blow that is not
     * critical, or a crit at chance zero, does not.
     */
    @GameTest(m_177046_ = "empty", m_177043_ = "kaelos_gems_storm")
    public static void stormChains(GameTestHelper helper) {
        FakePlayer player = player(helper, "storm");
        // The full chance, so the test tests the chain and not the dice.
        RunewordAbilities.stormChance = 1.0;
        player.m_8061_(EquipmentSlot.MAINHAND, spelled("storm"));
        Husk struck = helper.m_177329_(EntityType.f_20458_, new BlockPos(1, 1, 1));
        // Two husks beside the struck one and one farther off: the chain takes the two nearest.
        List<Husk> others = List.of(
                helper.m_177329_(EntityType.f_20458_, new BlockPos(0, 1, 1)),
                helper.m_177329_(EntityType.f_20458_, new BlockPos(2, 1, 1)),
                helper.m_177329_(EntityType.f_20458_, new BlockPos(1, 1, 4)));
        // Fires Forge's critical-hit hook for this player and target before the blow, so the
        // ability sees the blow as critical. The returned event is not used.
        ForgeHooks.getCriticalHit(player, struck, true, 1.5f);
        // The blow is 10 damage from the player's attack. The struck husk must lose some health,
        // or the chain was never set off.
        struck.m_6469_(player.m_269291_().m_269075_(player), 10.0f);
        helper.m_246336_(struck.m_21223_() < struck.m_21233_(), "the struck husk took nothing");
        // In the tick of the blow only the first strike has landed.
        int first = hurt(others);
        // Only one of the three others may be hurt in the tick of the blow. A value of 2 or 3
        // means the later strikes landed at once.
        helper.m_246336_(first == 1, "in the tick of the blow " + first + " others were struck, not 1");
        // After 3 ticks, the husks at (0,1,1) and (2,1,1), one block from the struck one, must
        // both be hurt. The count must be exactly 2, so the husk at (1,1,4), three blocks away,
        // must still be unhurt.
        helper.m_177306_(3, () -> {
            helper.m_246336_(others.get(0).m_21223_() < others.get(0).m_21233_()
                            && others.get(1).m_21223_() < others.get(1).m_21233_(),
                    "the two nearest were not struck");
            int hit = hurt(others);
            helper.m_246336_(hit == 2, "the lightning struck " + hit + " others, not 2");

            // A blow that is not critical: no chain, no lightning.
            Husk calm = helper.m_177329_(EntityType.f_20458_, new BlockPos(0, 1, 0));
            Husk beside = helper.m_177329_(EntityType.f_20458_, new BlockPos(0, 1, 2));
            // The non-critical blow lands one tick after these husks are spawned, and no
            // critical-hit hook is fired first.
            helper.m_177306_(1, () -> {
                calm.m_6469_(player.m_269291_().m_269075_(player), 10.0f);
                helper.m_177306_(3, () -> {
                    // Exact equality with max health: any damage at all to the husk beside means
                    // the plain blow chained.
                    helper.m_246336_(beside.m_21223_() == beside.m_21233_(),
                            "a blow that was not critical still chained");

                    // The same critical blow with the chance at zero must not chain.
                    Husk rolled = helper.m_177329_(EntityType.f_20458_, new BlockPos(4, 1, 0));
                    Husk near = helper.m_177329_(EntityType.f_20458_, new BlockPos(4, 1, 2));
                    helper.m_177306_(1, () -> {
                        // The chance is zeroed just around this one blow and set back to 1.0 at
                        // once, so the dice and not the crit decide, and no other test inherits 0.
                        RunewordAbilities.stormChance = 0.0;
                        ForgeHooks.getCriticalHit(player, rolled, true, 1.5f);
                        rolled.m_6469_(player.m_269291_().m_269075_(player), 10.0f);
                        RunewordAbilities.stormChance = 1.0;
                        helper.m_177306_(3, () -> {
                            helper.m_246336_(near.m_21223_() == near.m_21233_(),
                                    "a crit at chance 0 still chained");
                            helper.m_177412_();
                        });
                    });
                });
            });
        });
    }

    private static int hurt(List<Husk> husks) {
        // Counts husks below max health from any cause, not only lightning. Callers therefore rely
        // on nothing else hurting them.
        int hit = 0;
        for (Husk husk : husks) {
            hit += husk.m_21223_() < husk.m_21233_() ? 1 : 0;
        }
        return hit;
    }

    /**
     * A killing blow chains too. The two husks beside the struck one are made tough, and
     * each strike should take at least 30% of the blow plus the sword's elemental damage.
     */
    @GameTest(m_177046_ = "empty", m_177043_ = "kaelos_gems_storm_kill")
    public static void stormChainsOnKill(GameTestHelper helper) {
        FakePlayer player = player(helper, "storm_kill");
        RunewordAbilities.stormChance = 1.0;
        ItemStack sword = spelled("storm");
        player.m_8061_(EquipmentSlot.MAINHAND, sword);
        // Apply the sword's main-hand attribute modifiers to the player.
        player.m_21204_().m_22178_(sword.m_41638_(EquipmentSlot.MAINHAND));

        Husk struck = helper.m_177329_(EntityType.f_20458_, new BlockPos(1, 1, 1));
        // Health 1 makes the 6 damage blow lethal. The assertion below confirms this, because the
        // test is about chaining on a kill.
        struck.m_21153_(1.0f);
        Husk left = tough(helper.m_177329_(EntityType.f_20458_, new BlockPos(0, 1, 1)));
        Husk right = tough(helper.m_177329_(EntityType.f_20458_, new BlockPos(2, 1, 1)));

        // The elemental damage the sword adds, read before the blow.
        double elements = RunewordAbilities.elemental(player);
        ForgeHooks.getCriticalHit(player, struck, true, 1.5f);
        struck.m_6469_(player.m_269291_().m_269075_(player), 6.0f);

        helper.m_246336_(struck.m_21224_(), "the one struck survived: the test needs a killing blow");
        // Right after the blow, only one side needs to be hurt, since the second strike may still
        // be pending. Both sides are checked 3 ticks later.
        helper.m_246336_(left.m_21223_() < left.m_21233_() || right.m_21223_() < right.m_21233_(),
                "a killing blow did not chain: beside " + left.m_21223_() + ", " + right.m_21223_());
        // The share is (6 + elements) x 0.3. For example, elements of 4 gives 3.0. The lightning
        // must take at least this, less a 0.05 tolerance.
        float share = (float) ((6.0 + elements) * 0.3);
        // Requiring elements above 1 makes the share clearly larger than 30% of the plain 6, so
        // the check below really covers the elemental part.
        helper.m_246336_(elements > 1.0, "the storm sword gave no fire or cold: " + elements);

        helper.m_177306_(3, () -> {
            // The two beside the struck husk are the two nearest.
            helper.m_246336_(left.m_21223_() < left.m_21233_() && right.m_21223_() < right.m_21233_(),
                    "a killing blow did not chain to both: beside " + left.m_21223_()
                            + ", " + right.m_21223_());
            helper.m_246336_(left.m_21233_() - left.m_21223_() >= share - 0.05f,
                    "the lightning took " + (left.m_21233_() - left.m_21223_())
                            + ", not 30% of 6 and " + elements + " of elements, " + share);
            // Take the sword's modifiers back off the player.
            player.m_21204_().m_22161_(sword.m_41638_(EquipmentSlot.MAINHAND));
            helper.m_177412_();
        });
    }

    /** Raises max health and health to 400, so one blow cannot kill and the strikes can be measured. */
    private static Husk tough(Husk husk) {
        // Max health is raised before health is set, because health cannot be set above the
        // current maximum.
        husk.m_21051_(Attributes.f_22276_).m_22100_(400.0);
        husk.m_21153_(400.0f);
        return husk;
    }

    /** A blow that leaves 40% or less grants 8 absorption, once within 60 s. */
    @GameTest(m_177046_ = "empty")
    public static void wardenGuards(GameTestHelper helper) {
        FakePlayer player = player(helper, "warden");
        player.m_8061_(EquipmentSlot.CHEST, spelled("warden"));
        // Refreshing after equipping lets the word's state reflect the new chest piece before any
        // damage is dealt.
        Runewords.refresh(player);

        DamageSource hit = player.m_269291_().m_269264_();
        // Above 40%: nothing.
        ForgeHooks.onLivingDamage(player, hit, 4.0f);
        helper.m_246336_(player.m_6103_() == 0.0f, "a blow above 40% already guarded");

        ForgeHooks.onLivingDamage(player, hit, 13.0f);
        helper.m_246336_(near(player.m_6103_(), 8.0f),
                "below 40% the absorption is " + player.m_6103_() + ", not 8");

        // Absorption goes back to 0 so a second grant would show. The same 13 blow, inside the 60
        // s window, must then add nothing.
        player.m_7911_(0);
        ForgeHooks.onLivingDamage(player, hit, 13.0f);
        helper.m_246336_(player.m_6103_() == 0.0f, "guarded twice inside 60 s");
        helper.m_177412_();
    }

    /** A dodge grants 30% more speed, which runs out after 3 s. */
    @GameTest(m_177046_ = "empty", m_177042_ = 200)
    public static void wraithHastes(GameTestHelper helper) {
        FakePlayer player = player(helper, "wraith");
        player.m_8061_(EquipmentSlot.FEET, spelled("wraith"));
        Runewords.refresh(player);

        Husk attacker = helper.m_177329_(EntityType.f_20458_, new BlockPos(0, 1, 0));
        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
        // The base speed is read before the dodge, so the haste is measured as a ratio. For
        // example, 0.1 should become 0.13.
        double before = speed.m_22135_();

        LivingAttackEvent dodged = new LivingAttackEvent(player, player.m_269291_().m_269333_(attacker), 5.0f);
        // A dodge is modelled as an attack event that is already cancelled. It is posted on the
        // real bus, unlike the hurt handler calls above.
        dodged.setCanceled(true);
        MinecraftForge.EVENT_BUS.post(dodged);

        helper.m_246336_(near((float) speed.m_22135_(), (float) (before * 1.3)),
                "after a dodge the speed is " + speed.m_22135_() + ", not " + before + " x1.3");

        // Waits 61 ticks, 3 s at 20 ticks plus one. It then calls expire explicitly instead of
        // waiting on some tick handler, before checking that speed is back to its base.
        helper.m_177306_(20 * 3 + 1, () -> {
            RunewordAbilities.expire(player);
            helper.m_246336_(near((float) speed.m_22135_(), (float) before),
                    "the haste did not run out after 3 s");
            helper.m_177412_();
        });
    }

    /** Pierce 1 from a full draw and from nothing else. */
    @GameTest(m_177046_ = "empty")
    public static void stalkerPierces(GameTestHelper helper) {
        FakePlayer player = player(helper, "stalker");
        player.m_8061_(EquipmentSlot.MAINHAND, spelled("stalker"));

        Arrow full = new Arrow(helper.m_177100_(), player);
        // This flag is the only difference between the two arrows, and is what the test treats as
        // a full draw.
        full.m_36762_(true);
        helper.m_177100_().m_7967_(full);
        Arrow weak = new Arrow(helper.m_177100_(), player);
        // Pierce is checked right after the arrows are added to the level, so the ability must set
        // it as they join, not on a later tick.
        helper.m_177100_().m_7967_(weak);

        helper.m_246336_(full.m_36796_() >= 1, "a full-draw arrow from Stalker does not pierce");
        helper.m_246336_(weak.m_36796_() == 0, "a weak arrow pierces too");
        helper.m_177412_();
    }

    /** An arrow hit heals the archer 10% of its damage. */
    @GameTest(m_177046_ = "empty")
    public static void bloodOathLeeches(GameTestHelper helper) {
        FakePlayer player = player(helper, "blood_oath");
        player.m_8061_(EquipmentSlot.MAINHAND, spelled("blood_oath"));
        Arrow arrow = new Arrow(helper.m_177100_(), player);
        helper.m_177100_().m_7967_(arrow);
        // Health is lowered to 10 so a heal can show. 10% of the 10 damage arrow is 1, so 11 is
        // expected.
        player.m_21153_(10.0f);
        // The target gets 100 health so the blow cannot kill it. The source is the arrow with the
        // player as its owner, so the handler can find the archer.
        blowAfterUs(golem(helper, 1, 1, 100.0f),
                player.m_269291_().m_269418_(arrow, player), 10.0f);
        helper.m_246336_(near(player.m_21223_(), 11.0f),
                "after a 10 damage arrow the archer has " + player.m_21223_() + ", not 11");
        helper.m_177412_();
    }

    /** 20% of a blocked blow flies back to the attacker. */
    @GameTest(m_177046_ = "empty")
    public static void reflectorReflects(GameTestHelper helper) {
        FakePlayer player = player(helper, "reflector");
        player.m_8061_(EquipmentSlot.OFFHAND, spelled("reflector"));
        // Raise the shield, so the player is blocking with the item that carries the word.
        player.m_6672_(InteractionHand.OFF_HAND);
        // Confirms the item in use is the spelled shield, so a failure below points at the
        // reflection rather than at the setup.
        helper.m_246336_(Runewords.word(player.m_21211_()) != null,
                "the raised shield is not the Reflector: " + player.m_21211_());
        LivingEntity attacker = golem(helper, 0, 0, 100.0f);

        // Crit chance is zeroed so that only the reflected share is measured.
        player.m_21051_(ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributeslib", "crit_chance")))
                .m_22100_(0.0);

        // Fires Forge's shield-block hook directly, with a 10 damage attack from the attacker, and
        // no real hit.
        ForgeHooks.onShieldBlock(player, player.m_269291_().m_269333_(attacker), 10.0f);

        // 20% of the 10 blow: 2.
        helper.m_246336_(near(lost(attacker, 100.0f), 2.0f),
                "a 10 damage blow blocked sent back " + lost(attacker, 100.0f) + ", not 2");
        helper.m_177412_();
    }

    /**
     * A unique gem socketed three times keeps its sockets but counts once, as a valid gem
     * and in resonance; an ordinary gem counts every time.
     */
    @GameTest(m_177046_ = "empty")
    public static void uniqueRepeatsInert(GameTestHelper helper) {
        // Three of the same unique gem are socketed into one base item. The socket count and the
        // valid-gem count are checked separately.
        ItemStack legacy = RunewordTests.socketed(new ItemStack(Items.f_42388_),
                "emberheart", "emberheart", "emberheart");
        helper.m_246336_(SocketHelper.getGems(legacy).size() == 3,
                "the repeats left their sockets");
        // Only the gems the socket helper streams as valid are counted. Repeats of a unique gem
        // must drop out here, while still taking up sockets.
        long valid = SocketHelper.getGems(legacy).streamValidGems().count();
        helper.m_246336_(valid == 1, valid + " Emberhearts count in one sword, not 1");

        // An ordinary gem keeps every socket: two Everstones are two Everstones.
        ItemStack ever = RunewordTests.socketed(new ItemStack(Items.f_42388_), "everstone", "everstone");
        long evers = SocketHelper.getGems(ever).streamValidGems().count();
        helper.m_246336_(evers == 2, evers + " Everstones count, not 2");

        // Resonance, read from the player's equipment, counts the three as one.
        FakePlayer player = player(helper, "unique_repeats");
        player.m_8061_(EquipmentSlot.MAINHAND, legacy);
        // getOrDefault gives 0 when no Emberheart is counted, so a missing entry fails the check
        // with 0 rather than throwing.
        int counted = GemFamilies.count(player).getOrDefault("emberheart", 0);
        helper.m_246336_(counted == 1, "resonance counts " + counted + " Emberhearts, not 1");
        helper.m_177412_();
    }

    /** Fortune rises by one with the word, also on top of an enchanted level. */
    @GameTest(m_177046_ = "empty")
    public static void depthsFortune(GameTestHelper helper) {
        int word = EnchantmentHelper.m_44843_(Enchantments.f_44987_, spelled("depths"));
        int control = EnchantmentHelper.m_44843_(Enchantments.f_44987_, unspelled("depths"));
        // Compared relative to the control, so any Fortune the base item already has cancels out.
        // Only the word's +1 is measured.
        helper.m_246336_(word == control + 1,
                "Fortune with the word " + word + ", without " + control);

        ItemStack enchanted = spelled("depths");
        // An enchanted level of 2 plus the word's 1 must read as 3, so the bonus adds to the
        // enchantment rather than replacing or capping it.
        enchanted.m_41663_(Enchantments.f_44987_, 2);
        int stacked = EnchantmentHelper.m_44843_(Enchantments.f_44987_, enchanted);
        helper.m_246336_(stacked == 3, "Fortune II with the word is " + stacked + ", not III");
        helper.m_177412_();
    }

    /**
     * Each word's stats reach a player wearing the piece, and only while the piece stays
     * in its slot.
     */
    @GameTest(m_177046_ = "empty")
    public static void wordStatsApply(GameTestHelper helper) {
        for (RunewordTable.Word word : RunewordTable.ALL) {
            // Since && binds tighter than ||, a word is skipped when it has no stats, or when it
            // needs a mod that is not loaded.
            if (word.stats().isEmpty() || word.requires() != null
                    && !ModList.get().isLoaded(word.requires())) {
                continue;
            }
            // Words whose kind gives an empty item are skipped, since there is nothing to wear.
            if (RunewordTests.itemFor(word.kind()).m_41619_()) {
                continue;
            }
            FakePlayer player = player(helper, "stats_" + word.id());
            // Maps a kind to the slot it is worn in. Every other kind, such as weapons and tools,
            // goes to the main hand.
            EquipmentSlot slot = switch (word.kind()) {
                case "chest" -> EquipmentSlot.CHEST;
                case "boots" -> EquipmentSlot.FEET;
                case "helmet" -> EquipmentSlot.HEAD;
                case "shield" -> EquipmentSlot.OFFHAND;
                default -> EquipmentSlot.MAINHAND;
            };
            player.m_8061_(slot, spelled(word.id()));
            Runewords.refresh(player);

            for (RunewordTable.Stat stat : word.stats()) {
                if (!carries(player, stat, word)) {
                    // The first missing stat fails the whole test and returns, so words later in
                    // the table are not checked in that run.
                    helper.m_177284_(word.id() + ": " + stat.attribute()
                            + " has no bonus of the word");
                    return;
                }
            }

            // Emptying the slot and refreshing again must remove every modifier of the word. A
            // modifier that stays means a bonus leaks once the item is off.
            player.m_8061_(slot, ItemStack.f_41583_);
            Runewords.refresh(player);
            for (RunewordTable.Stat stat : word.stats()) {
                if (carries(player, stat, word)) {
                    helper.m_177284_(word.id() + ": " + stat.attribute()
                            + " kept the word's bonus with the item off");
                    return;
                }
            }
        }
        helper.m_177412_();
    }

    /**
     * Finds the attribute by the stat's id. An unknown id gives null and so false, which the
     * caller reports as a missing bonus.
     */
    private static boolean carries(FakePlayer player, RunewordTable.Stat stat, RunewordTable.Word word) {
        Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation(stat.attribute()));
        AttributeInstance instance = attribute == null ? null : player.m_21051_(attribute);
        // A match needs the modifier named kaelos_gems:runeword/ plus the word id, for example
        // kaelos_gems:runeword/warden, with an amount within 0.01 of the stat's amount.
        return instance != null && instance.m_22122_().stream()
                .anyMatch(m -> m.m_22214_().equals(
                        "kaelos_gems:runeword/" + word.id())
                        && near((float) m.m_22218_(), (float) stat.amount()));
    }

    /** Null cleanses a poison, and not a second one within 30 s. */
    @GameTest(m_177046_ = "empty")
    public static void nullCleanses(GameTestHelper helper) {
        // Without irons_spellbooks the test passes at once, since the word is not checked there.
        if (!ModList.get().isLoaded("irons_spellbooks")) {
            helper.m_177412_();
            return;
        }
        FakePlayer player = player(helper, "null");
        player.m_8061_(EquipmentSlot.HEAD, spelled("null"));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200));
        // Here the refresh is what removes the effect. No damage or tick is involved.
        Runewords.refresh(player);
        helper.m_246336_(!player.m_21023_(MobEffects.f_19614_),
                "poison stayed on with Null");

        // A second poison right away stays on.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200));
        // A second refresh at once falls inside the 30 s cooldown, so the new poison must stay.
        Runewords.refresh(player);
        helper.m_246336_(player.m_21023_(MobEffects.f_19614_),
                "cleansed twice inside 30 s");
        helper.m_177412_();
    }

    /** A crit that comes from the crit chance attribute also chains. */
    @GameTest(m_177046_ = "empty", m_177043_ = "kaelos_gems_storm_attribute")
    public static void stormOnAttributeCrit(GameTestHelper helper) {
        FakePlayer player = player(helper, "storm_attribute");
        RunewordAbilities.stormChance = 1.0;
        player.m_8061_(EquipmentSlot.MAINHAND, spelled("storm"));
        Attribute crit = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributeslib", "crit_chance"));
        // Setting the crit chance base to 1.0 makes every blow crit through the attribute. No
        // critical-hit hook is fired, unlike in stormChains.
        player.m_21051_(crit).m_22100_(1.0);
        Husk struck = helper.m_177329_(EntityType.f_20458_, new BlockPos(1, 1, 1));
        Husk beside = helper.m_177329_(EntityType.f_20458_, new BlockPos(2, 1, 1));
        struck.m_6469_(player.m_269291_().m_269075_(player), 6.0f);
        // Crit chance back to zero.
        player.m_21051_(crit).m_22100_(0.0);
        helper.m_246336_(struck.m_21223_() < struck.m_21233_(), "the struck husk took nothing");
        // Checked in the same tick as the blow, since the first strike lands at once. The husk
        // beside is the only other one nearby.
        helper.m_246336_(beside.m_21223_() < beside.m_21233_(),
                "an attribute crit did not chain");
        helper.m_177412_();
    }

    /**
     * Loads Apotheosis' LootController through this class's loader, so a mixin into it
     * that fails to apply fails this test.
     */
    @GameTest(m_177046_ = "empty")
    public static void mixinsLoad(GameTestHelper helper) throws ClassNotFoundException {
        // Passing true for initialize also runs the class's static setup, so a broken mixin fails
        // here rather than later in play.
        Class.forName("dev.shadowsoffire.apotheosis.adventure.loot.LootController", true,
                RunewordAbilityTests.class.getClassLoader());
        helper.m_177412_();
    }
}
