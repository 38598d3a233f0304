/*
 * Runs server-side gameplay scenarios inside a loaded host: resonance steps, runeword modifiers,
 * Storm's chance and share, Guard, and the spellbook, staff and jewelry loot categories with and
 * without Iron's Apothic or Apothic Curios. Each @Test clears the config and hands a static
 * scenario to InHost.run on the server side. A scenario builds a server and a player with Play,
 * equips gem-socketed items or curios, ticks the server, and reads attribute values or the summed
 * modifiers carrying a resonance or runeword name. Config changes inside a scenario go through
 * set, which edits the file and reloads GemConfig.SPEC so that later checks in the same run see
 * the change.
 */
package com.dalrilin.gems;

import static com.dalrilin.gems.RunewordTests.socketed;
import static net.minecraft.world.entity.EquipmentSlot.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.shadowsoffire.apotheosis.adventure.loot.LootCategory;
import dev.shadowsoffire.apotheosis.adventure.socket.SocketHelper;

import java.io.IOException;
import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.Companions;

import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

/** Server jobs: 6 resonance, 7 runeword sync, 8 Storm's config, 10 Guard, 18 categories, 19 curio bridge, 21 Iron's Apothic. */
class ServerJobsTest {
    /**
     * IRONS leaves out irons_apothic, jei and oculus, so the mod's own spellbook, staff and
     * jewelry categories apply under it.
     */
    static final String IRONS = "curios,irons_spellbooks", HEALTH = "minecraft:generic.max_health",
            MANA = "irons_spellbooks:max_mana", ARMOR = "minecraft:generic.armor";
    static final ItemStack NONE = ItemStack.f_41583_;

    static void run(String mods, String method) throws Throwable {
        InHost.run("SERVER", mods, ServerJobsTest.class, method);
    }

    /** Edits the common config and reloads it, as a changed file is. */
    static void set(String from, String to) throws IOException {
        InHost.config("kaelos_gems.toml", from, to);
        // Reloading the spec makes the edit live inside the running scenario; without it only the
        // file would change.
        GemConfig.SPEC.load(Path.of("config", "kaelos_gems.toml"));
    }

    static ItemStack gems(Item item, String... gems) {
        return socketed(new ItemStack(item), gems);
    }

