/*
 * Drives the mod's client side end to end. Each @Test resets or edits the config files on disk,
 * then has InHost.run load the mod as a client with a chosen set of companion mods and call one
 * static scenario method inside that loader. Each scenario builds its own client and world through
 * client(). It then acts through GemFx sends, tooltips, the codex screen, the inventory screen or
 * JEI's collected info, and asserts on GemFxClient's counters, the particle engine's contents and
 * vertex count, or the text and blits of a rendered frame. Edits between runs read the file the
 * previous run wrote, so freshConfig and a first run must come before any InHost.config call. The
 * AutoTest case instead starts a whole client with a system property set and reads its captured
 * output.
 */
package com.dalrilin.gems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrilin.gems.client.CodexButton;
import com.dalrilin.gems.client.GemCodexScreen;
import com.dalrilin.gems.client.GemFxClient;
import com.dalrilin.gems.client.GemSparkParticle;
import com.dalrilin.gems.client.fx.StormStrike;
import dev.shadowsoffire.apotheosis.adventure.socket.SocketHelper;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.levelgen.presets.WorldDimensions;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.standin.Companions;
import net.minecraftforge.standin.Host;
import net.minecraftforge.standin.Jei;

import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

/** Client jobs: 22 effects, 23 particles, 24-25 tooltips, 26-27 codex, 28 JEI, 30 AutoTest. */
class ClientJobsTest {
    /** The client as the host starts it, with a fresh single-player world open. */
    static Minecraft client() {
        // Each scenario calls this, so each gets its own Minecraft and world rather than sharing
        // state with another scenario in the same run.
        Minecraft mc = new Minecraft(new File("."), Host.modBus());
        mc.m_231466_().m_233157_("t", null, null, r -> new WorldDimensions(true));
        return mc;
    }

    /**
     * Casts the source of mc.f_91074_ to ServerPlayer, so scenarios can equip gear and send
     * effects on the server side of the same single-player world; any other source type throws
     * ClassCastException.
     */
    static ServerPlayer player(Minecraft mc) { return (ServerPlayer) mc.f_91074_.source; }

    /**
     * Sums a per-kind counter array such as GemFxClient.OWN or SPARKS; a result of 0 shows that no
     * kind took that path.
     */
    static int all(int[] counts) { return Arrays.stream(counts).sum(); }

    /**
     * The first run sees the default runeword_effects = true; the second sees it false, so the
     * same kind of send must fall back to plain sparks.
     */
    @Test
    void strokesReachTheClientAndDraw() throws Throwable {
        InHost.freshConfig();
        InHost.run("CLIENT", InHost.DEFAULT, ClientJobsTest.class, "fullEffects");
        // The replace only changes the file if the first run wrote the exact default line, which
        // is why the client run comes first.
        InHost.config("kaelos_gems-client.toml", "runeword_effects = true", "runeword_effects = false");
        InHost.run("CLIENT", InHost.DEFAULT, ClientJobsTest.class, "sparks");
    }

