/*
 * Intercepts Gem.getBonus before its body runs. When the requested category maps to one of ours
 * and the gem belongs to this mod, it cancels the call and returns the bonus for our category. In
 * every other case the original lookup runs unchanged.
 */
package com.dalrilin.gems.mixin;

import com.dalrilin.gems.IronsApothicCompat;
import com.dalrilin.gems.KaelosGems;

import dev.shadowsoffire.apotheosis.adventure.loot.LootCategory;
import dev.shadowsoffire.apotheosis.adventure.loot.LootRarity;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.Gem;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemRegistry;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.bonus.GemBonus;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets this mod's gems answer the categories Iron's Apothic registers, by
 * returning the bonus for the matching category of ours instead.
 */
@Mixin(value = Gem.class, remap = false)
public abstract class GemMixin {

    @Inject(method = "getBonus(Ldev/shadowsoffire/apotheosis/adventure/loot/LootCategory;" +
                    "Ldev/shadowsoffire/apotheosis/adventure/loot/LootRarity;)Ljava/util/Optional;",
            at = @At("HEAD"), cancellable = true, remap = false)
    private void kaelosGems$answerTheirCategories(LootCategory category, LootRarity rarity,
                                                  CallbackInfoReturnable<Optional<GemBonus>> cir) {
        LootCategory own = IronsApothicCompat.ownFor(category);
        if (own == null) return;

        // The double cast is needed because the mixin class is not a Gem at compile time, though
        // at runtime this is the Gem instance.
        Gem self = (Gem) (Object) this;
        ResourceLocation id = GemRegistry.INSTANCE.getKey(self);
        // A gem with no registry key, or whose key's m_135827_ differs from this mod's id, keeps
        // its own lookup.
        if (id == null || !KaelosGems.MOD_ID.equals(id.m_135827_())) return;

        // This nested call enters the hook again and reaches the original body as long as ownFor
        // returns null for our category.
        cir.setReturnValue(self.getBonus(own, rarity));
    }
}
