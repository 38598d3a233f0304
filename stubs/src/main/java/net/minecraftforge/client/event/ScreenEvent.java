/* Stand-in for Forge's ScreenEvent, written from the mod's calls. */
package net.minecraftforge.client.event;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public abstract class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) { this.screen = screen; }

    public Screen getScreen() { return screen; }

    public abstract static class Init extends ScreenEvent {
        private final Consumer<GuiEventListener> add;

        /**
         * Only adding is offered here; Forge's Init can also remove listeners and list them.
         */
        protected Init(Screen screen, Consumer<GuiEventListener> add) { super(screen); this.add = add; }

        public void addListener(GuiEventListener listener) { add.accept(listener); }

        public static class Post extends Init {
            public Post(Screen screen, Consumer<GuiEventListener> add) { super(screen, add); }
        }
    }

    public abstract static class Render extends ScreenEvent {
        private final GuiGraphics graphics;

        /**
         * No mouse position or partial tick here, unlike Forge's Render events.
         */
        protected Render(Screen screen, GuiGraphics graphics) { super(screen); this.graphics = graphics; }

        public GuiGraphics getGuiGraphics() { return graphics; }

        public static class Pre extends Render {
            public Pre(Screen screen, GuiGraphics graphics) { super(screen, graphics); }

            @Override
            public boolean isCancelable() { return true; }
        }
    }
}
