/* Stand-in for Apotheosis' SocketHelper, written from the mod's calls: sockets and gem stacks live in the item's tag. */
package dev.shadowsoffire.apotheosis.adventure.socket;

import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemInstance;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public final class SocketHelper {
    private static final String SOCKETS = "apoth.sockets", GEMS = "apoth.gems";

    private SocketHelper() {}

    public static int getSockets(ItemStack stack) {
        Object sockets = read(stack, SOCKETS);
        return sockets == null ? 0 : (Integer) sockets;
    }

    public static void setSockets(ItemStack stack, int sockets) {
        stack.getOrCreateTag().put(SOCKETS, sockets);
    }

    /** One instance per socket, in socket order; empty sockets hold an invalid instance. */
    @SuppressWarnings("unchecked")
    public static SocketedGems getGems(ItemStack stack) {
        int sockets = getSockets(stack);
        List<ItemStack> stacks = (List<ItemStack>) read(stack, GEMS);
        List<GemInstance> gems = new ArrayList<>();
        for (int i = 0; i < sockets; i++) {
            gems.add(GemInstance.socketed(stack, stacks != null && i < stacks.size() ? stacks.get(i) : ItemStack.f_41583_));
        }
        return new SocketedGems(gems);
    }

    public static void setGems(ItemStack stack, SocketedGems gems) {
        stack.getOrCreateTag().put(GEMS, gems.stream().map(GemInstance::gemStack).toList());
    }

    private static Object read(ItemStack stack, String key) {
        return stack.getTag() == null ? null : stack.getTag().get(key);
    }
}
