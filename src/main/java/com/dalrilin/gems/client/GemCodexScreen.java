/*
 * Builds a client-side codex screen that lists the installed gems and the rune words. The
 * constructor gathers one stack per gem family from the gem registry, ordered by the family table.
 * filter and tab narrow what is drawn, and both reset the shared scroll. Rendering draws the panel
 * and the buttons. It then draws either the gem grid with a detail card or the rune word rows, and
 * finally a scrollbar whose range comes from most(). The mouse handlers repeat the drawing
 * geometry for their hit tests, and two event subscribers register the key and open a fresh screen
 * when it is pressed in game.
 */
package com.dalrilin.gems.client;

import com.dalrilin.gems.FamilyTable;
import com.dalrilin.gems.GemConfig;
import com.dalrilin.gems.GemFamilies;
import com.dalrilin.gems.KaelosGems;
import com.dalrilin.gems.RunewordTable;
import com.dalrilin.gems.Runewords;
import com.dalrilin.gems.TrophyTable;
import com.mojang.blaze3d.platform.InputConstants;

import dev.shadowsoffire.apotheosis.adventure.socket.gem.Gem;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

/**
 * The Gem Codex: every installed gem, with where it fits, its trophy bosses, its
 * resonance and the rune words it is part of, plus a gallery of rune words.
 */
public final class GemCodexScreen extends Screen {
	/** {@code Alt+G} opens and closes the codex. */
	public static final KeyMapping KEY = new KeyMapping("key.kaelos_gems.codex", KeyConflictContext.IN_GAME, KeyModifier.ALT, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_G, "key.categories.kaelos_gems");

	/** The frame's size. */
	private static final int WIDE = 320;
	private static final int TALL = 200;

	/** The gem grid: cell pitch and columns. */
	private static final int CELL = 20;
	/**
	 * Eight columns at a 20-pixel pitch span 160 pixels from left+8, so barX puts the bar at
	 * left+170 and the detail column starts at left+182.
	 */
	private static final int COLUMNS = 8;
	/** Visible grid rows. */
	private static final int ROWS = 7;
	private static final int ROW = 34;
	/**
	 * Full rune word rows, counted for scrolling and for clicks; drawing tries one more but stops
	 * any row that would cross the frame's foot.
	 */
	private static final int WORD_ROWS = 4;
	/**
	 * fit drops only lines whose colour equals MUTED, so a line's colour also decides whether it
	 * may be dropped.
	 */
	private static final int WHITE = 0xFFE7EBF5, MUTED = 0xFF8A93A8, GOLD = 0xFFFFBC3E, CYAN = 0xFF3EDAFF, GREEN = 0xFF5CE1AE;
	/** The grid's top, below the tabs and the filters. */
	private static final int GRID_Y = 44;
	/** The rune word rows' top, below the tabs alone. */
	private static final int WORDS_Y = 28;

	/**
	 * Index 0 shows every gem. The other entries are compared with the group that
	 * RunewordTable.GROUPS maps each gem name to, and they also form the filter buttons'
	 * translation keys.
	 */
	private static final String[] FILTERS = {"all", "core", "arcane", "trophy"};

	/**
	 * One display stack per gem name, made at the gem's minimum rarity; clicks on the words tab
	 * also use it to tell whether a gem is installed.
	 */
	private final Map<String, ItemStack> gems = new LinkedHashMap<>();
	/** Every installed gem, in the family table's order. */
	private final List<String> all = new ArrayList<>();
	/** What is drawn: {@link #all} narrowed by the filter.*/
	private final List<String> names = new ArrayList<>();
	/**
	 * Kept so tab can hide these buttons; cleared on each layout because the buttons are rebuilt
	 * there.
	 */
	private final List<Button> filterButtons = new ArrayList<>();

