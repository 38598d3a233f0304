/*
 * When the system property dalrilin.autotest equals "gems", this runs a scripted client session that
 * films the mod's screens and effects. The first title or onboarding screen creates a fresh world.
 * After a settling delay, the client tick handler builds a list of steps and walks it: run the
 * action once, wait its pause in ticks, then save its frames as JPEGs (one per tick) into a
 * per-run folder, and close the client after the last step. Actions that change the world go
 * through server(), which queues work on the integrated server against the server copy of the
 * local player.
 */
package com.dalrilin.gems.client;

import com.dalrilin.gems.GemClientConfig;
import com.dalrilin.gems.GemFx;
import com.dalrilin.gems.KaelosGems;
import com.dalrilin.gems.RunewordAbilities;
import com.dalrilin.gems.RunewordTests;
import com.dalrilin.gems.Runewords;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.platform.Window;
import com.mojang.logging.LogUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.AccessibilityOnboardingScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.tutorial.TutorialSteps;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.player.ChatVisiblity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.WorldDataConfiguration;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.levelgen.presets.WorldPresets;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;

/**
 * With {@code -Ddalrilin.autotest=gems}, walks a dressed player through the
 * codex, a row of husks and the storm, and files what it saw into a run
 * folder under the screenshot folder.
 */
@Mod.EventBusSubscriber(modid = KaelosGems.MOD_ID, value = Dist.CLIENT)
public final class AutoTest {
	private static final Logger LOG = LogUtils.getLogger();
	/**
	 * Read once when the class loads; when the property is unset or holds anything but "gems",
	 * both event handlers return at once.
	 */
	private static final String WHAT = System.getProperty("dalrilin.autotest", "");

	/** Ticks of quiet before the first frame, so chunks and menus settle first. */
	private static final int SETTLE = 60;

	private AutoTest() {}

	private static void log(String what) {
		LOG.info("[dalrilin-autotest] {}", what);
	}

	/**
	 * The name goes into the log and the file name; pause is the number of ticks waited after the
	 * action before filming; frames is how many ticks are saved, and zero means the step only
	 * waits.
	 */
	private record Step(String name, Runnable action, int pause, int frames) {
		// frames > 1 films a burst: the action fires once, then one frame is
		// saved per tick.
	}

	/**
	 * Filled once by plan(); list order is scene order, and each index becomes the two-digit
	 * prefix of that scene's files, so inserting a step renumbers every later file.
	 */
	private static final List<Step> STEPS = new ArrayList<>();
	private static boolean worldMade;
	private static int ticks;
	/**
	 * -1 means the plan is not built yet; begin() moves it forward, and a value equal to
	 * STEPS.size() means every scene is done.
	 */
	private static int step = -1;
	/**
	 * Counts pause ticks within a step, and after the last step counts ticks until the client
	 * closes; begin() resets it to zero.
	 */
	private static int waited;
	private static int filmed;
	private static File shots;

	/** Where the player looks each frame, when set. */
	private static Vec3 lookAt;

	// Title screen: make the world.
	@SubscribeEvent
	public static void onTitle(ScreenEvent.Init.Post event) {
		boolean first = event.getScreen() instanceof TitleScreen
				|| event.getScreen() instanceof AccessibilityOnboardingScreen;
		if (!"gems".equals(WHAT) || worldMade || !first) return;
		// Set before the world is created, so a later title screen init during the same session
		// never starts a second world.
		worldMade = true;
		Minecraft mc = Minecraft.m_91087_();
		mc.f_91066_.f_263744_ = false;
		mc.f_91066_.f_92126_ = false;
		mc.m_91301_().m_120588_(TutorialSteps.NONE);
		mc.f_91066_.m_92169_();
		// A fixed window size, so every run frames alike.
		GLFW.glfwSetWindowSize(mc.m_91268_().m_85439_(), 1280, 720);

		GameRules rules = new GameRules();
		rules.m_46170_(GameRules.f_46140_).m_46246_(false, null);
		rules.m_46170_(GameRules.f_46134_).m_46246_(false, null);
		rules.m_46170_(GameRules.f_46150_).m_46246_(false, null);
		rules.m_46170_(GameRules.f_46144_).m_46246_(false, null);
		rules.m_46170_(GameRules.f_46153_).m_46246_(false, null);
		mc.f_91066_.m_232090_().m_231514_(ChatVisiblity.HIDDEN);

		LevelSettings settings = new LevelSettings("dalrilin_autotest", GameType.SURVIVAL,
				false, Difficulty.EASY, true, rules, WorldDataConfiguration.f_244649_);
		LOG.info("[dalrilin-autotest] making the world for {}", WHAT);
		// The millisecond suffix gives each run its own save instead of reopening an earlier one.
		mc.m_231466_().m_233157_(
				"dalrilin_autotest_" + System.currentTimeMillis(),
				settings, new WorldOptions(0L, false, false),
				registries -> registries.m_175515_(Registries.f_256729_)
						.m_246971_(WorldPresets.f_226438_).m_203334_()
						.m_247748_());
	}

