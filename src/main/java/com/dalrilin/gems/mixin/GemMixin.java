package com.dalrilin.gems.mixin;

import com.dalrilin.gems.IronsApothicCompat;
import com.dalrilin.gems.KaelosGems;

import dev.shadowsoffire.apotheosis.loot.LootCategory;
import dev.shadowsoffire.apotheosis.socket.gem.Gem;
import dev.shadowsoffire.apotheosis.socket.gem.Purity;
import dev.shadowsoffire.apotheosis.socket.gem.bonus.GemBonus;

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

    /**
     * Injected at the head and cancellable, so setting a return value skips the original lookup.
     */
    @Inject(method = "getBonus(Ldev/shadowsoffire/apotheosis/loot/LootCategory;" +
                    "Ldev/shadowsoffire/apotheosis/socket/gem/Purity;)Ljava/util/Optional;",
            at = @At("HEAD"), cancellable = true, remap = false)
    private void kaelos_gems$answerTheirCategories(LootCategory category, Purity purity,
                                                   CallbackInfoReturnable<Optional<GemBonus>> cir) {
        // Cheap check first: null unless Iron's Apothic is loaded and the category is one of
        // theirs.
        LootCategory own = IronsApothicCompat.ownFor(category);
        if (own == null) return;

        Gem self = (Gem) (Object) this;
        ResourceLocation id = self.getId();
        // Only this mod's gems are redirected; other gems keep their own answers.
        if (id == null || !KaelosGems.MOD_ID.equals(id.getNamespace())) return;

        // The recursive call ends after one level, because ownFor returns null for our own
        // categories.
        cir.setReturnValue(self.getBonus(own, purity));
    }
}
