/* Stand-in host machinery: JEI's plugin discovery and registration with the ingredient list. */
package net.minecraftforge.standin;

import dev.shadowsoffire.apotheosis.adventure.loot.LootRarity;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.Gem;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemItem;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemRegistry;
import java.util.ArrayList;
import java.util.List;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IIngredientManager;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class Jei {
    public record Info(List<ItemStack> stacks, List<Component> lines) {}

    /** Info pages added by the plugins, in registration order. */
    public static final List<Info> INFO = new ArrayList<>();

    private Jei() {}

    /** Every registered item as a stack; the gem item as one stack per gem and rarity. */
    public static List<ItemStack> ingredients() {
        List<ItemStack> all = new ArrayList<>();
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            if (!(item instanceof GemItem)) all.add(new ItemStack(item));
        }
        for (Gem gem : GemRegistry.INSTANCE.getValues()) {
            for (LootRarity r : LootRarity.values()) if (r.isAtLeast(gem.getMinRarity()) && gem.getMaxRarity().isAtLeast(r)) all.add(GemRegistry.createGemStack(gem, r));
        }
        return all;
    }

    /** Runs registerRecipes of each @JeiPlugin class among the given ones. */
    public static void load(Iterable<Class<?>> classes) throws ReflectiveOperationException {
        IIngredientManager manager = Jei::ingredients;
        IRecipeRegistration registration = new IRecipeRegistration() {
            public IIngredientManager getIngredientManager() { return manager; }

            public void addItemStackInfo(List<ItemStack> stacks, Component... lines) { INFO.add(new Info(List.copyOf(stacks), List.of(lines))); }
        };
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(JeiPlugin.class) && IModPlugin.class.isAssignableFrom(c)) {
                ((IModPlugin) c.getDeclaredConstructor().newInstance()).registerRecipes(registration);
            }
        }
    }
}