	/**
	 * Does nothing when there is no integrated server or no local player, or when the server has
	 * no player with the client player's UUID. The work runs later on the server thread, so its
	 * results show only on later client ticks; this is why the steps that use it have pauses or
	 * bursts.
	 */
	private static void server(Consumer<ServerPlayer> what) {
		Minecraft mc = Minecraft.m_91087_();
		if (mc.m_91092_() == null || mc.f_91074_ == null) return;
		mc.m_91092_().execute(() -> {
			ServerPlayer player = mc.m_91092_().m_6846_().m_11259_(mc.f_91074_.m_20148_());
			if (player != null) what.accept(player);
		});
	}

	/** An item socketed with the named gems. */
	private static ItemStack word(String... gems) {
		return RunewordTests.socketed(new ItemStack(Items.f_42388_), gems);
	}

	/**
	 * Several later steps only find husks because spelled_ring spawned them first, so the order of
	 * these additions matters.
	 */
	private static void plan() {
		Minecraft mc = Minecraft.m_91087_();
		// —— dress the player
		STEPS.add(new Step("world", () -> server(p -> {
			// Teleport, clear the inventory, hold a half-spelled word, carry the
			// full word and a loose gem.
			p.m_8999_(p.m_284548_(), 0.0, -60.0, 0.0, 0.0f, 15.0f);
			p.m_150109_().m_6211_();
			p.m_8061_(EquipmentSlot.MAINHAND,
					word("emberheart", "rimeheart"));
			p.m_150109_().m_6836_(1, word("emberheart", "rimeheart", "tempest"));
			p.m_150109_().m_6836_(2, RunewordTests.gem("tempest"));
		}), 20, 0));

		// —— the codex
		STEPS.add(new Step("codex_gems", () -> mc.m_91152_(new GemCodexScreen()), 10, 1));
		String[] codexTabs = { "core", "arcane", "trophy" };
		for (int i = 0; i < codexTabs.length; i++) {
			// Copied into a fresh local so each lambda captures its own value: core gets 1, arcane
			// 2 and trophy 3.
			int tab = i + 1;
			STEPS.add(new Step("codex_filter_" + codexTabs[i], () -> codex().filter(tab), 4, 1));
		}
		// Single gem cards.
		STEPS.add(new Step("codex_card_tempest", () -> codex().show("tempest"), 4, 1));
		STEPS.add(new Step("codex_card_everstone", () -> codex().show("everstone"), 4, 1));
		// This card only exists with Iron's Spellbooks loaded.
		if (ModList.get().isLoaded("irons_spellbooks"))
			STEPS.add(new Step("codex_card_manaheart", () -> codex().show("manaheart"), 4, 1));
		// The runeword tab, then scrolled part way and to the end.
		STEPS.add(new Step("codex_words", () -> codex().tab(true), 4, 1));
		// Park the cursor over the list before shooting, so a hover shows.
		STEPS.add(new Step("codex_words_storm_whole", () -> {
			Window win = mc.m_91268_();
			GLFW.glfwSetCursorPos(win.m_85439_(), win.m_85443_() * 0.47, win.m_85444_() * 0.28);
		}, 3, 1));
		STEPS.add(new Step("codex_words_scrolled", () -> scroll(4), 4, 1));
		STEPS.add(new Step("codex_words_end", () -> scroll(20), 4, 1));

		// Tooltips: the held half-spelled item, the full word, and the loose gem.
		STEPS.add(new Step("tooltip_half_spelled", () -> mc.m_91152_(
				new Tip(mc.f_91074_.m_21205_())), 4, 1));
		// Reads client-side inventory slot 1, which the world step filled on the server; the
		// pauses since then let the contents reach the client.
		STEPS.add(new Step("tooltip_spelled", () -> mc.m_91152_(
				new Tip(mc.f_91074_.m_150109_().m_8020_(1))), 4, 1));
		STEPS.add(new Step("tooltip_gem", () -> mc.m_91152_(
				new Tip(mc.f_91074_.m_150109_().m_8020_(2))), 4, 1));

		// —— the inventory button
		STEPS.add(new Step("inventory", () -> {
			mc.m_91152_(new InventoryScreen(mc.f_91074_));
			// Log whether the button made it in, and the setting behind it.
			boolean button = mc.f_91080_ != null && mc.f_91080_.m_6702_().stream()
					.anyMatch(c -> c instanceof CodexButton);
			log("inventory: codex button " + button
					+ ", setting " + GemClientConfig.codexButton());
		}, 6, 1));

		// —— three husks in a row, struck by the storm
		STEPS.add(new Step("spelled_ring", () -> {
			mc.m_91152_(null);
			mc.f_91066_.f_92062_ = true;
			// Face the middle of the row.
			lookAt = new Vec3(0.0, -59.0, 3.5);
			server(p -> {
				// Select hotbar slot 1, the full word, on both sides.
				p.m_150109_().f_35977_ = 1;
				p.f_8906_.m_9829_(new ClientboundSetCarriedItemPacket(1));
				// The x values -1.5, 0.0 and 1.5 are what the later sorts by x rely on to give
				// left, middle and right. The middle husk stands a little further out in z.
				double[][] at = { { -1.5, 3.5 }, { 0.0, 4.3 }, { 1.5, 3.3 } };
				for (double[] a : at) {
					Husk h = EntityType.f_20458_.m_20615_(p.m_284548_());
					h.m_7678_(a[0], -60.0, a[1], 180.0f, 0.0f);
					h.m_21557_(true);
					h.m_20225_(true);
					// Persistent, hard to kill and hard to knock back.
					h.m_21530_();
					h.m_21051_(Attributes.f_22276_).m_22100_(2000.0);
					h.m_21153_(2000.0f);
					h.m_21051_(Attributes.f_22278_).m_22100_(1.0);
					p.m_284548_().m_7967_(h);
				}
			});
		}, 0, 24));
		// With an empty prefix the scenes are named storm_clear and storm.
		stormTakes("", 16);
		fxTakes("");

		// —— the same row from further back
		STEPS.add(new Step("far", () -> {
			server(p -> p.m_6021_(0.0, -60.0, -6.5));
			lookAt = new Vec3(0.0, -59.0, 3.5);
		}, 10, 0));
		stormTakes("far_", 14);

		STEPS.add(new Step("night", () -> server(p -> {
			p.m_6021_(0.5, -60.0, 0.0);
			p.m_284548_().m_8615_(18000L);
		}), 20, 0));
		stormTakes("night_", 14);
		fxTakes("night_");

		// —— a GUARD on the middle husk as it is knocked away, so the effect is
		// seen following it.
		STEPS.add(new Step("fx_follow_clear", () -> {}, 12, 0));
		// The box spans x -3 to 3, y -61 to -58 and z 2 to 5, which covers the three spawn points.
		// Anything other than exactly three husks skips the scene.
		STEPS.add(new Step("fx_follow", () -> server(p -> {
			List<Husk> h = p.m_284548_().m_45976_(Husk.class, new AABB(-3, -61, 2, 3, -58, 5));
			h.sort(Comparator.comparingDouble(Entity::m_20185_));
			if (h.size() != 3) return;
			Husk mid = h.get(1);
			GemFx.body(p.m_284548_(), GemFx.Kind.GUARD, mid, true);
			mid.m_21557_(false);
			mid.m_20334_(-0.45, 0.42, 0.0);
		}), 0, 16));
		// Pause and frames are both zero, so it only logs, and the next tick starts the next step.
		STEPS.add(new Step("fx_count", AutoTest::fxCount, 0, 0));
	}

