/* Stand-in for Minecraft's DamageSource, written from the mod's calls. */
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity direct, causing;

    public DamageSource(ResourceKey<DamageType> type, Entity direct, Entity causing) {
        this.type = type;
        this.direct = direct;
        this.causing = causing;
    }

    public Entity m_7639_() { return causing; }

    public Entity m_7640_() { return direct; }

    public boolean m_276093_(ResourceKey<DamageType> key) { return type.equals(key); }

    /**
     * Builds a new DamageType from the key's path; Minecraft returns the registered one.
     */
    public Holder<DamageType> m_269150_() {
        return new Holder.Reference<>(type, new DamageType(type.m_135782_().m_135815_()));
    }

    @Override
    public String toString() { return "DamageSource (" + type.m_135782_() + ")"; }
}
