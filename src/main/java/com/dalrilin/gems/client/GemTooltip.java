/*
 * Adds gem lines to item tooltips: a trophy line naming the bosses that drop the gem and its
 * chance, then a resonance line for gems that belong to a family. The resonance line compares the
 * worn count for the family's gem with the two configured thresholds, reading counts() from a
 * GemFamilies.count result cached for ten game ticks. value and format turn family amounts and
 * chances into the signed, rounded text that both lines use.
 */
package com.dalrilin.gems.client;

import com.dalrilin.gems.FamilyTable;
import com.dalrilin.gems.GemConfig;
import com.dalrilin.gems.GemFamilies;
import com.dalrilin.gems.KaelosGems;
import com.dalrilin.gems.TrophyTable;

import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemItem;

import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Tooltip lines for gem items: the bosses that drop the gem as a trophy, and the family resonance
 * bonus, either as the values it would give or, once enough of the family is worn, as the active bonus.
 *
 * Family data comes from {@link GemFamilies}, the thresholds from {@link GemConfig}.
 */
@Mod.EventBusSubscriber(modid = KaelosGems.MOD_ID, value = Dist.CLIENT)
public final class GemTooltip {

    /** Worn gem counts by family gem. */
    private static Map<String, Integer> cached;
    /**
     * Game time of the last refresh; counts() compares it with the current time to decide when
     * cached is stale.
     */
    private static long cachedAt;

    private GemTooltip() {
    }

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        // Check if this is a gem item
        if (!(event.getItemStack().m_41720_() instanceof GemItem)) return;

        ResourceLocation id = GemItem.getGem(event.getItemStack()).getId();

        // Bosses that drop this gem as a trophy, if any.
        trophy(event, GemFamilies.nameOf(id));

        FamilyTable.Family family = GemFamilies.familyOf(id);
        // No resonance line for gems outside a family or when resonance is disabled.
        if (family == null) return;
        if (!GemConfig.resonance()) return;

        int first = GemConfig.resonanceFirst();
        int second = GemConfig.resonanceSecond();

        Map<String, Integer> counts = counts();
        int worn = counts.getOrDefault(family.gem(), 0);

        // With thresholds 3 and 5 and two gems worn, the line lists the atFirst() value at 3 and the
        // atSecond() value at 5; from three worn on, it shows the amount family.amount gives for the
        // actual worn count.
        Component line = worn >= first
                ? Component.m_237110_("tooltip.kaelos_gems.resonance.active", worn,
                value(family, family.amount(worn, first, second)))
                : Component.m_237110_("tooltip.kaelos_gems.resonance",
                value(family, family.atFirst()), first, value(family, family.atSecond()), second);
        event.getToolTip().add(line.m_6881_()
                .m_130940_(ChatFormatting.AQUA));
    }

    /** Names the bosses that drop this gem as a trophy and the drop chance. */
    private static void trophy(ItemTooltipEvent event, String gem) {
        TrophyTable.Trophy trophy = gem == null ? null : TrophyTable.BY_GEM.get(gem);
        if (trophy == null) return;

        MutableComponent bosses = Component.m_237119_();
        for (String boss : trophy.bosses()) {
            if (!bosses.m_7360_().isEmpty()) bosses.m_130946_(" / ");
            // Boss ids become translation keys by swapping the colon, so "minecraft:wither" reads
            // entity.minecraft.wither; every name after the first is preceded by " / ".
            bosses.m_7220_(Component.m_237115_("entity." + boss.replace(':', '.')));
        }
        event.getToolTip().add(Component.m_237110_("tooltip.kaelos_gems.trophy", bosses,
                format(trophy.chance() * 100) + "%").m_130940_(ChatFormatting.GOLD));
    }

    /** Worn gem counts, refreshed every ten game ticks rather than walking the inventory per hover. */
    private static Map<String, Integer> counts() {
        Minecraft client = Minecraft.m_91087_();
        Player player = client.f_91074_;
        // Without a player or level, an empty map is returned and not cached, so the worn count
        // reads as 0.
        if (player == null || client.f_91073_ == null) return Map.of();
        long now = client.f_91073_.m_46467_();
        // The count is refreshed when nothing is cached, when ten ticks have passed, or when time
        // has gone backwards. Example: cached at 100, times 101 to 109 reuse it and 110 recounts;
        // a time of 50 after a world change recounts at once.
        if (cached == null || now - cachedAt >= 10 || now < cachedAt) {
            cached = GemFamilies.count(player);
            cachedAt = now;
        }
        return cached;
    }

    /** "+amount attribute": percent families get a % sign, multiplicative amounts are scaled by 100. */
    static Component value(FamilyTable.Family family, double amount) {
        // Percent families show amount*100 with a percent sign (0.25 gives +25%). Otherwise
        // ADDITION shows the raw amount (2.0 gives +2), and other operations show amount*100 with
        // no sign (0.5 gives +50).
        String number = family.percent()
                ? format(amount * 100) + "%"
                : format(family.operation() == AttributeModifier.Operation.ADDITION
                ? amount : amount * 100);
        Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation(family.attribute()));
        // An id missing from the registry falls back to the raw id text.
        Component stat = attribute == null
                ? Component.m_237113_(family.attribute())
                : Component.m_237115_(attribute.m_22087_());
        return Component.m_237113_("+" + number + " ").m_7220_(stat);
    }

    static String format(double v) {
        // Values are rounded to two places first: 0.125 becomes 12.5, rounds to 13 and prints "0.13".
        // Whole results print without a decimal point (25.0, or 7.000000000000001, gives "25" or "7").
        double r = Math.round(v * 100) / 100.0;
        return r == Math.rint(r) ? String.valueOf((long) r) : String.valueOf(r);
    }
}
