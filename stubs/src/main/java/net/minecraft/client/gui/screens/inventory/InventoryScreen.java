/* Stand-in for Minecraft's InventoryScreen, written from the mod's calls. */
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class InventoryScreen extends Screen {
    private static final ResourceLocation PANEL = new ResourceLocation("minecraft", "textures/gui/container/inventory.png");
    private static final int WIDE = 176, TALL = 166;
    public final Player player;
    private int left, top;

    public InventoryScreen(Player player) {
        super(Component.m_237115_("container.crafting"));
        this.player = player;
    }

    @Override
    protected void m_7856_() {
        left = (f_96543_ - WIDE) / 2;
        top = (f_96544_ - TALL) / 2;
    }

    public int getGuiLeft() { return left; }

    public int getGuiTop() { return top; }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        // Only the panel is drawn, without Minecraft's slot items, player model and recipe book
        // button.
        graphics.m_280163_(PANEL, left, top, 0, 0, WIDE, TALL, 256, 256);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() { return false; }
}
