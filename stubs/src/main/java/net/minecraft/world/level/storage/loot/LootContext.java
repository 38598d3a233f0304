/* Stand-in for Minecraft's LootContext, written from the mod's calls. */
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;

public class LootContext {
    private final ServerLevel level;
    private final ResourceLocation tableId;
    private final RandomSource random;
    private final float luck;
    private final Entity entity;

    public LootContext(ServerLevel level, ResourceLocation tableId, RandomSource random, float luck, Entity entity) {
        this.level = level;
        this.tableId = tableId;
        this.random = random;
        this.luck = luck;
        this.entity = entity;
    }

    public ResourceLocation getQueriedLootTableId() { return tableId; }

    public RandomSource m_230907_() { return random; }

    public float m_78945_() { return luck; }

    public ServerLevel m_78952_() { return level; }

    /**
     * One entity stands in for Minecraft's parameter set, which also carries origin, tool and
     * killer.
     */
    public Entity entity() { return entity; }
}
