/* Stand-in for Minecraft's EntityType, written from the mod's calls. */
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public interface Factory<T extends Entity> { T create(EntityType<T> type, Level level); }

    public static final EntityType<Husk> f_20458_ = register("husk", Husk::new, 0.6f, 1.95f, 20);
    public static final EntityType<Mob> f_20460_ = register("iron_golem", Mob::new, 1.4f, 2.7f, 100);
    public static final EntityType<Player> PLAYER = register("player", null, 0.6f, 1.8f, 20);
    public static final EntityType<Arrow> ARROW = register("arrow", Arrow::new, 0.5f, 0.5f, 0);
    public static final EntityType<ItemEntity> ITEM = register("item", null, 0.25f, 0.25f, 0);

    private final Factory<T> factory;
    private final float width, height;
    private final double maxHealth;

    public EntityType(Factory<T> factory, float width, float height, double maxHealth) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.maxHealth = maxHealth;
    }

    private static <T extends Entity> EntityType<T> register(String name, Factory<T> factory, float width, float height, double maxHealth) {
        EntityType<T> type = new EntityType<>(factory, width, height, maxHealth);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", name), type);
        return type;
    }

    /** A registered type; for another id of a present mod, a plain mob type under that id. */
    public static EntityType<?> byId(ResourceLocation id) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id);
        // Unlike Minecraft, whose registry lookups never create types, an unknown id of a loaded
        // mod is registered here on the fly as a plain mob type.
        if (type == null && ModList.get().isLoaded(id.m_135827_())) {
            type = new EntityType<>(Mob::new, 0.6f, 1.95f, 20);
            ForgeRegistries.ENTITY_TYPES.register(id, type);
        }
        return type;
    }

    /**
     * The item type has no factory here, so this gives null for it, whereas Minecraft builds an
     * item entity.
     */
    public T m_20615_(Level level) { return factory == null ? null : factory.create(this, level); }

    public float width() { return width; }

    public float height() { return height; }

    public double maxHealth() { return maxHealth; }

    public ResourceLocation getKey() { return ForgeRegistries.ENTITY_TYPES.getKey(this); }

    @Override
    public String toString() { return String.valueOf(getKey()); }
}
