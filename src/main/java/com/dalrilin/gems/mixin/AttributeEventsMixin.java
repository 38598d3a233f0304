/*
 * Reports crits from the crit-chance attribute to RunewordAbilities. The attribute library's
 * LivingHurtEvent listener always sets the hurt amount, multiplied by 1 when it rolled no crit;
 * the hook wraps that call, so only blows it raised are reported.
 */
package com.dalrilin.gems.mixin;

import com.dalrilin.gems.RunewordAbilities;

import dev.shadowsoffire.attributeslib.impl.AttributeEvents;

import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/** Latches the target of each attribute crit, so Storm can answer it in the same tick. */
@Mixin(value = AttributeEvents.class, remap = false)
public abstract class AttributeEventsMixin {

    @Redirect(method = "apothCriticalStrike", remap = false,
            at = @At(value = "INVOKE", remap = false,
                    target = "Lnet/minecraftforge/event/entity/living/LivingHurtEvent;setAmount(F)V"))
    private void kaelosGems$reportCrit(LivingHurtEvent event, float amount) {
        float before = event.getAmount();
        event.setAmount(amount);
        if (amount > before) RunewordAbilities.attributeCrit(event.getEntity());
    }
}
