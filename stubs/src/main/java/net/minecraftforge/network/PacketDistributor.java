/* Stand-in for Forge's PacketDistributor, written from the mod's calls. */
package net.minecraftforge.network;

import java.util.function.Supplier;
import net.minecraft.world.level.chunk.LevelChunk;

public class PacketDistributor<T> {
    public static final PacketDistributor<LevelChunk> TRACKING_CHUNK = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(this, input); }

    public record PacketTarget(PacketDistributor<?> distributor, Supplier<?> input) {}
}