	/** A quiet pause, then the storm filmed over several frames. */
	private static void stormTakes(String prefix, int frames) {
		// The _clear step has no action and saves no frames; it only puts 20 quiet ticks between
		// the previous scene and the strike.
		String s = prefix + "storm";
		STEPS.add(new Step(s + "_clear", () -> {}, 20, 0));
		STEPS.add(new Step(s, AutoTest::storm, 0, frames));
	}

	/**
	 * Every effect kind but the storm's own, cast by hand on the husks and
	 * filmed, so the effects are seen without an ability having to land.
	 */
	private static void fxTakes(String prefix) {
		// Adds two steps per kind. The two storm kinds are skipped because storm() produces them,
		// and kinds with no switch case fall to default, so their scene films the husks with
		// nothing cast.
		for (GemFx.Kind kind : GemFx.Kind.values()) {
			if (kind == GemFx.Kind.STORM_IMPACT || kind == GemFx.Kind.STORM_LINK) continue;
			String s = prefix + "fx_" + kind.name().toLowerCase(Locale.ROOT);
			STEPS.add(new Step(s + "_clear", () -> {}, 12, 0));
			STEPS.add(new Step(s, () -> server(p -> {
				List<Husk> h = p.m_284548_().m_45976_(Husk.class, new AABB(-3, -61, 2, 3, -58, 5));
				h.sort(Comparator.comparingDouble(Entity::m_20185_));
				// Fewer than three husks skips the cast; with more than three, the three lowest in
				// x are used.
				if (h.size() < 3) return;
				ServerLevel lvl = p.m_284548_();
				Husk left = h.get(0);
				Husk mid = h.get(1);
				Husk right = h.get(2);
				switch (kind) {
					case SPELLED, CLEANSE, GUARD, WRAITH -> GemFx.body(lvl, kind, mid, true);
					case EXECUTE, CHILL -> GemFx.body(lvl, kind, mid, false);
					case LEECH -> GemFx.send(lvl, kind, left.m_20191_().m_82399_(),
							mid.m_20191_().m_82399_());
					case REFLECT -> GemFx.send(lvl, kind, mid.m_20191_().m_82399_(),
							right.m_20191_().m_82399_());
					case PIERCE -> {
						// Starts 0.4 above and 0.6 toward negative z from the middle husk's
						// centre, and ends 1.6 toward negative x from there.
						Vec3 from = mid.m_20191_().m_82399_().m_82520_(0.0, 0.4, -0.6);
						GemFx.send(lvl, kind, from, from.m_82520_(-1.6, 0.0, 0.0));
					}
					default -> {}
				}
			}), 0, 18));
		}
	}

