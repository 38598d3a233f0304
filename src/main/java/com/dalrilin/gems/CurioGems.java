/*
 * Walks the stacks a player wears in Curios slots. Callers check that Curios is loaded before
 * calling, so this class and the Curios types it names never load without it.
 */
package com.dalrilin.gems;

import java.util.function.Consumer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;
import top.theillusivec4.curios.api.CuriosApi;

/**
 * Hands every equipped curio's stack, empty slots included, to a consumer.
 */
public final class CurioGems {
    private CurioGems() {}

    public static void forEach(Player player, Consumer<ItemStack> action) {
        CuriosApi.getCuriosInventory(player).ifPresent(inventory -> {
            IItemHandlerModifiable curios = inventory.getEquippedCurios();
            for (int slot = 0; slot < curios.getSlots(); slot++) {
                action.accept(curios.getStackInSlot(slot));
            }
        });
    }
}
