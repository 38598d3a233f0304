/* Stand-in for Forge's NetworkRegistry, written from the mod's calls. */
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    public static final String ABSENT = "ABSENT";

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
            Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        // Ignores the version and both accept tests, which Forge checks on connection.
        return new SimpleChannel(name);
    }

    public static Predicate<String> acceptMissingOr(String version) {
        return v -> version.equals(v) || ABSENT.equals(v);
    }
}
