/* Stand-in for Minecraft's Items, written from the mod's calls. */
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only eight items exist here, built without the tiers, materials and properties Minecraft gives
 * them.
 */
public class Items {
    public static final Item AIR = register("air", new Item());
    public static final Item f_42388_ = register("diamond_sword", new SwordItem());
    public static final Item f_42411_ = register("bow", new ProjectileWeaponItem());
    public static final Item f_42472_ = register("diamond_helmet", new ArmorItem(ArmorItem.Type.HELMET));
    public static final Item f_42473_ = register("diamond_chestplate", new ArmorItem(ArmorItem.Type.CHESTPLATE));
    public static final Item f_42475_ = register("diamond_boots", new ArmorItem(ArmorItem.Type.BOOTS));
    public static final Item f_42740_ = register("shield", new ShieldItem());
    public static final Item f_42390_ = register("diamond_pickaxe", new PickaxeItem());

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
