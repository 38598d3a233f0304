/* Stand-in for Minecraft's GuiGraphics: draws nothing, records every call (text included) in a public list. */
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

public class GuiGraphics {
    /** One drawing call: kind (blit, fill, text, item, tooltip), its texture, text or item name, where, colour. */
    public record Call(String kind, String text, int x, int y, int colour) { }

    public final List<Call> calls = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    /** Records a call at the position the pose maps (x, y) to. */
    public void record(String kind, String text, int x, int y, int colour) {
        Vector3f at = pose.pose().transformPosition(x, y, 0, new Vector3f());
        calls.add(new Call(kind, text, Math.round(at.x), Math.round(at.y), colour));
    }

    public PoseStack m_280168_() { return pose; }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        record("blit", texture.toString(), x, y, -1);
    }

    public void fill(int x1, int y1, int x2, int y2, int colour) { record("fill", (x2 - x1) + "x" + (y2 - y1), x1, y1, colour); }

    public int m_280614_(Font font, Component text, int x, int y, int colour, boolean shadow) {
        return drawString(font, text.getString(), x, y, colour, shadow);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int colour, boolean shadow) {
        return drawString(font, Font.text(text), x, y, colour, shadow);
    }

    private int drawString(Font font, String text, int x, int y, int colour, boolean shadow) {
        record("text", text, x, y, colour);
        return x + font.width(text) + (shadow ? 1 : 0);
    }

    public void m_280653_(Font font, Component text, int centreX, int y, int colour) {
        m_280614_(font, text, centreX - font.m_92852_(text) / 2, y, colour, true);
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        if (!stack.m_41619_()) record("item", stack.m_41786_().getString(), x, y, -1);
    }

    /** The stack's tooltip lines (which posts ItemTooltipEvent), drawn at a point. */
    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        tooltip(Screen.m_280152_(Minecraft.m_91087_(), stack).stream().map(Component::getString).toList(), x, y);
    }

    public void m_280245_(Font font, List<FormattedCharSequence> lines, int x, int y) {
        tooltip(lines.stream().map(Font::text).toList(), x, y);
    }

    private void tooltip(List<String> lines, int x, int y) {
        for (int i = 0; i < lines.size(); i++) record("tooltip", lines.get(i), x + 12, y - 12 + i * 10, -1);
    }

    /** The recorded text, one call a line: for checks and logs. */
    public String text() {
        StringBuilder out = new StringBuilder();
        for (Call call : calls) if (call.kind().equals("text") || call.kind().equals("tooltip")) out.append(call.text()).append('\n');
        return out.toString();
    }
}
