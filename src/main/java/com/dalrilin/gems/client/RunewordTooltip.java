/*
 * Adds runeword lines to tooltips when runewords are enabled in GemConfig. A gem item gets one
 * line listing every runeword that uses it. Any other item is read through Runewords as its list
 * of socketed gems. It then shows either its finished word with that word's description, or up to
 * HINTS words its gems have started. Each hint names either the socket count the word needs or the
 * gems still missing, and every name is a translation key built from a word or gem id.
 */
package com.dalrilin.gems.client;

import com.dalrilin.gems.GemConfig;
import com.dalrilin.gems.GemFamilies;
import com.dalrilin.gems.KaelosGems;
import com.dalrilin.gems.RunewordTable;
import com.dalrilin.gems.RunewordTable.Word;
import com.dalrilin.gems.Runewords;

import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemItem;

import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

/**
 * Runeword hints in tooltips.
 *
 * On a gem: every runeword it is part of.
 *
 * On any other item: the finished runeword and what it does, or else up to two runewords the
 * socketed gems have started, with the sockets or gems still needed.
 */
@Mod.EventBusSubscriber(modid = KaelosGems.MOD_ID, value = Dist.CLIENT)
public final class RunewordTooltip {

    /** How many "next runeword" lines an item shows. */
    private static final int HINTS = 2;

    private RunewordTooltip() {
    }

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        if (!GemConfig.runewords()) return;
        ItemStack stack = event.getItemStack();
        if (stack.m_41720_() instanceof GemItem) {
            gem(event, GemFamilies.nameOf(GemItem.getGem(stack).getId()));
        } else {
            item(event, stack);
        }
    }

    private static void item(ItemTooltipEvent event, ItemStack stack) {
        List<String> gems = Runewords.gems(stack);
        // Empty sockets are null entries; with no gem socketed there is nothing to hint.
        if (gems.isEmpty() || gems.stream().allMatch(Objects::isNull)) return;

        Word word = Runewords.word(stack);
        if (word != null) {
            event.getToolTip().add(Component.m_237110_("tooltip.kaelos_gems.runeword",
                            Component.m_237115_("runeword.kaelos_gems." + word.id()))
                    .m_130940_(ChatFormatting.GOLD));
            // A finished runeword: show what it does.
            event.getToolTip().add(Runewords.description(word)
                    .m_130940_(ChatFormatting.YELLOW));
            // Returning here means a finished item never also shows progress hints.
            return;
        }

        // Up to HINTS runewords that fit this item and that the socketed gems have started but not finished.
        int shown = 0;
        for (Word next : RunewordTable.ALL) {
            // Once two hints are shown the loop keeps running but adds nothing, so the hints are
            // the first two matches in RunewordTable.ALL order.
            if (shown >= HINTS || !Runewords.possible(next, stack)) continue;
            int done = Runewords.matched(next, gems);
            // A done count of 0 means not started, and done equal to the gem count means complete,
            // so only words in between are hinted; a 3-gem word with 1 gem matched passes.
            if (done == 0 || done >= next.gems().size()) continue;

            // gems.size() counts empty sockets too, so it is the socket count. With 2 sockets and
            // a 3-gem word, the line asks for 3 sockets; with 3 or more sockets, it lists the
            // missing gems.
            Component name = Component.m_237115_("runeword.kaelos_gems." + next.id());
            // Too few sockets: name the socket count needed; otherwise list the missing gems.
            Component line = gems.size() < next.gems().size()
                    ? Component.m_237110_("tooltip.kaelos_gems.runeword.sockets", name,
                            next.gems().size())
                    : Component.m_237110_("tooltip.kaelos_gems.runeword.next", name, missingNames(next, gems));
            event.getToolTip().add(line.m_6881_().m_130940_(ChatFormatting.DARK_AQUA));
            shown++;
        }
    }

    /** The names of the gems still missing from a runeword. */
    private static Component missingNames(Word word, List<String> gems) {
        MutableComponent names = Component.m_237119_();
        // Gem names are separated by commas, with no separator before the first.
        for (String gem : Runewords.missing(word, gems)) {
            if (!names.m_7360_().isEmpty()) names.m_130946_(", ");
            names.m_7220_(Component.m_237115_("runeword.kaelos_gems.gem." + gem));
        }
        return names;
    }

    private static void gem(ItemTooltipEvent event, String gem) {
        // A null gem name adds nothing.
        if (gem == null) return;
        MutableComponent words = Component.m_237119_();
        for (Word word : RunewordTable.ALL) {
            // Words are listed in RunewordTable.ALL order, and only those whose gem list contains
            // this exact name.
            if (!word.gems().contains(gem)) continue;
            // Runewords that need another mod are only listed when that mod is loaded.
            if (word.requires() != null && !ModList.get().isLoaded(word.requires())) continue;
            if (!words.m_7360_().isEmpty()) words.m_130946_(", ");
            words.m_7220_(Component.m_237115_("runeword.kaelos_gems." + word.id()));
        }
        // No line is added when no word uses the gem or when every such word needs a mod that is
        // not loaded.
        if (words.m_7360_().isEmpty()) return;
        event.getToolTip().add(Component.m_237110_("tooltip.kaelos_gems.runeword.part", words)
                .m_130940_(ChatFormatting.DARK_AQUA));
    }
}
