/*
 * Reports crits from the crit-chance attribute to RunewordAbilities. The attribute library raises
 * a blow to a critical one inside its LivingHurtEvent listener by setting the hurt amount; the
 * hook runs right after that call, so only blows it raised are reported.
 */
package com.dalrilin.gems.mixin;

import com.dalrilin.gems.RunewordAbilities;

import dev.shadowsoffire.attributeslib.impl.AttributeEvents;

import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Latches the target of each attribute crit, so Storm can answer it in the same tick. */
@Mixin(value = AttributeEvents.class, remap = false)
public abstract class AttributeEventsMixin {

    @Inject(method = "apothCriticalStrike", remap = false,
            at = @At(value = "INVOKE", shift = At.Shift.AFTER, remap = false,
                    target = "Lnet/minecraftforge/event/entity/living/LivingHurtEvent;setAmount(F)V"))
    private static void kaelosGems$reportCrit(LivingHurtEvent event, CallbackInfo ci) {
        RunewordAbilities.attributeCrit(event.getEntity());
    }
}
