/* Stand-in for Forge's CriticalHitEvent, written from the mod's calls. */
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class CriticalHitEvent extends PlayerEvent {
    private final Entity target;
    private final boolean vanillaCritical;
    private float damageModifier;

    public CriticalHitEvent(Player player, Entity target, float damageModifier, boolean vanillaCritical) {
        super(player);
        this.target = target;
        this.damageModifier = damageModifier;
        this.vanillaCritical = vanillaCritical;
    }

    public Entity getTarget() { return target; }

    public boolean isVanillaCritical() { return vanillaCritical; }

    public float getDamageModifier() { return damageModifier; }

    public void setDamageModifier(float modifier) { damageModifier = modifier; }
}