	private int filter;
	/**
	 * Survives a new layout, because the layout calls tab(wordsTab).
	 */
	private boolean wordsTab;
	/**
	 * Set by a press on the bar and cleared by any release.
	 */
	private boolean dragging;
	/**
	 * Null only when no gem is installed; gems() then skips the detail card.
	 */
	private String selected;
	/**
	 * Counts grid rows on the gems tab and rune words on the words tab. Every write keeps it
	 * within 0..most(), and it is reset to 0 on tab and filter changes because its unit changes.
	 */
	private int scroll;
	/**
	 * Top-left corner of the frame, set during layout; all drawing and all hit tests are offset
	 * from it.
	 */
	private int left, top;

	/**
	 * Several registry gems can map to one family name; the first one seen wins. The second pass
	 * orders the gems by FamilyTable.ALL and drops families with no installed gem, so all can be
	 * shorter than the table, and the footer reports the difference.
	 */
	public GemCodexScreen() {
		super(Component.m_237115_("screen.kaelos_gems.codex"));
		Map<String, ItemStack> found = new HashMap<>();
		for (Gem gem : GemRegistry.INSTANCE.getValues()) {
			ResourceLocation id = GemRegistry.INSTANCE.getKey(gem);
			String name = id == null ? null : GemFamilies.nameOf(id);
			if (name != null && !found.containsKey(name)) found.put(name, GemRegistry.createGemStack(gem, gem.getMinRarity()));
		}
		for (FamilyTable.Family family : FamilyTable.ALL) {
			ItemStack stack = found.get(family.gem());
			if (stack == null) continue; // a family without an installed gem
			gems.put(family.gem(), stack);
			all.add(family.gem());
		}
		names.addAll(all);
		selected = all.isEmpty() ? null : all.get(0);
	}

	/**
	 * Rebuilds names from all in table order. If the selection is filtered out, the first shown
	 * gem replaces it. If nothing matches, the old selection stays and its card is still drawn.
	 */
	void filter(int index) {
		filter = index;
		names.clear();
		for (String name : all) if (index == 0 || FILTERS[index].equals(RunewordTable.GROUPS.get(name))) names.add(name);
		scroll = 0;
		if (!names.contains(selected) && !names.isEmpty()) selected = names.get(0);
	}

	void show(String name) {
		// Switch to the gems tab and clear the filter so the gem is on screen.
		tab(false);
		filter(0);
		selected = name;
		// tab(false) must run first, since most() measures the current tab. indexOf gives -1 for
		// an unknown name, which becomes row 0. Scrolling puts the gem's row at the bottom of the
		// view: index 60 is row 7, so scroll becomes 7-7+1 = 1 and rows 1 to 7 are shown; rows
		// already in the first seven clamp to 0.
		int row = Math.max(0, names.indexOf(name)) / COLUMNS;
		scroll = Mth.m_14045_(row - ROWS + 1, 0, most());
	}

	@Override
	protected void m_7856_() {
		// Centres the frame: on a 480 by 270 screen, left is 80 and top is 35.
		left = (f_96543_ - WIDE) / 2;
		top = (f_96544_ - TALL) / 2;
		// The gems and rune words tabs.
		m_142416_(new SkinButton(left + WIDE - 172, top + 4, 80, 16, "tab", Component.m_237115_("screen.kaelos_gems.codex.tab.gems"), () -> !wordsTab, () -> tab(false)));
		m_142416_(new SkinButton(left + WIDE - 88, top + 4, 80, 16, "tab", Component.m_237115_("screen.kaelos_gems.codex.tab.words"), () -> wordsTab, () -> tab(true)));

		// The filters, one per gem group.
		filterButtons.clear();
		// The buttons are 39 wide at a 41-pixel pitch from left+8, so the fourth ends at left+170,
		// level with the grid plus its bar gap.
		for (int i = 0; i < FILTERS.length; i++) {
			final int index = i;
			filterButtons.add(m_142416_(new SkinButton(left + 8 + i * 41, top + 25, 39, 14, "filter", Component.m_237115_("screen.kaelos_gems.codex.filter." + FILTERS[i]), () -> filter == index, () -> filter(index))));
		}
		// Reapplies the current tab so the rebuilt filter buttons get the right visibility; this
		// also resets scroll to 0.
		tab(wordsTab);
	}

