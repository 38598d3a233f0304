/* Stand-in for Minecraft's Screen, written from the mod's calls. */
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

public abstract class Screen implements GuiEventListener {
    protected final Component f_96539_;
    public int f_96543_, f_96544_;
    protected Font f_96547_;
    protected Minecraft f_96541_;
    private final List<GuiEventListener> children = new ArrayList<>();

    protected Screen(Component title) { f_96539_ = title; }

    /** Sizes the screen, lays out its widgets afresh and posts ScreenEvent.Init.Post. */
    public void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        children.clear();
        // Forge also posts ScreenEvent.Init.Pre before this call, but this stub posts only Post.
        m_7856_();
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, this::m_142416_));
    }

    protected void m_7856_() { }

    public void m_86600_() { }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (GuiEventListener child : List.copyOf(children))
            if (child instanceof AbstractWidget widget) widget.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * A flat fill replaces Minecraft's gradient or dirt background.
     */
    public void m_280273_(GuiGraphics graphics) { graphics.fill(0, 0, f_96543_, f_96544_, 0xC0101010); }

    protected <T extends GuiEventListener> T m_142416_(T widget) {
        children.add(widget);
        return widget;
    }

    public List<? extends GuiEventListener> m_6702_() { return children; }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : List.copyOf(children)) if (child.m_6375_(mouseX, mouseY, button)) return true;
        return false;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : List.copyOf(children)) if (child.m_6348_(mouseX, mouseY, button)) return true;
        return false;
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        for (GuiEventListener child : List.copyOf(children)) if (child.m_7979_(mouseX, mouseY, button, dragX, dragY)) return true;
        return false;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        for (GuiEventListener child : List.copyOf(children)) if (child.m_6050_(mouseX, mouseY, delta)) return true;
        return false;
    }

    /** Escape closes the screen; other keys go to the widgets. */
    @Override
    public boolean m_7933_(int key, int scan, int modifiers) {
        // Escape closes every screen here, while Minecraft closes only screens that allow closing
        // on Escape.
        if (key == 256) {
            m_7379_();
            return true;
        }
        for (GuiEventListener child : List.copyOf(children)) if (child.m_7933_(key, scan, modifiers)) return true;
        return false;
    }

    public void m_7379_() { f_96541_.m_91152_(null); }

    public boolean m_7043_() { return true; }

    /** An item's tooltip lines: its name, then what ItemTooltipEvent listeners add. */
    public static List<Component> m_280152_(Minecraft minecraft, ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        // Only the name goes in; Minecraft also lists lore, enchantments and other item lines.
        lines.add(stack.m_41786_());
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, minecraft.f_91074_, lines));
        return lines;
    }
}
