/* Stand-in for Apotheosis' GemBonus (its attribute bonus), written from the mod's calls. */
package dev.shadowsoffire.apotheosis.adventure.socket.gem.bonus;

import dev.shadowsoffire.apotheosis.adventure.loot.LootCategory;
import dev.shadowsoffire.apotheosis.adventure.loot.LootRarity;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/** An "apotheosis:attribute" bonus: one attribute modifier whose amount depends on the rarity. */
public class GemBonus {
    private final Set<LootCategory> categories;
    private final Attribute attribute;
    private final AttributeModifier.Operation operation;
    private final Map<LootRarity, Float> values;

    /**
     * This stub's GemBonus is a concrete attribute bonus. In Apotheosis, GemBonus is an abstract
     * base that several bonus kinds extend.
     */
    public GemBonus(Set<LootCategory> categories, Attribute attribute, AttributeModifier.Operation operation, Map<LootRarity, Float> values) {
        this.categories = categories;
        this.attribute = attribute;
        this.operation = operation;
        this.values = values;
    }

    public boolean supports(LootCategory cat) { return categories.contains(cat); }

    public boolean supports(LootRarity rarity) { return values.containsKey(rarity); }

    public void addModifiers(LootRarity rarity, UUID id, BiConsumer<Attribute, AttributeModifier> sink) {
        sink.accept(attribute, new AttributeModifier(id, "apotheosis:gem_bonus", values.get(rarity), operation));
    }

    /** Attribute bonuses leave the damage as it is. */
    public float onHurt(DamageSource source, LivingEntity target, float amount) { return amount; }

    public float onShieldBlock(LivingEntity entity, DamageSource source, float amount) { return amount; }
}
