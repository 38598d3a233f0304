/* Stand-in for Minecraft's Options (kept in options.txt of the game directory), written from the mod's calls. */
package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.ChatVisiblity;

public class Options {
    public boolean f_263744_ = true;
    public boolean f_92126_ = true;
    public boolean f_92062_;
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    private final OptionInstance<ChatVisiblity> chat = new OptionInstance<>(ChatVisiblity.values()[0]);
    private final OptionInstance<ParticleStatus> particles = new OptionInstance<>(ParticleStatus.ALL);
    private final File file;

    public Options(File gameDir) {
        file = new File(gameDir, "options.txt");
        try {
            if (file.exists()) for (String line : Files.readAllLines(file.toPath())) {
                String[] kv = line.split(":", 2);
                if (kv.length < 2) continue;
                switch (kv[0]) {
                    case "f_263744_" -> f_263744_ = Boolean.parseBoolean(kv[1]);
                    case "f_92126_" -> f_92126_ = Boolean.parseBoolean(kv[1]);
                    case "chatVisibility" -> chat.m_231514_(ChatVisiblity.valueOf(kv[1]));
                    case "particles" -> particles.m_231514_(ParticleStatus.valueOf(kv[1]));
                    default -> { }
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            // Any unreadable line makes this constructor throw. Minecraft logs a failed options
            // load and keeps the defaults.
            throw new IllegalStateException("Bad options file " + file, e);
        }
    }

    public OptionInstance<ChatVisiblity> m_232090_() { return chat; }

    public OptionInstance<ParticleStatus> m_231929_() { return particles; }

    /** Saves the options. */
    public void m_92169_() {
        try {
            Files.write(file.toPath(), List.of("f_263744_:" + f_263744_, "f_92126_:" + f_92126_,
                    "chatVisibility:" + chat.m_231551_().name(), "particles:" + particles.m_231551_().name()));
        } catch (IOException e) {
            // A failed save throws here, whereas Minecraft only logs it.
            throw new IllegalStateException("Cannot save " + file, e);
        }
    }
}
