/*
 * Stops inert socketed gems from taking effect by hooking the gem reads on SocketedGems: the
 * returned stream of valid gems gets an extra filter, and the isValid checks inside onHurt and
 * onShieldBlock are replaced by a combined check. Both paths leave the decision to
 * UniqueGems.inert, given the owning socket set.
 */
package com.dalrilin.gems.mixin;

import com.dalrilin.gems.UniqueGems;

import dev.shadowsoffire.apotheosis.adventure.socket.SocketedGems;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemInstance;

import java.util.stream.Stream;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Gates every valid-gem read on a socketed set: the stream from streamValidGems is
 *  filtered, and the isValid checks in onHurt and onShieldBlock are redirected.
 *  Inert gems stay physically socketed — only their effects stop. */
@Mixin(value = SocketedGems.class, remap = false)
public abstract class SocketedGemsMixin {

    @Inject(method = "streamValidGems", at = @At("RETURN"), cancellable = true, remap = false)
    private void kaelosGems$dropRepeats(CallbackInfoReturnable<Stream<GemInstance>> cir) {
        SocketedGems self = (SocketedGems) (Object) this;
        // The filter is chained onto the original stream, so inert runs per gem only when a caller
        // consumes it.
        cir.setReturnValue(cir.getReturnValue().filter(gem -> !UniqueGems.inert(self, gem)));
    }

    /**
     * require = 2 makes loading fail unless both methods contain the isValid call.
     */
    @Redirect(method = {"onHurt", "onShieldBlock"}, require = 2, remap = false,
            at = @At(value = "INVOKE", remap = false,
                    target = "Ldev/shadowsoffire/apotheosis/adventure/socket/gem/GemInstance;isValid()Z"))
    private boolean kaelosGems$validOnce(GemInstance gem) {
        // isValid runs first, so inert is only asked about gems that are already valid.
        return gem.isValid() && !UniqueGems.inert((SocketedGems) (Object) this, gem);
    }
}