	void tab(boolean words) {
		wordsTab = words;
		scroll = 0;
		// The filters narrow the gallery; on the words tab they have nothing to narrow.
		for (Button button : filterButtons) button.f_93624_ = !words;
	}

	@Override
	public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
		m_280273_(g);
		// The panel texture differs per tab and is drawn at its full 320x200 size.
		g.m_280163_(texture(wordsTab ? "codex_panel_words_320x200" : "codex_panel_gems_320x200"), left, top, 0, 0, WIDE, TALL, WIDE, TALL);
		g.m_280614_(f_96547_, f_96539_, left + 8, top + 8, WHITE, true);

		super.m_88315_(g, mouseX, mouseY, partial); // the tabs, behind what they switch

		// The tab content and its tooltips are drawn after the buttons, so the tooltips lie over
		// them; the bar comes last.
		if (wordsTab) words(g, mouseX, mouseY);
		else gems(g, mouseX, mouseY);

		scrollbar(g);
	}

	/** The last scroll step, on the tab we are on. */
	private int most() {
		// With 60 gems, 8 columns make (60+7)/8 = 8 rows, giving 8-7 = 1. With 10 rune words and 4
		// rows it gives 6. The result is zero when everything fits, which hides the bar and turns
		// it off for clicks.
		return wordsTab ? Math.max(0, RunewordTable.ALL.size() - WORD_ROWS) : Math.max(0, (names.size() + COLUMNS - 1) / COLUMNS - ROWS);
	}

	/**
	 * Where the bar runs: along the frame's right edge on the words tab, right of the
	 * grid on the gems tab, leaving room for the detail panel.
	 */
	private int barX() {
		return wordsTab ? left + WIDE - 10 : left + 8 + COLUMNS * CELL + 2;
	}

	/** Draws the scrollbar from its track and thumb tiles. */
	private void scrollbar(GuiGraphics g) {
		int most = most();
		if (most == 0) return;
		int x = barX();
		int y0 = top + barTop(), y1 = top + TALL - BAR_BOTTOM;
		int shown = wordsTab ? WORD_ROWS : ROWS;
		// The thumb's share of the track is shown rows over all rows, never under 12 pixels. On
		// the gems tab the track runs from top+44 to top+182, 138 pixels. With most 1 the thumb is
		// 138*7/8 = 120 pixels and travels 18 pixels between scroll 0 and 1.
		int thumb = Math.max(12, (y1 - y0) * shown / (shown + most));
		int at = y0 + (y1 - y0 - thumb) * scroll / most;
		ResourceLocation track = texture("scroll_track_tile_4x8"), knob = texture("scroll_thumb_4x12");
		// The 8-pixel track tile repeats down the bar, and the last piece is cut to whatever is
		// left.
		for (int y = y0; y < y1; y += 8) g.m_280163_(track, x, y, 0, 0, BAR_WIDE, Math.min(8, y1 - y), BAR_WIDE, 8);
		// The thumb is drawn as 2-pixel caps taken from the ends of its 12-pixel texture, with
		// texture rows 2 to 10 tiled between them so it can stretch to any height.
		g.m_280163_(knob, x, at, 0, 0, BAR_WIDE, 2, BAR_WIDE, 12);
		for (int y = at + 2; y < at + thumb - 2; y += 8) g.m_280163_(knob, x, y, 0, 2, BAR_WIDE, Math.min(8, at + thumb - 2 - y), BAR_WIDE, 12);
		g.m_280163_(knob, x, at + thumb - 2, 0, 10, BAR_WIDE, 2, BAR_WIDE, 12);
	}

	/** The bar's width. */
	private static final int BAR_WIDE = 4;
	/** The bar stops short of the frame's foot. */
	private static final int BAR_BOTTOM = 18;

	/** Whether the cursor is on the bar: widened so it is not hunted for. */
	private boolean onBar(double mouseX, double mouseY) {
		// Returns false when nothing scrolls, so a click there passes through to the cells
		// beneath.
		int x = barX();
		return most() > 0 && mouseX >= x - 2 && mouseX < x + BAR_WIDE + 2 && mouseY >= top + barTop() && mouseY < top + TALL - BAR_BOTTOM;
	}

	/** The bar's top, on the tab we are on. */
	private int barTop() {
		return wordsTab ? WORDS_Y : GRID_Y;
	}

	/** Scroll to where the cursor is, and keep scrolling to where we drag. */
	private void dragTo(double mouseY) {
		int y0 = top + barTop(), y1 = top + TALL - BAR_BOTTOM;
		// Maps the cursor's place along the track linearly onto 0..most() and rounds it: halfway
		// down a track with most 6 gives scroll 3. Positions beyond the track clamp to its ends.
		scroll = Mth.m_14045_((int) Math.round((mouseY - y0) / (y1 - y0) * most()), 0, most());
	}

	@Override
	public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
		// While dragging, every drag event is consumed here, so the thumb follows the cursor even
		// after it leaves the bar.
		if (dragging) { dragTo(mouseY); return true; }
		return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
	}

	@Override
	public boolean m_6348_(double mouseX, double mouseY, int button) {
		// Any release ends a drag, whichever button it is and wherever the cursor is.
		dragging = false;
		return super.m_6348_(mouseX, mouseY, button);
	}

	private void gems(GuiGraphics g, int mouseX, int mouseY) {
		// The grid of gem cells; the hovered gem gets a tooltip.
		ItemStack hovered = ItemStack.f_41583_;
		// Only the visible rows are drawn: with scroll 1 that is indices 8 through 63.
		for (int i = scroll * COLUMNS; i < names.size() && i < (scroll + ROWS) * COLUMNS; i++) {
			int x = left + 8 + i % COLUMNS * CELL, y = top + GRID_Y + (i / COLUMNS - scroll) * CELL;
			g.m_280163_(texture(names.get(i).equals(selected) ? "gem_cell_selected_18x18" : "gem_cell_normal_18x18"), x, y, 0, 0, 18, 18, 18, 18);
			ItemStack stack = gems.get(names.get(i));
			g.m_280480_(stack, x + 1, y + 1);
			// The hit area is 18 pixels, the cell less its 2-pixel gap, the same test the click
			// handler uses.
			if (mouseX >= x && mouseX < x + CELL - 2 && mouseY >= y && mouseY < y + CELL - 2) hovered = stack;
		}

		// A footer: how many gems are shown, and how many families have no installed gem.
		int missing = FamilyTable.ALL.size() - all.size();
		g.m_280614_(f_96547_, Component.m_237110_("screen.kaelos_gems.codex.count", names.size()), left + 8, top + TALL - 12, MUTED, true);
		if (missing > 0) {
			Component more = Component.m_237110_("screen.kaelos_gems.codex.missing", missing);
			g.m_280614_(f_96547_, more, left + WIDE - 8 - f_96547_.m_92852_(more), top + TALL - 12, MUTED, true);
		}

		// The card is drawn before the tooltip so the tooltip lies over it.
		if (selected != null) detail(g, selected);
		if (!hovered.m_41619_()) g.m_280153_(f_96547_, hovered, mouseX, mouseY);
	}

	/**
	 * A line of the detail card with its colour. When the card does not fit, muted
	 * lines are dropped first, starting from the bottom.
	 */
	private record CardLine(Component text, int colour) {}

	/**
	 * Lines are appended in call order, which is the card's top-to-bottom order.
	 */
	private static void part(List<CardLine> card, Component text, int colour) {
		card.add(new CardLine(text, colour));
	}

	/**
	 * Draws the card between y and end, dropping muted lines from the bottom until it fits.
	 *
	 * @param card the lines, core first.
	 */
	private void fit(GuiGraphics g, List<CardLine> card, int x, int[] y, int end) {
		// Works on a copy so the caller's list stays whole. Each pass removes the lowest MUTED
		// line and measures again. When no muted line is left it stops and draws anyway, and
		// lines() then cuts the text at end.
		List<CardLine> shown = new ArrayList<>(card);
		while (height(shown) > end - y[0]) {
			int grey = -1;
			for (int i = shown.size() - 1; i >= 0 && grey < 0; i--) if (shown.get(i).colour() == MUTED) grey = i;
			if (grey < 0) break;
			shown.remove(grey);
		}
		for (CardLine line : shown) lines(g, line.text(), x, 130, line.colour(), y, end);
	}

	/** The card's height when wrapped at 130 pixels. */
	private int height(List<CardLine> card) {
		int tall = 0;
		// Each wrapped line takes 9 pixels and each entry adds a 3-pixel gap, the spacing lines()
		// uses. The final gap is removed, so a single entry that wraps to two lines measures 18.
		for (CardLine line : card) tall += f_96547_.m_92923_(line.text(), 130).size() * 9 + 3;
		return tall - 3;
	}

	/** The right column: a large gem, then the facts kept about it. */
	private void detail(GuiGraphics g, String name) {
		ItemStack stack = gems.get(name);
		int x = left + 182;
		// Draws the stack at twice its size at (x, top+32) inside a pushed pose, which is popped
		// so later drawing is unscaled.
		g.m_280168_().m_85836_();
		g.m_280168_().m_252880_(x, top + 32, 0.0F);
		g.m_280168_().m_85841_(2.0F, 2.0F, 1.0F);
		g.m_280480_(stack, 0, 0); // no decorations: it is a portrait
		g.m_280168_().m_85849_();

		int[] y = {top + 34};
		// The name wraps at 86 pixels to the right of the portrait and stops before top+64.
		lines(g, Component.m_237115_("runeword.kaelos_gems.gem." + name), x + 38, 86, WHITE, y, top + 64);
		y[0] = Math.max(y[0], top + 68); // the card starts below the large gem, however short the name
		List<CardLine> card = new ArrayList<>();

		List<String> fits = RunewordTable.FITS.getOrDefault(name, List.of());
		if (!fits.isEmpty()) {
			MutableComponent where = Component.m_237119_();
			for (String fit : fits) {
				// A separator is added only once the text is non-empty, so the list never starts
				// with a comma.
				if (!where.m_7360_().isEmpty()) where.m_130946_(", ");
				where.m_7220_(Component.m_237115_("runeword.kaelos_gems.fit." + fit));
			}
			part(card, Component.m_237110_("screen.kaelos_gems.codex.fits", where), WHITE);
		}

		TrophyTable.Trophy trophy = TrophyTable.BY_GEM.get(name);
		if (trophy != null) {
			MutableComponent bosses = Component.m_237119_();
			for (String boss : trophy.bosses()) {
				if (!bosses.m_7360_().isEmpty()) bosses.m_130946_(" / ");
				// A boss id such as a:b becomes the translation key entity.a.b.
				bosses.m_7220_(Component.m_237115_("entity." + boss.replace(':', '.')));
			}
			// A chance of 0.05 is passed as 5 with a percent sign added.
			part(card, Component.m_237110_("tooltip.kaelos_gems.trophy", bosses, GemTooltip.format(trophy.chance() * 100) + "%"), GOLD);
		} else {
			// A gem without trophy bosses gets a muted line, which is the first to go when the
			// card is too tall.
			part(card, Component.m_237115_("screen.kaelos_gems.codex.loot"), MUTED);
		}

		FamilyTable.Family family = FamilyTable.ALL.stream().filter(f -> f.gem().equals(name)).findFirst().orElse(null);
		// The resonance line appears only for a gem with a family and only while resonance is
		// turned on in the config.
		if (family != null && GemConfig.resonance())
			part(card, Component.m_237110_("tooltip.kaelos_gems.resonance", GemTooltip.value(family, family.atFirst()), GemConfig.resonanceFirst(), GemTooltip.value(family, family.atSecond()), GemConfig.resonanceSecond()), CYAN);

		MutableComponent words = Component.m_237119_();
		for (RunewordTable.Word word : RunewordTable.ALL) {
			// Only rune words that can be forged with the loaded mods are listed.
			if (word.gems().contains(name) && available(word))
				{ if (!words.m_7360_().isEmpty()) words.m_130946_(", "); words.m_7220_(Component.m_237115_("runeword.kaelos_gems." + word.id())); }
		}
		// With rune words turned off there is no line at all, not even the empty-list one.
		if (GemConfig.runewords())
			part(card, words.m_7360_().isEmpty() ? Component.m_237115_("screen.kaelos_gems.codex.no_words") : Component.m_237110_("tooltip.kaelos_gems.runeword.part", words), GOLD);
		// The hint is muted and last, so it is dropped first.
		part(card, Component.m_237115_("screen.kaelos_gems.codex.hover"), MUTED);
		// The card ends 16 pixels above the frame's foot, leaving room for the footer.
		fit(g, card, x, y, top + TALL - 16);
	}

	/** Whether a rune word can be forged at all from what is installed. */
	private static boolean available(RunewordTable.Word word) {
		// A null requirement means no other mod is needed.
		return word.requires() == null || ModList.get().isLoaded(word.requires());
	}

	private void words(GuiGraphics g, int mouseX, int mouseY) {
		Component whole = null;
		// Tooltips are drawn after all rows.
		ItemStack hovered = ItemStack.f_41583_;
		// The player's worn rune words and items they have started.
		Player player = f_96541_ == null ? null : f_96541_.f_91074_;
		// Empty when there is no player, so no row is marked as worn.
		Set<String> worn = player == null ? Set.of() : Runewords.active(player);
		// One row beyond WORD_ROWS is tried, but the check below stops any row whose 34 pixels
		// would reach past top+196; the fifth row would start at top+164 and is stopped.
		for (int i = scroll; i < RunewordTable.ALL.size() && i < scroll + WORD_ROWS + 1; i++) {
			RunewordTable.Word word = RunewordTable.ALL.get(i);
			int y = top + WORDS_Y + (i - scroll) * 34;
			if (y + 34 > top + TALL - 4) break;
			boolean here = available(word);
			Component name = Component.m_237115_("runeword.kaelos_gems." + word.id());
			// The whole 300 by 32 row highlights under the cursor.
			boolean hover = mouseX >= left + 10 && mouseX < left + 310 && mouseY >= y && mouseY < y + 32;
			g.m_280163_(texture(hover ? "rune_word_row_selected_300x32" : "rune_word_row_normal_300x32"), left + 10, y, 0, 0, 300, 32, 300, 32);
			g.m_280614_(f_96547_, name, left + 72, y + 2, here ? GOLD : MUTED, true);
			Component kind = Component.m_237115_("runeword.kaelos_gems.kind." + word.kind());
			// A floor above common is added to the kind. For a word that cannot be forged, the
			// label is replaced by what it needs.
			if (!"common".equals(word.floor()))
				kind = Component.m_237110_("screen.kaelos_gems.codex.floor", kind, Component.m_237115_("rarity.apotheosis:" + word.floor()));
			if (!here) kind = Component.m_237110_("screen.kaelos_gems.codex.needs", word.requires());
			int kindX = left + WIDE - 16 - f_96547_.m_92852_(kind);
			g.m_280614_(f_96547_, kind, kindX, y + 2, MUTED, true);
			// After the name: worn, or how far a started item has come.
			int noteX = left + 78 + f_96547_.m_92852_(name);
			if (worn.contains(word.id()))
				g.m_280614_(f_96547_, Component.m_237115_("screen.kaelos_gems.codex.worn"), noteX, y + 2, GREEN, true);
			else if (player != null && here) {
				ItemStack started = Runewords.started(player, word);
				if (!started.m_41619_()) {
					// Counts how many of the word's gems the started item already holds.
					int done = Runewords.matched(word, Runewords.gems(started));
					Component note = Component.m_237110_("screen.kaelos_gems.codex.progress", done, word.gems().size(), started.m_41786_());
					// It must not run over the kind; shorten it to a count.
					if (noteX + f_96547_.m_92852_(note) > kindX - 6) note = Component.m_237113_(done + "/" + word.gems().size());
					g.m_280614_(f_96547_, note, noteX, y + 2, CYAN, true);
				}
			}

			// The word's gems, in order.
			for (int gem = 0; gem < word.gems().size(); gem++) {
				// The gem icons sit 18 pixels apart from left+16, on a line at y+10; a gem that is
				// not installed draws as an empty stack.
				int x = left + 16 + gem * 18, iy = y + 10;
				ItemStack stack = gems.getOrDefault(word.gems().get(gem), ItemStack.f_41583_);
				g.m_280480_(stack, x, iy);
				if (!stack.m_41619_() && mouseX >= x && mouseX < x + 16 && mouseY >= iy && mouseY < iy + 16) hovered = stack;
			}
			// The description starts at y+12, so at most two 9-pixel lines fit before y+31, at
			// y+12 and y+21.
			int[] line = {y + 12};
			Component description = Runewords.description(word);
			lines(g, description, left + 72, 232, here ? WHITE : MUTED, line, y + 31);
			// The text stops with the row; a description cut short is shown whole on hover.
			if (f_96547_.m_92923_(description, 232).size() > 2 && mouseX >= left + 72 && mouseX < left + WIDE - 16 && mouseY >= y + 10 && mouseY < y + 31) whole = description;
		}
		// A gem tooltip wins over the description tooltip.
		if (!hovered.m_41619_()) g.m_280153_(f_96547_, hovered, mouseX, mouseY);
		else if (whole != null) g.m_280245_(f_96547_, f_96547_.m_92923_(whole, 220), mouseX, mouseY);
	}

	/** Draws wrapped text from y[0], stopping before end, and moves y[0] past it. */
	private void lines(GuiGraphics g, Component text, int x, int width, int colour, int[] y, int end) {
		for (FormattedCharSequence line : f_96547_.m_92923_(text, width)) {
			// A line that would cross end stops the text. The 3-pixel gap is then skipped as well,
			// so y[0] stays where drawing stopped.
			if (y[0] + 9 > end) return;
			g.m_280649_(f_96547_, line, x, y[0], colour, true);
			y[0] += 9;
		}
		y[0] += 3;
	}

	/** A button drawn from the codex's own textures. */
	private final class SkinButton extends Button {
		/**
		 * The texture name's prefix, such as tab or filter.
		 */
		private final String kind;
		private final BooleanSupplier chosen;

		SkinButton(int x, int y, int wide, int tall, String kind, Component label, BooleanSupplier chosen, Runnable action) {
			super(x, y, wide, tall, label, b -> action.run(), f_252438_);
			this.kind = kind;
			this.chosen = chosen;
		}

		@Override
		protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partial) {
			boolean on = chosen.getAsBoolean();
			// The face is picked by kind, state and size, for example tab_active_80x16.
			String face = kind + (on ? "_active_" : "_normal_") + m_5711_() + "x" + m_93694_();
			g.m_280163_(texture(face), m_252754_(), m_252907_(), 0, 0, m_5711_(), m_93694_(), m_5711_(), m_93694_());
			// A chosen button is white, a hovered one cyan, any other muted.
			int colour = on ? WHITE : m_198029_() ? CYAN : MUTED;
			// The label is centred; on a 16-pixel button it sits 4 pixels down.
			g.m_280653_(GemCodexScreen.this.f_96547_, m_6035_(), m_252754_() + m_5711_() / 2, m_252907_() + (m_93694_() - 8) / 2, colour);
		}
	}

	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button) {
		// The bar is tested first, so a press on it never selects a cell.
		if (onBar(mouseX, mouseY)) { dragging = true; dragTo(mouseY); return true; }
		// Uses the same cells and hit areas as the grid drawing.
		if (!wordsTab) for (int i = scroll * COLUMNS; i < names.size() && i < (scroll + ROWS) * COLUMNS; i++) {
			int x = left + 8 + i % COLUMNS * CELL, y = top + GRID_Y + (i / COLUMNS - scroll) * CELL;
			if (mouseX >= x && mouseX < x + CELL - 2 && mouseY >= y && mouseY < y + CELL - 2) {
				selected = names.get(i);
				return true;
			}
		} else for (int i = scroll; i < RunewordTable.ALL.size() && i < scroll + WORD_ROWS; i++) {
			// Clicking one of a word's gems opens that gem on the gems tab.
			RunewordTable.Word word = RunewordTable.ALL.get(i);
			// The gem icons start 10 pixels into each row; only WORD_ROWS rows are tested.
			int y = top + WORDS_Y + (i - scroll) * 34 + 10;
			for (int g = 0; g < word.gems().size(); g++) {
				int x = left + 16 + g * 18;
				// Only installed gems open, since show needs the gem in the grid.
				if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16 && gems.containsKey(word.gems().get(g)))
					{ show(word.gems().get(g)); return true; }
			}
		}
		return super.m_6375_(mouseX, mouseY, button);
	}

	@Override
	public boolean m_6050_(double mouseX, double mouseY, double delta) {
		// Each wheel event moves one step whatever its size; a positive delta scrolls up.
		scroll = Mth.m_14045_(scroll - (int) Math.signum(delta), 0, most());
		return true;
	}

	@Override
	public boolean m_7933_(int key, int scan, int modifiers) {
		// The same key closes the codex, but only with its Alt modifier held; other presses go to
		// the default handling.
		if (KEY.m_90832_(key, scan) && KEY.getKeyModifier().isActive(null)) { m_7379_(); return true; }
		return super.m_7933_(key, scan, modifiers);
	}

	/** The game keeps running while the codex is open. */
	@Override
	public boolean m_7043_() {
		return false;
	}

	/**
	 * Every codex texture lives under textures/gui/codex in the kaelos_gems namespace.
	 */
	static ResourceLocation texture(String name) {
		return new ResourceLocation(KaelosGems.MOD_ID, "textures/gui/codex/" + name + ".png");
	}

	@Mod.EventBusSubscriber(modid = KaelosGems.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
	public static final class Setup {
		private Setup() {}

		@SubscribeEvent
		public static void onKeys(RegisterKeyMappingsEvent event) {
			// The key must be registered here, on the mod event bus, before it can be read.
			event.register(KEY);
		}
	}

	@Mod.EventBusSubscriber(modid = KaelosGems.MOD_ID, value = Dist.CLIENT)
	public static final class Open {
		private Open() {}

		@SubscribeEvent
		public static void onClientTick(TickEvent.ClientTickEvent event) {
			// Acts only at the end of a tick with a player present. Each queued press opens a
			// fresh codex, rebuilt from the registry.
			if (event.phase != TickEvent.Phase.END || Minecraft.m_91087_().f_91074_ == null) return;
			while (KEY.m_90859_()) Minecraft.m_91087_().m_91152_(new GemCodexScreen());
		}
	}
}
