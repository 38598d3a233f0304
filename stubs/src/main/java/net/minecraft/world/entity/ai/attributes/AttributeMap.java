/* Stand-in for Minecraft's AttributeMap, written from the mod's calls. */
package net.minecraft.world.entity.ai.attributes;

import com.google.common.collect.Multimap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraftforge.registries.ForgeRegistries;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    /** One instance for every registered attribute, at its default value. */
    public AttributeMap() {
        // Minecraft's map holds only the attributes the entity type's supplier defines, not every
        // registered one.
        for (Attribute attribute : ForgeRegistries.ATTRIBUTES.getValues()) instances.put(attribute, new AttributeInstance(attribute));
    }

    public AttributeInstance m_22146_(Attribute attribute) { return instances.get(attribute); }

    public boolean m_22171_(Attribute attribute) { return instances.containsKey(attribute); }

    public double m_22181_(Attribute attribute) { return instances.get(attribute).m_22135_(); }

    public void m_22178_(Multimap<Attribute, AttributeModifier> modifiers) {
        modifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = instances.get(attribute);
            if (instance != null) {
                instance.m_22130_(modifier);
                instance.m_22118_(modifier);
            }
        });
    }

    public void m_22161_(Multimap<Attribute, AttributeModifier> modifiers) {
        modifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = instances.get(attribute);
            if (instance != null) instance.m_22130_(modifier);
        });
    }
}
