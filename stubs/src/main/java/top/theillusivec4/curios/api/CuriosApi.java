/* Stand-in for Curios' API, written from the mod's calls: each entity's equipped curios by slot id. */
package top.theillusivec4.curios.api;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandlerModifiable;
import top.theillusivec4.curios.api.event.CurioAttributeModifierEvent;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    private record Worn(ItemStack stack, Multimap<Attribute, AttributeModifier> modifiers) {}

    private static final Map<LivingEntity, Map<String, Worn>> EQUIPPED = new WeakHashMap<>();

    private CuriosApi() {}

    /** The entity's equipped curios, one handler slot per curio slot, in equip order; the client's player has its
        server player's, as Curios syncs them. */
    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        if (entity instanceof LocalPlayer local) entity = local.source;
        List<ItemStack> stacks = EQUIPPED.getOrDefault(entity, Map.of()).values().stream().map(Worn::stack).toList();
        IItemHandlerModifiable equipped = new IItemHandlerModifiable() {
            public int getSlots() { return stacks.size(); }

            public ItemStack getStackInSlot(int slot) { return stacks.get(slot); }
        };
        ICuriosItemHandler handler = () -> equipped;
        return LazyOptional.of(() -> handler);
    }

    /** Puts a stack in a curio slot (empty = take off): the old stack's modifiers come off, the new one's go on. */
    public static void setCurio(LivingEntity entity, String slot, ItemStack stack) {
        Map<String, Worn> slots = EQUIPPED.computeIfAbsent(entity, e -> new LinkedHashMap<>());
        Worn old = slots.remove(slot);
        if (old != null) entity.m_21204_().m_22161_(old.modifiers());
        if (stack.m_41619_()) return;
        Multimap<Attribute, AttributeModifier> modifiers = ArrayListMultimap.create();
        MinecraftForge.EVENT_BUS.post(new CurioAttributeModifierEvent(stack, slot, modifiers));
        entity.m_21204_().m_22178_(modifiers);
        slots.put(slot, new Worn(stack, modifiers));
    }
}