	/** Logs the client's effect counters. */
	private static void fxCount() {
		// Index 0 of each array is reported as impact and index 1 as link.
		log("fx: own impact/link " + GemFxClient.OWN[0] + "/"
				+ GemFxClient.OWN[1] + ", sparks impact/link "
				+ GemFxClient.SPARKS[0] + "/"
				+ GemFxClient.SPARKS[1]);
	}

	private static void storm() {
		server(p -> {
			// Make the storm always trigger.
			RunewordAbilities.stormChance = 1.0;
			List<Husk> h = p.m_284548_().m_45976_(Husk.class, new AABB(-3, -61, 2, 3, -58, 5));
			h.sort(Comparator.comparingDouble(Entity::m_20185_));
			// The struck husk is the one with the lowest x, the left of the row.
			if (h.isEmpty()) return;
			LivingEntity struck = h.get(0);
			// Log what is held, then strike the left husk as the player.
			log("storm: in hand " + p.m_21205_().m_41786_().getString()
					+ ", word " + Runewords.ability(p.m_21205_()));
			ForgeHooks.getCriticalHit(p, struck, true, 1.5f);
			struck.m_6469_(p.m_269291_().m_269075_(p), 6.0f);
			h.forEach(Entity::m_20095_);
			// Logs the struck husk's value first, then the others' in ascending x.
			log("storm: struck " + struck.m_21223_() + ", beside "
					+ h.stream().skip(1).map(k -> String.valueOf(k.m_21223_())).toList());
		});
	}

	private static GemCodexScreen codex() {
		Minecraft mc = Minecraft.m_91087_();
		// When the codex is not the open screen, this returns a new screen that is never shown, so
		// the filter, show or tab call on it changes nothing on screen.
		return mc.f_91080_ instanceof GemCodexScreen g ? g : new GemCodexScreen();
	}

	/** Scrolls are wheel events: the shot pages the book exactly as a player does. */
	private static void scroll(int clicks) {
		var screen = Minecraft.m_91087_().f_91080_;
		// Does nothing with no screen open. The clicks add up across steps: on the same screen,
		// scroll(4) then scroll(20) means 24 wheel steps in all.
		if (screen == null) return;
		for (int i = 0; i < clicks; i++)
			screen.m_6050_(screen.f_96543_ / 2.0, screen.f_96544_ / 2.0, -1.0);
	}

