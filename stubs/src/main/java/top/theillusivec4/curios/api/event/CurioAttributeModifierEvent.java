/* Stand-in for Curios' CurioAttributeModifierEvent, written from the mod's calls. */
package top.theillusivec4.curios.api.event;

import com.google.common.collect.Multimap;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

/**
 * The modifier map is shared by reference, so addModifier and removeModifier change the poster's
 * own map directly.
 */
public class CurioAttributeModifierEvent extends Event {
    private final ItemStack stack;
    private final String identifier;
    private final Multimap<Attribute, AttributeModifier> modifiers;

    public CurioAttributeModifierEvent(ItemStack stack, String identifier, Multimap<Attribute, AttributeModifier> modifiers) {
        this.stack = stack;
        this.identifier = identifier;
        this.modifiers = modifiers;
    }

    public ItemStack getItemStack() { return stack; }

    public String getIdentifier() { return identifier; }

    public Multimap<Attribute, AttributeModifier> getModifiers() { return modifiers; }

    public boolean addModifier(Attribute attribute, AttributeModifier modifier) { return modifiers.put(attribute, modifier); }

    public boolean removeModifier(Attribute attribute, AttributeModifier modifier) { return modifiers.remove(attribute, modifier); }
}
