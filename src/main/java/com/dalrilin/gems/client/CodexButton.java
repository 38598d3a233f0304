/*
 * Adds a 20 by 18 textured button to the inventory screen that opens a new codex screen when
 * clicked. The button is offset 128 right and 61 down from the inventory's left and top edges.
 * onInit adds it on every init of an inventory screen when the client config allows it. onRender
 * resets its position before each frame, so it follows the inventory when those edges move.
 */
package com.dalrilin.gems.client;

import com.dalrilin.gems.GemClientConfig;
import com.dalrilin.gems.KaelosGems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * One button on the vanilla inventory screen that opens the codex, drawn
 * from its own textures with a hover face. The keybind remains; the button
 * shows only when the client config allows it.
 */
@Mod.EventBusSubscriber(modid = KaelosGems.MOD_ID, value = Dist.CLIENT)
public final class CodexButton extends Button {
	@Override
	protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		// Draws the whole 20 by 18 texture at the button's position, using the hover texture while
		// the mouse is over it.
		graphics.m_280163_(m_198029_() ? FACE_HOVER : FACE,
				m_252754_(), m_252907_(), 0, 0, WIDE, TALL, WIDE, TALL);
	}

	private static final ResourceLocation FACE =
			new ResourceLocation(KaelosGems.MOD_ID, "textures/gui/codex_button.png");
	private static final ResourceLocation FACE_HOVER =
			new ResourceLocation(KaelosGems.MOD_ID, "textures/gui/codex_button_hover.png");

	private static final int X = 128;
	private static final int Y = 61;
	private static final int WIDE = 20;
	private static final int TALL = 18;

	/**
	 * Private, so onInit is the only place a button is created.
	 */
	private CodexButton(int x, int y) {
		super(x, y, WIDE, TALL, Component.m_237119_(),
				b -> Minecraft.m_91087_().m_91152_(new GemCodexScreen()), f_252438_);
		// The tooltip names the codex key.
		m_257544_(Tooltip.m_257550_(Component.m_237110_(
				"screen.kaelos_gems.codex.button", GemCodexScreen.KEY.m_90863_())));
	}

	@SubscribeEvent
	public static void onInit(ScreenEvent.Init.Post event) {
		// The config is read on every init, so turning the setting on or off takes effect the next
		// time the screen initialises.
		if (event.getScreen() instanceof InventoryScreen screen
				&& GemClientConfig.codexButton())
			event.addListener(new CodexButton(screen.getGuiLeft() + X,
					screen.getGuiTop() + Y));
	}

	/** Keeps the button pinned to the inventory's current left and top edges. */
	@SubscribeEvent
	public static void onRender(ScreenEvent.Render.Pre event) {
		if (!(event.getScreen() instanceof InventoryScreen screen)) return;
		// Buttons are found by type among the children on every frame, so no reference to the
		// button is kept between events.
		for (GuiEventListener child : screen.m_6702_()) {
			if (child instanceof CodexButton button) {
				button.m_252865_(screen.getGuiLeft() + X);
				button.m_253211_(screen.getGuiTop() + Y);
			}
		}
	}
}