	/** A bare screen that draws one item's tooltip. */
	private static final class Tip extends Screen {
		private final ItemStack stack;
		Tip(ItemStack stack) { super(Component.m_237113_("tooltip")); this.stack = stack; }
		/**
		 * Ignores the mouse position and draws the tooltip at 8, 20, so every tooltip frame lines
		 * up the same.
		 */
		@Override public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
			m_280273_(g);
			g.m_280153_(f_96547_, stack, 8, 20);
		}
	}

	// Settle, then walk the plan one scene at a time: act, wait, capture.
	@SubscribeEvent
	public static void onTick(TickEvent.ClientTickEvent event) {
		Minecraft mc = Minecraft.m_91087_();
		// Only END-phase ticks with both a player and a level present are counted, so the settle
		// delay runs in-world time only.
		if (!"gems".equals(WHAT) || event.phase != TickEvent.Phase.END
				|| mc.f_91074_ == null || mc.f_91073_ == null) return;
		// With SETTLE at 60, the plan is built on the 60th counted tick.
		if (++ticks < SETTLE) return;

		if (step < 0) {
			plan();
			// The folder name goes down to the second, so two runs started in the same second
			// share one folder.
			shots = new File(mc.f_91069_, "screenshots/dalrilin_gems/"
					+ new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
			shots.mkdirs();
			begin(0);
			return;
		}
		if (step >= STEPS.size()) {
			// begin(STEPS.size()) reset waited to zero, so the close call comes on the 21st tick
			// after the last scene.
			if (++waited > 20) {
				LOG.info("[dalrilin-autotest] closing; {} scenes in {}", STEPS.size(), shots);
				mc.m_91395_();
			}
			return;
		}

		Step now = STEPS.get(step);
		// For a pause of 4, the action runs on tick T, ticks T+1 to T+4 only count, and tick T+5
		// saves the first frame.
		if (waited < now.pause()) {
			waited++;
			return;
		}
		// Clear pending toasts before framing.
		mc.m_91300_().m_94919_();
		// Park the cursor in the corner every frame.
		GLFW.glfwSetCursorPos(mc.m_91268_().m_85439_(), 1.0, 1.0);
		// Applied on every filmed or waiting tick after the pause; once set, lookAt is never
		// cleared, so the aim holds for all later scenes.
		if (lookAt != null) mc.f_91074_.m_7618_(EntityAnchorArgument.Anchor.EYES, lookAt);
		// One frame is saved per tick, and the tick after the last frame starts the next step. For
		// step 7, a single-frame scene is saved as 07_name.jpg, and the third frame of a burst as
		// 07_name_t03.jpg.
		if (filmed < now.frames()) {
			filmed++;
			String name = now.frames() == 1
					? String.format(Locale.ROOT, "%02d_%s.jpg", step, now.name())
					: String.format(Locale.ROOT, "%02d_%s_t%02d.jpg", step, now.name(), filmed);
			// Read the frame here; converting and writing it happen off-thread.
			save(Screenshot.m_92279_(mc.m_91385_()), new File(shots, name));
			return;
		}
		begin(step + 1);
	}

	/**
	 * The action runs at once, on the same tick. A thrown RuntimeException is logged, and the step
	 * still waits and films as planned.
	 */
	private static void begin(int index) {
		step = index;
		waited = 0;
		filmed = 0;
		if (index < STEPS.size()) {
			log("scene " + STEPS.get(index).name());
			try {
				STEPS.get(index).action().run();
			} catch (RuntimeException e) {
				log("scene " + STEPS.get(index).name() + " failed: " + e);
			}
		} else {
			log("scenes done");
		}
	}

	/**
	 * The conversion and write off the render thread, freeing the pixel buffer
	 * on the way out; the GL read stays where it must be.
	 */
	private static void save(NativeImage image, File file) {
		// try-with-resources closes the image whether the write succeeds or throws.
		Util.m_183992_().execute(() -> {
			try (image) {
				int w = image.m_84982_(), h = image.m_85084_();
				int[] abgr = image.m_266370_();
				int[] rgb = new int[abgr.length];
				for (int i = 0; i < abgr.length; i++) {
					int c = abgr[i];
					// Swaps the lowest and third bytes and drops the top one, for example
					// 0xFF112233 becomes 0x332211, since TYPE_INT_RGB keeps no alpha.
					rgb[i] = ((c & 0xFF) << 16) | (c & 0xFF00) | ((c >> 16) & 0xFF);
				}
				BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
				out.setRGB(0, 0, w, h, rgb, 0, w);
				ImageIO.write(out, "jpg", file);
			} catch (Exception e) {
				log("could not save " + file + ": " + e);
			}
		});
	}
}