    static double value(LivingEntity e, String attribute) {
        return e.m_21133_(ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation(attribute)));
    }

    /** The summed amount of the player's modifiers of that name on the attribute. */
    static double bonus(Player p, String attribute, String name) {
        // Filtering by modifier name picks out the mod's resonance or runeword modifier from any
        // other bonus on the attribute; the result is 0 when no modifier carries that name.
        return p.m_21051_(ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation(attribute))).m_22122_().stream()
                .filter(m -> m.m_22214_().equals(name)).mapToDouble(m -> m.m_22218_()).sum();
    }

    @Test
    void resonance() throws Throwable {
        InHost.freshConfig();
        run(InHost.DEFAULT, "resonanceSteps");
    }

    /**
     * The steps are lowered to 2 and 4 so that two and then four lifewells reach them: +3 max
     * health at the first step and +7 at the second.
     */
    static void resonanceSteps() throws Exception {
        set("resonance_first = 3", "resonance_first = 2");
        set("resonance_second = 5", "resonance_second = 4");
        MinecraftServer server = Play.server();
        ServerPlayer p = Play.player(server);
        String life = "Resonance: lifewell";
        p.m_8061_(HEAD, gems(Items.f_42472_, "lifewell"));
        p.m_8061_(CHEST, gems(Items.f_42473_, "lifewell"));
        // No bonus after 19 ticks and a bonus after the 20th, so the check is expected on the
        // twentieth tick.
        Play.tick(server, 19);
        assertEquals(0, bonus(p, HEALTH, life), "before the check");
        Play.tick(server, 1);
        assertEquals(3, bonus(p, HEALTH, life), "two: the first step");
        // Hand and curio: four, the second step; one modifier, not one per step.
        p.m_8061_(MAINHAND, gems(Items.f_42390_, "lifewell"));
        CuriosApi.setCurio(p, "ring", gems(Companions.RING, "lifewell"));
        Play.tick(server, 20);
        // 7, not 3 + 7 = 10: the second step replaces the first step's amount.
        assertEquals(7, bonus(p, HEALTH, life));
        // Health is filled first, so dropping back to two gems must lower current health along
        // with the max.
        p.m_21153_(p.m_21233_());
        float full = p.m_21223_();
        p.m_8061_(MAINHAND, NONE);
        CuriosApi.setCurio(p, "ring", NONE);
        Play.tick(server, 20);
        assertEquals(3, bonus(p, HEALTH, life));
        assertTrue(p.m_21223_() < full && p.m_21223_() == p.m_21233_(), "health not cut to the max");
        // Logged out and back in as a new entity with the same gems: applied afresh.
        server.m_6846_().remove(p);
        // The new entity reuses the profile from m_36316_ and takes the old head and chest stacks.
        ServerPlayer back = new ServerPlayer(server, server.overworld(), p.m_36316_());
        back.m_8061_(HEAD, p.m_6844_(HEAD));
        back.m_8061_(CHEST, p.m_6844_(CHEST));
        server.m_6846_().add(back);
        Play.tick(server, 20);
        assertEquals(3, bonus(back, HEALTH, life), "after logout");
        back = server.m_6846_().respawn(back, true);
        Play.tick(server, 20);
        assertEquals(3, bonus(back, HEALTH, life), "after a respawn keeping the gear");
        set("resonance = true", "resonance = false");
        Play.tick(server, 20);
        // Turning resonance off in the config must take the modifier off on the next 20-tick
        // check.
        assertEquals(0, bonus(back, HEALTH, life), "resonance off");
    }

    @Test
    void runewordSync() throws Throwable {
        InHost.freshConfig();
        run(InHost.DEFAULT, "wordAtSync");
    }

    static void wordAtSync() throws Exception {
        MinecraftServer server = Play.server();
        ServerPlayer p = Play.player(server);
        String word = "kaelos_gems:runeword/eternity";
        // Three everstones in one helmet; the eternity word's +0.05 max health must appear on the
        // same 20-tick boundary and survive a respawn that keeps the gear.
        p.m_8061_(HEAD, gems(Items.f_42472_, "everstone", "everstone", "everstone"));
        Play.tick(server, 19);
        assertEquals(0, bonus(p, HEALTH, word), "before the sync");
        Play.tick(server, 1);
        assertEquals(0.05, bonus(p, HEALTH, word), 1e-9);
        p = server.m_6846_().respawn(p, true);
        Play.tick(server, 20);
        assertEquals(0.05, bonus(p, HEALTH, word), 1e-9, "after a respawn keeping the gear");
        set("runewords = true", "runewords = false");
        Play.tick(server, 20);
        assertEquals(0, bonus(p, HEALTH, word), "runewords off");
    }

    @Test
    void stormFollowsTheConfig() throws Throwable {
        InHost.freshConfig();
        run(InHost.DEFAULT, "stormConfig");
    }

    static void stormConfig() throws Exception {
        MinecraftServer server = Play.server();
        ServerPlayer p = Play.player(server);
        set("storm_chance = 0.4", "storm_chance = 0.0");
        // The first chain uses husks at x 0 and 1 and the second uses x 20 and 21, so the second
        // measurement counts only its own hop.
        assertEquals(0, chained(server, p, 0), "a chain at chance 0");
        set("storm_chance = 0.0", "storm_chance = 1.0");
        set("storm_share = 0.3", "storm_share = 0.5");
        // With chance 1.0 and share 0.5, the beside husk loses 0.5 * 6 = 3.
        assertEquals(3, chained(server, p, 20), 1e-4, "half of the 6 blow");
    }

    /** A vanilla crit of 6 with the Storm sword; what the foe beside the struck one lost. */
    static float chained(MinecraftServer server, ServerPlayer p, double x) {
        Husk struck = husk(server, x), beside = husk(server, x + 1);
        p.m_8061_(MAINHAND, gems(Items.f_42388_, "emberheart", "rimeheart", "tempest"));
        // Fires Forge's critical-hit hook for the player and the struck husk, with the vanilla
        // crit flag true and a 1.5 multiplier, before the 6-damage blow lands.
        ForgeHooks.getCriticalHit(p, struck, true, 1.5f);
        struck.m_6469_(p.m_269291_().m_269075_(p), 6f);
        // Out of the hand before the tick, so the sword's own stats never apply.
        p.m_8061_(MAINHAND, NONE);
        // One tick lets any hop land before the beside husk's loss is read.
        Play.tick(server, 1);
        // Max minus current health, which is 0 when nothing chained.
        return beside.m_21233_() - beside.m_21223_();
    }

    @Test
    void guardAfterTheBlow() throws Throwable {
        InHost.freshConfig();
        run(InHost.DEFAULT, "guard");
    }

    /** The blow that brings Guard lands in full; its 8 absorption is left for the next one. */
    static void guard() {
        ServerPlayer p = Play.player(Play.server());
        p.m_8061_(CHEST, gems(Items.f_42473_, "aegis", "wardstone", "lifewell"));
        // refresh applies the chest's word at once, without waiting for a tick.
        Runewords.refresh(p);
        p.m_6469_(p.m_269291_().m_269264_(), 13f);
        // 20 max health minus 13 leaves 7, so absorption took none of the blow; the 8 absorption
        // was granted after it.
        assertEquals(7, p.m_21223_());
        assertEquals(8, p.m_6103_());
    }

    static Husk husk(MinecraftServer server, double x) {
        Husk husk = EntityType.f_20458_.m_20615_(server.overworld());
        husk.m_20219_(new Vec3(x, 0, 0));
        server.overworld().m_7967_(husk);
        return husk;
    }

    @Test
    void spellbooksStavesJewellery() throws Throwable {
        InHost.freshConfig();
        // The second run reads the first run's file with spellbooks, staves and jewelry turned
        // off; the third starts from fresh config and adds apothic_curios.
        run(IRONS, "categoriesAndCurios");
        for (String kind : new String[] {"spellbooks", "staves", "jewelry"})
            InHost.config("kaelos_gems.toml", kind + " = true", kind + " = false");
        run(IRONS, "plainItems");
        InHost.freshConfig();
        run(IRONS + ",apothic_curios", "apothicCurios");
    }

    static void categoriesAndCurios() {
        ItemStack book = gems(Companions.SPELL_BOOK, "manaheart"), ring = gems(Companions.RING, "aegis");
        assertEquals(SpellbookCategory.SPELLBOOK, LootCategory.forItem(book));
        assertEquals(StaffCategory.STAFF, LootCategory.forItem(new ItemStack(Companions.STAFF)));
        assertEquals(JewelryCategory.JEWELRY, LootCategory.forItem(ring));
        // Job 19: worn as curios they give their gems; in the feet slot they give nothing.
        MinecraftServer server = Play.server();
        ServerPlayer p = Play.player(server);
        p.m_8061_(FEET, book);
        CuriosApi.setCurio(p, "ring", ring);
        Play.tick(server, 1);
        // Mana stays 100 with the book on the feet and becomes 150 as the spellbook curio, so
        // manaheart's 50 counts only through the curio; the ring's armor works the other way
        // round.
        assertEquals(100, value(p, MANA), "the book's gem through the feet slot");
        assertEquals(2, value(p, ARMOR), "the ring's gem through its curio");
        CuriosApi.setCurio(p, "ring", NONE);
        p.m_8061_(FEET, ring);
        CuriosApi.setCurio(p, "spellbook", book);
        Play.tick(server, 1);
        assertEquals(150, value(p, MANA), "the book's gem through its curio");
        assertEquals(0, value(p, ARMOR), "the ring's gem through the feet slot");
        // Boots' and a necklace's gems, each in socket 0, keep their own modifiers.
        p.m_8061_(FEET, gems(Items.f_42475_, "lifewell"));
        CuriosApi.setCurio(p, "necklace", gems(Companions.RING, "lifewell"));
        Play.tick(server, 1);
        // Max health is 26 with both lifewells worn and 23 after the necklace goes, so each
        // lifewell gives 3. Removing the necklace left the boots' modifier in place, though both
        // gems sit in socket 0.
        assertEquals(26, value(p, HEALTH));
        CuriosApi.setCurio(p, "necklace", NONE);
        Play.tick(server, 1);
        assertEquals(23, value(p, HEALTH), "the necklace took the boots' gem off");
    }

    static void plainItems() {
        // With the three options off, none of these items may get any category.
        for (Item item : new Item[] {Companions.SPELL_BOOK, Companions.STAFF, Companions.RING})
            assertTrue(LootCategory.forItem(new ItemStack(item)).isNone(), item.toString());
    }

    static void apothicCurios() {
        // With apothic_curios present, the ring gets no category here, while the spellbook still
        // gets the mod's own.
        assertTrue(LootCategory.forItem(new ItemStack(Companions.RING)).isNone());
        assertEquals(SpellbookCategory.SPELLBOOK, LootCategory.forItem(new ItemStack(Companions.SPELL_BOOK)));
    }

    @Test
    void ironsApothicCategories() throws Throwable {
        InHost.freshConfig();
        run(InHost.DEFAULT, "theirCategories");
    }

    static void theirCategories() {
        ItemStack book = gems(Companions.SPELL_BOOK, "manaheart");
        // Their staff is answered as melee: Emberheart (sword) holds, Manaheart (our staff only) does not.
        ItemStack staff = gems(Companions.STAFF, "emberheart", "manaheart");
        assertEquals("irons_apothic:spellbook", LootCategory.forItem(book).getName());
        assertEquals("irons_apothic:staff", LootCategory.forItem(staff).getName());
        assertEquals(1, SocketHelper.getGems(book).streamValidGems().count());
        assertEquals(1, SocketHelper.getGems(staff).streamValidGems().count());
        MinecraftServer server = Play.server();
        ServerPlayer p = Play.player(server);
        p.m_8061_(FEET, book);
        p.m_8061_(MAINHAND, staff);
        Play.tick(server, 1);
        // The book in the feet slot gives 150 mana under Iron's Apothic's category, unlike the 100
        // under the mod's own; the held staff's emberheart gives 4 fire damage.
        assertEquals(150, value(p, MANA));
        assertEquals(4, value(p, "attributeslib:fire_damage"));
    }
}
