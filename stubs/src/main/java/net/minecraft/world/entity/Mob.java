/* Stand-in for Minecraft's Mob, written from the mod's calls. */
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private LivingEntity target;
    private boolean noAi, persistent;

    public Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    public LivingEntity m_5448_() { return target; }

    public void m_6710_(LivingEntity target) { this.target = target; }

    public void m_21557_(boolean noAi) { this.noAi = noAi; }

    public void m_21530_() { persistent = true; }

    /** Without AI the mob is held still. */
    @Override
    public void tick() {
        if (noAi) m_20334_(0, 0, 0);
        super.tick();
    }
}
