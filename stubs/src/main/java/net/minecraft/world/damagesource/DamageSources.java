/* Stand-in for Minecraft's DamageSources, written from the mod's calls. */
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;

public class DamageSources {
    public DamageSource m_269075_(Player player) { return new DamageSource(DamageTypes.f_268464_, player, player); }

    public DamageSource m_269104_(Entity direct, Entity causing) { return new DamageSource(DamageTypes.INDIRECT_MAGIC, direct, causing); }

    public DamageSource m_269374_(Entity attacker) { return new DamageSource(DamageTypes.THORNS, attacker, attacker); }

    /**
     * Builds a new source on each call, where Minecraft's DamageSources hands back one shared
     * generic source.
     */
    public DamageSource m_269264_() { return new DamageSource(DamageTypes.GENERIC, null, null); }

    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource(DamageTypes.MOB_ATTACK, mob, mob); }

    public DamageSource m_269418_(AbstractArrow arrow, Entity owner) { return new DamageSource(DamageTypes.ARROW, arrow, owner); }
}
