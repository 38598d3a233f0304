/* Stand-in for Apotheosis' adventure event handlers, written from the mod's calls: socketed gems' modifiers. */
package dev.shadowsoffire.apotheosis.adventure;

import dev.shadowsoffire.apotheosis.adventure.loot.LootCategory;
import dev.shadowsoffire.apotheosis.adventure.socket.SocketHelper;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class AdventureEvents {
    private AdventureEvents() {}

    @SubscribeEvent
    public static void socketModifiers(ItemAttributeModifierEvent e) {
        if (e.getItemStack().m_41619_()) return;
        SocketHelper.getGems(e.getItemStack()).addModifiers(LootCategory.forItem(e.getItemStack()), e.getSlotType(), e::addModifier);
    }
}
