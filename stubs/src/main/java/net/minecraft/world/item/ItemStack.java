/* Stand-in for Minecraft's ItemStack, written from the mod's calls. */
package net.minecraft.world.item;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.standin.Tags;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean m_41619_() { return this == f_41583_ || item == Items.AIR || count <= 0; }

    public Item m_41720_() { return m_41619_() ? Items.AIR : item; }

    public int m_41613_() { return m_41619_() ? 0 : count; }

    public boolean m_204117_(TagKey<Item> tag) { return Tags.has(tag, m_41720_()); }

    public boolean canPerformAction(ToolAction action) { return m_41720_().canPerformAction(this, action); }

    public CompoundTag getTag() { return tag; }

    public CompoundTag getOrCreateTag() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.copy();
        copy.enchantments.putAll(enchantments);
        return copy;
    }

    public Component m_41786_() { return m_41720_().m_7626_(this); }

    /** The stack's modifiers for a slot, as ItemAttributeModifierEvent's listeners build them. */
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
        // The map starts empty here, unlike Minecraft, which first adds the item's own modifiers
        // or the tag's, so here only event listeners add any.
        return ForgeHooks.getAttributeModifiers(this, slot, LinkedHashMultimap.create());
    }

    /**
     * Enchantments are kept apart from the tag here, unlike Minecraft, which writes them into it.
     */
    public void m_41663_(Enchantment enchantment, int level) { enchantments.put(enchantment, level); }

    public Map<Enchantment, Integer> getAllEnchantments() { return enchantments; }

    @Override
    public String toString() { return m_41613_() + " " + m_41720_(); }
}
