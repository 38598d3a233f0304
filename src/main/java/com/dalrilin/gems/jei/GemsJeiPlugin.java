/*
 * Registers a JEI plugin that attaches three translated information lines to every gem stack this
 * mod defines, filtering JEI's full ingredient list and adding all the info pages in one call.
 */
package com.dalrilin.gems.jei;

import com.dalrilin.gems.KaelosGems;

import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemItem;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

@JeiPlugin
public class GemsJeiPlugin implements IModPlugin {

    private static final ResourceLocation UID = new ResourceLocation(KaelosGems.MOD_ID, "jei");

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Keeps only GemItem stacks whose gem id carries the kaelos_gems string, so gems from
        // other sources get no page.
        List<ItemStack> gems = registration.getIngredientManager().getAllItemStacks().stream()
                .filter(stack -> stack.m_41720_() instanceof GemItem)
                .filter(stack -> KaelosGems.MOD_ID.equals(GemItem.getGem(stack).getId().m_135827_()))
                .toList();
        // Skips registration entirely when no stack matches.
        if (gems.isEmpty()) return;

        registration.addItemStackInfo(gems,
                Component.m_237115_("jei.kaelos_gems.info.1"),
                Component.m_237115_("jei.kaelos_gems.info.2"),
                Component.m_237115_("jei.kaelos_gems.info.3"));
    }
}
