/* Stand-in host machinery: Forge's mod loading (mods.toml, @Mod, subscribers, registers, configs, packs) and the starts. */
package net.minecraftforge.standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonParser;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemRegistry;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.locale.Language;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class Host {
    private static Dist dist = Dist.DEDICATED_SERVER;
    private static MinecraftServer server;
    private static IEventBus modBus;
    private static final List<String> MODS = new ArrayList<>();
    private static final Map<String, List<Class<?>>> ANNOTATED = new HashMap<>();

    private Host() {}

    /** Called by Main inside the game loader. */
    public static int start(String mode) throws Exception {
        return switch (mode) {
            case "gametest" -> GameTestServer.run();
            case "client" -> runClient();
            default -> throw new IllegalArgumentException("unknown start '" + mode + "': gametest or client");
        };
    }

    public static boolean client() { return dist == Dist.CLIENT; }

    /** The game-test server, or on the client the integrated server once a world is open. */
    public static MinecraftServer server() {
        if (server != null || !client() || Minecraft.m_91087_() == null) return server;
        return Minecraft.m_91087_().m_91092_();
    }

    public static void server(MinecraftServer s) { server = s; }

    public static IEventBus modBus() { return modBus; }

    /** The ids of the mods declared by the META-INF/mods.toml files on the class path. */
    public static List<String> mods() { return MODS; }

    public static void load(Dist side) throws Exception {
        dist = side;
        String present = System.getProperty("kaelos.mods", "curios,irons_spellbooks,irons_apothic,jei,oculus");
        if (!present.equals("none")) for (String id : present.split(",")) if (!id.isBlank()) ModList.get().add(id.trim());
        MODS.addAll(modsToml());
        MODS.forEach(ModList.get()::add);
        Bootstrap.init();
        modBus = new EventBus();
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modBus);
        for (Class<?> c : annotated(Mod.class)) {
            if (!MODS.contains(c.getAnnotation(Mod.class).value())) continue;
            Constructor<?> made = List.of(c.getConstructors()).stream().filter(k -> k.getParameterCount() == 1).findFirst().orElse(null);
            if (made != null) made.newInstance(context); else c.getConstructor().newInstance();
        }
        for (Class<?> c : annotated(Mod.EventBusSubscriber.class)) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (MODS.contains(sub.modid()) && List.of(sub.value()).contains(side))
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        for (Field f : ForgeRegistries.class.getFields())
            if (Modifier.isStatic(f.getModifiers()) && f.get(null) instanceof IForgeRegistry<?> registry) modBus.post(new RegisterEvent(registry));
        for (ModConfig config : ModLoadingContext.get().getConfigs())
            if (config.getType() != ModConfig.Type.CLIENT || client()) config.getSpec().load(Path.of("config", config.getFileName()));
        Map<String, String> lang = new HashMap<>();
        for (String file : Resources.list("assets", "/lang/en_us.json"))
            JsonParser.parseString(Resources.read(file)).getAsJsonObject().entrySet().forEach(e -> lang.put(e.getKey(), e.getValue().getAsString()));
        Language.load(lang);
        Tags.load();
        GemRegistry.INSTANCE.load();
        LootModifierManager.load();
        if (client() && ModList.get().isLoaded("jei")) Jei.load(annotated(mezz.jei.api.JeiPlugin.class));
    }

    /** Forge's client start: the mod loaded on the client, then Minecraft (key mappings, particle providers, title screen) ticked at 20 Hz until it stops. */
    private static int runClient() throws Exception {
        load(Dist.CLIENT);
        Minecraft mc = new Minecraft(Path.of("").toAbsolutePath().toFile(), modBus);
        for (long next = System.nanoTime(); mc.running(); ) {
            mc.run(1);
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
        net.minecraft.Util.m_137580_();
        return 0;
    }

    private static List<String> modsToml() throws IOException {
        Set<String> ids = new LinkedHashSet<>();
        for (URL url : Collections.list(Host.class.getClassLoader().getResources("META-INF/mods.toml"))) {
            try (InputStream in = url.openStream()) {
                List<Config> mods = new TomlParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).get("mods");
                if (mods != null) for (Config mod : mods) ids.add(mod.get("modId"));
            }
        }
        return new ArrayList<>(ids);
    }

    /** The classes on the class path's directories and mod jars carrying that annotation (read without running them; mixins skipped). */
    public static synchronized List<Class<?>> annotated(Class<? extends Annotation> annotation) {
        return ANNOTATED.computeIfAbsent(annotation.getName(), k -> {
            String desc = "L" + k.replace('.', '/') + ";";
            List<Class<?>> found = new ArrayList<>();
            for (String file : Resources.list("", ".class")) {
                try (InputStream in = Host.class.getClassLoader().getResourceAsStream(file)) {
                    String text = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
                    if (!text.contains(desc) || text.contains("Lorg/spongepowered/asm/mixin/Mixin;")) continue;
                    Class<?> c = Class.forName(file.substring(0, file.length() - 6).replace('/', '.'), false, Host.class.getClassLoader());
                    if (c.isAnnotationPresent(annotation)) found.add(c);
                } catch (IOException | ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            return found;
        });
    }
}
