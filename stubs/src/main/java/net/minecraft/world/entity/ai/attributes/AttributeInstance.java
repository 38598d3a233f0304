/* Stand-in for Minecraft's AttributeInstance, written from the mod's calls. */
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double base;

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.base = attribute.m_22082_();
    }

    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }

    public void m_22120_(UUID id) { modifiers.remove(id); }

    public void m_22130_(AttributeModifier modifier) { modifiers.remove(modifier.m_22209_()); }

    public void m_22118_(AttributeModifier modifier) { modifiers.put(modifier.m_22209_(), modifier); }

    public void m_22100_(double base) { this.base = base; }

    public double m_22115_() { return base; }

    public Set<AttributeModifier> m_22122_() { return new LinkedHashSet<>(modifiers.values()); }

    /** Base plus ADDITION amounts; then + that sum x each MULTIPLY_BASE; then x (1 + each MULTIPLY_TOTAL). */
    public double m_22135_() {
        double sum = base;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.ADDITION) sum += m.m_22218_();
        double value = sum;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) value += sum * m.m_22218_();
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) value *= 1 + m.m_22218_();
        // Returned unclamped, where Minecraft passes the result through the attribute's range, so
        // values such as max health stay within their bounds.
        return value;
    }
}
