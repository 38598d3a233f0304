/* Stand-in for AttributesLib's AttributeEvents, written from the mod's calls: the critical-strike handler. */
package dev.shadowsoffire.attributeslib.impl;

import dev.shadowsoffire.attributeslib.api.ALObjects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class AttributeEvents {
    /**
     * Rolls the attacker's crit chance: each crit multiplies the damage by its crit damage, a chance above 1 may crit
     * again at 85% of the last crit damage, and none crits at a crit damage of 1 or less. The amount is always set.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void apothCriticalStrike(LivingHurtEvent e) {
        if (!(e.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        double chance = attacker.m_21133_(ALObjects.Attributes.CRIT_CHANCE);
        float critDamage = (float) attacker.m_21133_(ALObjects.Attributes.CRIT_DAMAGE);
        float mult = 1;
        while (critDamage > 1 && attacker.m_217043_().m_188501_() < chance) {
            mult *= critDamage;
            critDamage *= 0.85F;
            chance--;
        }
        e.setAmount(e.getAmount() * mult);
    }
}
