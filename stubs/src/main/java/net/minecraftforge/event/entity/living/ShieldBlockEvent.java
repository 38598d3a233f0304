/* Stand-in for Forge's ShieldBlockEvent, written from the mod's calls. */
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class ShieldBlockEvent extends LivingEvent {
    private final DamageSource source;
    private float blocked;

    public ShieldBlockEvent(LivingEntity blocker, DamageSource source, float blocked) {
        super(blocker);
        this.source = source;
        this.blocked = blocked;
    }

    @Override
    public boolean isCancelable() { return true; }

    public DamageSource getDamageSource() { return source; }

    public float getBlockedDamage() { return blocked; }

    public void setBlockedDamage(float blocked) { this.blocked = blocked; }
}
