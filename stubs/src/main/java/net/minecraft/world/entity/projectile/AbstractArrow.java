/* Stand-in for Minecraft's AbstractArrow, written from the mod's calls. */
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class AbstractArrow extends Entity {
    private Entity owner;
    private boolean critical;
    private byte pierce;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }

    public Entity m_19749_() { return owner; }

    /**
     * Only stores the entity; Minecraft also sets pickup rules when a player owns it.
     */
    public void m_5602_(Entity owner) { this.owner = owner; }

    public boolean m_36792_() { return critical; }

    public void m_36762_(boolean critical) { this.critical = critical; }

    public byte m_36796_() { return pierce; }

    public void m_36767_(byte pierce) { this.pierce = pierce; }
}