    static void fullEffects() {
        Minecraft mc = client();
        ServerLevel level = player(mc).m_284548_();
        Vec3 at = player(mc).m_20182_().m_82520_(0, 1, 4);
        GemFx.send(level, GemFx.Kind.STORM_IMPACT, at, at);
        // Two links of one blow: queued, then chained on the next client tick.
        GemFx.send(level, GemFx.Kind.STORM_LINK, at, at.m_82520_(2, 0, 0));
        GemFx.send(level, GemFx.Kind.STORM_LINK, at, at.m_82520_(-2, 0, 0));
        GemFx.body(level, GemFx.Kind.GUARD, player(mc), true);
        // A second level keyed the_nether: the CHILL sent there must reach neither counter, as the
        // 0 for CHILL and the all-zero SPARKS below require.
        ServerLevel nether = new ServerLevel(mc.m_91092_(), ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether")));
        GemFx.send(nether, GemFx.Kind.CHILL, at, at);
        // Nothing is counted before this tick, so every assert on OWN, SPARKS or the engine must
        // follow it.
        mc.run(1);
        // The list pairs 1 and 2 with the one impact and two link sends, 1 with the GUARD body
        // effect, and 0 with the CHILL sent to the other level.
        assertEquals(List.of(1, 2, 1, 0), List.of(GemFxClient.OWN[0], GemFxClient.OWN[1], GemFxClient.OWN[GemFx.Kind.GUARD.ordinal()], GemFxClient.OWN[GemFx.Kind.CHILL.ordinal()]));
        assertEquals(0, all(GemFxClient.SPARKS));
        ParticleEngine engine = mc.f_91061_;
        // Three StormStrike particles, one for each of the three storm sends above.
        assertEquals(3, engine.particles().stream().filter(StormStrike.class::isInstance).count());
        // More than three particles means the strikes came with other particles, and a positive
        // vertex count shows that the tick's run also drew them.
        assertTrue(engine.particles().size() > 3 && engine.vertices > 0);
        // The shader mod's shadow pass: nothing drawn.
        IrisApi.getInstance().setRenderingShadowPass(true);
        // With oculus in the default mod set, ShaderPass.shadow() is true while the flag is set,
        // so this frame must draw zero vertices.
        mc.render(0);
        assertEquals(0, engine.vertices);
        // The flag is cleared before ticking on; otherwise later frames would still count as the
        // shadow pass.
        IrisApi.getInstance().setRenderingShadowPass(false);
        // After 40 ticks the engine must be empty, so no effect spawned here may outlive that
        // span.
        mc.run(40);
        assertTrue(engine.particles().isEmpty());
    }

    /**
     * With runeword_effects off, a CHILL in the player's own level is counted once under SPARKS,
     * never under OWN, and is drawn only as GemSparkParticle instances.
     */
    static void sparks() {
        Minecraft mc = client();
        Vec3 at = player(mc).m_20182_().m_82520_(0, 1, 4);
        GemFx.send(player(mc).m_284548_(), GemFx.Kind.CHILL, at, at);
        mc.run(1);
        assertEquals(1, GemFxClient.SPARKS[GemFx.Kind.CHILL.ordinal()]);
        assertEquals(0, all(GemFxClient.OWN));
        ParticleEngine engine = mc.f_91061_;
        assertEquals(8, engine.particles().size());
        assertTrue(engine.particles().stream().allMatch(GemSparkParticle.class::isInstance));
        // Eight sparks at 4 vertices each give 32 in one frame.
        assertEquals(8 * 4, engine.vertices);
        // Sparks must be gone within 15 ticks, against the 40 given to the full effects.
        mc.run(15);
        assertTrue(engine.particles().isEmpty());
    }

    static String tip(Minecraft mc, ItemStack stack) {
        // Joins the plain strings of the tooltip lines with newlines, so the asserts below can
        // match a whole line with \n and endsWith.
        return Screen.m_280152_(mc, stack).stream().map(Component::getString).collect(Collectors.joining("\n"));
    }

    /**
     * Socketing is left to RunewordTests.socketed on a fresh Items.f_42388_ stack, the same item
     * CritTest and ServerJobsTest use for the Storm sword.
     */
    static ItemStack sword(String... gems) { return RunewordTests.socketed(new ItemStack(Items.f_42388_), gems); }

    @Test
    void tooltips() throws Throwable {
        InHost.freshConfig();
        // cataclysm is added to the default set here; the second run drops irons_spellbooks,
        // irons_apothic and oculus, and it sees resonance off and storm_chance at 0.125.
        InHost.run("CLIENT", InHost.DEFAULT + ",cataclysm", ClientJobsTest.class, "gemAndWordTips");
        InHost.config("kaelos_gems.toml", "resonance = true", "resonance = false");
        InHost.config("kaelos_gems.toml", "storm_chance = 0.4", "storm_chance = 0.125");
        InHost.run("CLIENT", "curios,jei,cataclysm", ClientJobsTest.class, "offTips");
    }

    /**
     * Three worn emberhearts reach the default first step of 3, so the emberheart tip shows its
     * 3-worn resonance line.
     */
    static void gemAndWordTips() {
        Minecraft mc = client();
        // Three emberhearts worn: head, main hand (a started Storm), a ring (synced to the client).
        ServerPlayer p = player(mc);
        p.m_8061_(EquipmentSlot.HEAD, RunewordTests.socketed(new ItemStack(Items.f_42472_), "emberheart"));
        p.m_8061_(EquipmentSlot.MAINHAND, sword("emberheart", "rimeheart"));
        // The ring is the third emberheart and is reachable only through the equipped curio slots.
        CuriosApi.setCurio(p, "ring", RunewordTests.socketed(new ItemStack(Companions.RING), "emberheart"));
        String eye = tip(mc, RunewordTests.gem("storm_eye"));
        // \S+ leaves the attribute names unchecked, while the 30% figure and the 3 and 5 worn
        // steps must match exactly.
        assertTrue(eye.matches("(?s).*\nTrophy of \\S+ \\(30%\\)\nResonance: \\+3% \\S+ at 3 worn, \\+7% \\S+ at 5 worn"), eye);
        assertTrue(tip(mc, RunewordTests.gem("emberheart")).contains("\nResonance (3 worn): +4 "));
        assertTrue(tip(mc, RunewordTests.gem("tempest")).endsWith("\nPart of: Storm"));
        // The held sword has only two gems and Storm needs three sockets, so its tip ends on the
        // socket count; with three sockets set below, the missing Tempest is named instead.
        assertTrue(tip(mc, p.m_21205_()).endsWith("\nStorm needs 3 sockets"));
        ItemStack three = sword("emberheart", "rimeheart");
        SocketHelper.setSockets(three, 3);
        assertTrue(tip(mc, three).endsWith("\nStorm needs Tempest"));
        // The word's line shows the default storm_chance 0.4 as 40% and the default storm_share
        // 0.3 as 30%.
        assertTrue(tip(mc, sword("emberheart", "rimeheart", "tempest")).endsWith(
                "\nRuneword: Storm\nCritical hits have a 40% chance to call lightning that jumps to nearby foes for 30% of the blow."));
    }

    /**
     * storm_chance 0.125 is printed as 12.5%. With resonance off, the storm_eye tip keeps its
     * trophy line but loses every resonance line.
     */
    static void offTips() {
        Minecraft mc = client();
        String eye = tip(mc, RunewordTests.gem("storm_eye"));
        assertTrue(eye.contains("Trophy of") && !eye.contains("Resonance"), eye);
        assertTrue(tip(mc, sword("emberheart", "rimeheart", "tempest")).contains(" a 12.5% chance"));
        // The Null word needs Iron's Spellbooks: without it nullstone is part of no word.
        assertFalse(tip(mc, RunewordTests.gem("nullstone")).contains("Part of"));
    }

    @Test
    void codexAndInventoryButton() throws Throwable {
        InHost.freshConfig();
        InHost.run("CLIENT", InHost.DEFAULT, ClientJobsTest.class, "codex");
        // The first run wrote the client file with codex_button = true; the edit makes noButton
        // expect no CodexButton.
        InHost.config("kaelos_gems-client.toml", "codex_button = true", "codex_button = false");
        InHost.run("CLIENT", InHost.DEFAULT, ClientJobsTest.class, "noButton");
    }

    /** Renders a frame: every texture it draws ships with the mod, and no text is left a raw key. */
    static String frame(Minecraft mc) {
        // A blit id ns:path becomes assets/ns/path once the colon is replaced, and is looked up
        // through the test class loader; a miss fails with the id. Any text still holding
        // kaelos_gems. counts as an untranslated key.
        mc.render(0);
        for (GuiGraphics.Call call : mc.frame.calls)
            if (call.kind().equals("blit")) assertNotNull(ClientJobsTest.class.getClassLoader().getResource("assets/" + call.text().replace(':', '/')), call.text());
        assertFalse(mc.frame.text().contains("kaelos_gems."), mc.frame.text());
        return mc.frame.text();
    }

    static void codex() {
        Minecraft mc = client();
        mc.keyPress(342, 0, 0); // Alt
        // The 4 passed with G is GLFW's Alt modifier bit; the codex opens on the next tick.
        mc.keyPress(71, 0, 4); // G
        mc.run(1);
        Screen codex = assertInstanceOf(GemCodexScreen.class, mc.f_91080_);
        // 427x240 scaled window: the 320x200 frame sits at 53,20.
        String text = frame(mc);
        assertTrue(text.startsWith("Gem Codex\n") && text.contains("\n26 gems\n"), text);
        // 26 gem_cell draws, one for each gem in the 26-gem count.
        assertEquals(26, mc.frame.calls.stream().filter(c -> c.text().contains("gem_cell")).count());
        // x = 53+8+2*41+1 = 144 falls one pixel into the button at index 2 of a row stepping 41
        // pixels from 8 in; y = 20+26 = 46.
        codex.m_6375_(53 + 8 + 2 * 41 + 1, 20 + 26, 0); // Arcane filter
        assertTrue(frame(mc).contains("\n7 gems\n"));
        // x = 53+320-80 = 293 sits 80 pixels left of the frame's right edge. After the click, the
        // list shows words and no gem count.
        codex.m_6375_(53 + 320 - 80, 20 + 6, 0); // Runewords tab
        text = frame(mc);
        assertTrue(text.contains("\nStorm\n") && !text.contains("gems\n"), text);
        // A scroll of -1 moves Storm out of view and +1 brings it back, so the next click meets
        // the unscrolled layout.
        codex.m_6050_(200, 100, -1);
        assertFalse(frame(mc).contains("\nStorm\n"));
        codex.m_6050_(200, 100, 1);
        // x = 53+16+2*18+1 = 106 is one pixel into the third 18-wide gem slot of a row starting 16
        // in; y = 20+28+10+1 = 59. The gem page opens over the full 26-gem list.
        codex.m_6375_(53 + 16 + 2 * 18 + 1, 20 + 28 + 10 + 1, 0); // Storm's third gem
        text = frame(mc);
        assertTrue(text.contains("\nTempest\n") && text.contains("\nPart of: Storm\n") && text.contains("\n26 gems\n"), text);
        // A second Alt+G must close the codex and leave no screen open.
        mc.keyPress(71, 0, 4);
        assertNull(mc.f_91080_);
        mc.keyRelease(342);
        // The inventory's button (at 125+128, 37+61) opens the codex.
        mc.m_91152_(new InventoryScreen(mc.f_91074_));
        assertTrue(mc.f_91080_.m_6702_().stream().anyMatch(CodexButton.class::isInstance));
        // The click one pixel inside the button's corner must replace the inventory with the
        // codex.
        mc.f_91080_.m_6375_(125 + 128 + 1, 37 + 61 + 1, 0);
        assertInstanceOf(GemCodexScreen.class, mc.f_91080_);
    }

    static void noButton() {
        Minecraft mc = client();
        mc.m_91152_(new InventoryScreen(mc.f_91074_));
        assertTrue(mc.f_91080_.m_6702_().stream().noneMatch(CodexButton.class::isInstance));
    }

    @Test
    void jeiInfoForOurGemsOnly() throws Throwable {
        // othergems: a test datapack gem of another mod.
        InHost.run("CLIENT", InHost.DEFAULT + ",othergems", ClientJobsTest.class, "jei");
    }

    static void jei() {
        // There is exactly one JEI info entry, and its three lines are fixed text.
        assertEquals(1, Jei.INFO.size());
        Jei.Info info = Jei.INFO.get(0);
        assertEquals(List.of("A gem for Apotheosis sockets.", "Several of the same gem worn together resonate.",
                "The right gems in one item spell a runeword."), info.lines().stream().map(Component::getString).toList());
        Set<String> want = GemDataTest.ids();
        // remove returning true proves the othergems datapack gem did register, so its absence
        // from the JEI stacks is the mod's filter at work.
        assertTrue(want.remove("othergems:opal"));
        // Both sides are TreeSets of ids, so order never matters and only set equality is checked.
        assertEquals(want, info.stacks().stream().map(s -> GemItem.getGem(s).getId().toString()).collect(Collectors.toCollection(TreeSet::new)));
    }

    @Test
    void autoTestFilmsItsScenesAndCloses() throws Exception {
        InHost.freshConfig();
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // A one-element array lets InHost.start hand back the exit code; it stays -1 if start
        // throws first.
        int[] code = {-1};
        String out;
        System.setProperty("dalrilin.autotest", "gems");
        // stderr is captured as well, and both the stream and the property are restored in finally
        // so later tests run normally.
        System.setErr(new PrintStream(log, true));
        try {
            // Captured stdout comes first, with the stderr log appended after it.
            out = InHost.start("client", InHost.DEFAULT, code) + log;
        } finally {
            System.setErr(err);
            System.clearProperty("dalrilin.autotest");
        }
        assertEquals(0, code[0], out);
        assertTrue(out.contains("[dalrilin-autotest] scene codex_words_scrolled") && out.contains("inventory: codex button true, setting true")
                && out.matches("(?s).*fx: own impact/link [1-9]\\d*/[1-9].*"), out);
        // Group 1 is the scene count and group 2 a path containing dalrilin_gems, the folder
        // listed next.
        Matcher m = Pattern.compile("closing; (\\d+) scenes in (\\S+dalrilin_gems\\S+)").matcher(out);
        assertTrue(m.find(), out);
        // File.list returns null when the path is not a folder, so the next line fails there with
        // a NullPointerException.
        String[] frames = new File(m.group(2)).list();
        assertTrue(frames.length > Integer.parseInt(m.group(1)) && Arrays.asList(frames).contains("01_codex_gems.jpg"), Arrays.toString(frames));
    }
}
