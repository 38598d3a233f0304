/* Stand-in for Apotheosis' SocketedGems, written from the mod's calls. */
package dev.shadowsoffire.apotheosis.adventure.socket;

import dev.shadowsoffire.apotheosis.adventure.loot.LootCategory;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemInstance;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemItem;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.stream.Stream;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/** The gems of one item, one per socket, empty sockets included. */
public class SocketedGems extends AbstractList<GemInstance> {
    private final List<GemInstance> gems;

    public SocketedGems(List<GemInstance> gems) { this.gems = List.copyOf(gems); }

    @Override
    public GemInstance get(int index) { return gems.get(index); }

    @Override
    public int size() { return gems.size(); }

    public Stream<GemInstance> streamValidGems() { return gems.stream().filter(GemInstance::isValid); }

    /** Feeds each valid gem's modifier for the category to the sink, when the slot is one of the category's. */
    public void addModifiers(LootCategory cat, EquipmentSlot slot, BiConsumer<Attribute, AttributeModifier> sink) {
        if (!Arrays.asList(cat.getSlots()).contains(slot)) return;
        streamValidGems().forEach(g -> {
            UUID id = GemItem.getUUIDs(g.gemStack()).get(0);
            g.gem().get().getBonus(cat, g.rarity().get()).ifPresent(b -> b.addModifiers(g.rarity().get(), id, sink));
        });
    }

    public float onHurt(DamageSource source, LivingEntity target, float amount) {
        for (GemInstance g : gems) if (g.isValid()) amount = g.bonus().get().onHurt(source, target, amount);
        return amount;
    }

    public float onShieldBlock(LivingEntity entity, DamageSource source, float amount) {
        for (GemInstance g : gems) if (g.isValid()) amount = g.bonus().get().onShieldBlock(entity, source, amount);
        return amount;
    }
}
