/* Stand-in for AttributesLib's AttributeEvents, written from the mod's calls: the critical-strike handler. */
package dev.shadowsoffire.attributeslib.impl;

import dev.shadowsoffire.attributeslib.api.ALObjects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class AttributeEvents {
    private AttributeEvents() {}

    /** Rolls the attacker's crit chance; a crit multiplies the damage by its crit damage. */
    @SubscribeEvent
    public static void apothCriticalStrike(LivingHurtEvent e) {
        if (!(e.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        double chance = attacker.m_21133_(ALObjects.Attributes.CRIT_CHANCE);
        if (attacker.m_217043_().m_188501_() < chance) {
            e.setAmount((float) (e.getAmount() * attacker.m_21133_(ALObjects.Attributes.CRIT_DAMAGE)));
        }
    }
}
