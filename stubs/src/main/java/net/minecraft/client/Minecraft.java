/* Stand-in for Minecraft's client (no window, no renderer), written from the mod's calls. */
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import java.io.File;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.AccessibilityOnboardingScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.settings.IKeyConflictContext;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;

public class Minecraft {
    private static Minecraft instance;

    public final File f_91069_;
    public final Options f_91066_;
    public final ParticleEngine f_91061_ = new ParticleEngine();
    public final Font f_91062_ = new Font();
    public final Camera camera = new Camera();
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    /** The last frame's drawing calls. */
    public GuiGraphics frame = new GuiGraphics();
    /** The mouse in window pixels, fed by the host. */
    public double mouseX, mouseY;
    IntegratedServer server;
    private final Window window = new Window(854, 480);
    private final RenderTarget target = new RenderTarget(854, 480);
    private final Tutorial tutorial = new Tutorial();
    private final ToastComponent toasts = new ToastComponent();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private boolean running = true;

    /** Starts the client: registers key mappings and particle providers on the mod bus, then opens the first screen. */
    public Minecraft(File gameDir, IEventBus modBus) {
        instance = this;
        f_91069_ = gameDir;
        boolean first = !new File(gameDir, "options.txt").exists();
        f_91066_ = new Options(gameDir);
        modBus.post(new RegisterKeyMappingsEvent(f_91066_));
        modBus.post(new RegisterParticleProvidersEvent(f_91061_));
        m_91152_(first ? new AccessibilityOnboardingScreen() : new TitleScreen());
    }

    public static Minecraft m_91087_() { return instance; }

    /** Queues work for the client's main thread (run at the start of the next tick). */
    public void execute(Runnable task) { tasks.add(task); }

    /** Opens a screen (null closes it; with no world that means the title screen). */
    public void m_91152_(Screen screen) {
        if (screen == null && f_91073_ == null) screen = new TitleScreen();
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    public Window m_91268_() { return window; }

    public Tutorial m_91301_() { return tutorial; }

    public WorldOpenFlows m_231466_() { return new WorldOpenFlows(this); }

    public IntegratedServer m_91092_() { return server; }

    public ToastComponent m_91300_() { return toasts; }

    public RenderTarget m_91385_() { return target; }

    public void m_91395_() { running = false; }

    public boolean running() { return running; }

    /** Runs ticks, each followed by a frame, until the client is closed or maxTicks have run (0: no limit). */
    public void run(long maxTicks) {
        for (long n = 0; running && (maxTicks <= 0 || n < maxTicks); n++) {
            tick();
            render(0F);
        }
        if (!running) disconnect();
    }

    /** Leaving the world: each player logs out of the integrated server. */
    private void disconnect() {
        if (server != null) for (ServerPlayer player : List.copyOf(server.m_6846_().m_11314_())) server.m_6846_().remove(player);
        server = null;
        f_91073_ = null;
        f_91074_ = null;
    }

    /**
     * One client tick: queued tasks, ClientTickEvent START, the screen and the particles, END; then the integrated
     * server's tick on the same thread. A pausing screen stops the particles and the server.
     */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        boolean paused = server != null && f_91080_ != null && f_91080_.m_7043_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) f_91080_.m_86600_();
        if (!paused) f_91061_.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        if (server != null && !paused) server.tickServer();
    }

    /** One frame: particles into the counting buffer from the player's eyes, then the screen (ScreenEvent.Render.Pre first). */
    public void render(float partialTick) {
        target.width = window.m_85443_();
        target.height = window.m_85444_();
        if (f_91074_ != null) {
            camera.setup(new Vec3(f_91074_.m_20185_(), f_91074_.m_20188_(), f_91074_.m_20189_()), f_91074_.m_146908_(), f_91074_.m_146909_());
            f_91061_.render(camera, partialTick);
        }
        GuiGraphics graphics = new GuiGraphics();
        Screen screen = f_91080_;
        if (screen != null && !MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(screen, graphics))) {
            int scale = window.m_85385_();
            screen.m_88315_(graphics, (int) (mouseX / scale), (int) (mouseY / scale), partialTick);
        }
        frame = graphics;
    }

    /** A key press fed by the host: to the open screen, or else a click of each key mapping it matches. */
    public void keyPress(int key, int scan, int modifiers) {
        InputConstants.DOWN.add(key);
        if (f_91080_ != null) {
            f_91080_.m_7933_(key, scan, modifiers);
            return;
        }
        for (KeyMapping mapping : f_91066_.keyMappings) {
            IKeyConflictContext context = mapping.getKeyConflictContext();
            if (mapping.m_90832_(key, scan) && context.isActive() && mapping.getKeyModifier().isActive(context)) mapping.click();
        }
    }

    public void keyRelease(int key) { InputConstants.DOWN.remove(key); }
}
