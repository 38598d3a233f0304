/* Stand-in for Apotheosis' LootCategory, written from the mod's calls. */
package dev.shadowsoffire.apotheosis.adventure.loot;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.registries.ForgeRegistries;

public final class LootCategory {
    private static final Map<String, LootCategory> BY_ID = new LinkedHashMap<>();
    private static final EquipmentSlot[] MAIN = {EquipmentSlot.MAINHAND};

    public static final LootCategory NONE = new LootCategory("none", s -> false, new EquipmentSlot[0]);
    public static final LootCategory SWORD = register(NONE, "sword", s -> s.m_41720_() instanceof SwordItem, MAIN);
    public static final LootCategory HEAVY_WEAPON = register(NONE, "heavy_weapon", s -> s.m_41720_() instanceof AxeItem, MAIN);
    public static final LootCategory TRIDENT = register(NONE, "trident", s -> is(s, "minecraft:trident"), MAIN);
    public static final LootCategory CROSSBOW = register(NONE, "crossbow", s -> is(s, "minecraft:crossbow"), MAIN);
    public static final LootCategory BOW = register(NONE, "bow", s -> s.m_41720_() instanceof ProjectileWeaponItem, MAIN);
    public static final LootCategory PICKAXE = register(NONE, "pickaxe", s -> s.m_41720_() instanceof PickaxeItem, MAIN);
    public static final LootCategory SHOVEL = register(NONE, "shovel", s -> String.valueOf(id(s)).endsWith("shovel"), MAIN);
    public static final LootCategory HELMET = armor("helmet", EquipmentSlot.HEAD);
    public static final LootCategory CHESTPLATE = armor("chestplate", EquipmentSlot.CHEST);
    public static final LootCategory LEGGINGS = armor("leggings", EquipmentSlot.LEGS);
    public static final LootCategory BOOTS = armor("boots", EquipmentSlot.FEET);
    public static final LootCategory SHIELD = register(NONE, "shield", s -> s.canPerformAction(ToolActions.SHIELD_BLOCK),
            new EquipmentSlot[]{EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND});

    private final String name;
    private final Predicate<ItemStack> matcher;
    private final EquipmentSlot[] slots;

    private LootCategory(String name, Predicate<ItemStack> matcher, EquipmentSlot[] slots) {
        this.name = name;
        this.matcher = matcher;
        this.slots = slots;
    }

    /** Adds a category after those already registered; forItem asks them in that order. */
    public static LootCategory register(LootCategory before, String name, Predicate<ItemStack> matcher, EquipmentSlot[] slots) {
        // The before argument is ignored, so forItem tests categories in plain registration order,
        // whereas Apotheosis inserts the new category ahead of before.
        if (BY_ID.containsKey(name)) throw new IllegalArgumentException("Duplicate loot category " + name);
        LootCategory cat = new LootCategory(name, matcher, slots);
        BY_ID.put(name, cat);
        return cat;
    }

    public static LootCategory byId(String name) { return BY_ID.get(name); }

    public static LootCategory forItem(ItemStack stack) {
        if (stack.m_41619_()) return NONE;
        for (LootCategory cat : BY_ID.values()) if (cat.matcher.test(stack)) return cat;
        return NONE;
    }

    public String getName() { return name; }

    public EquipmentSlot[] getSlots() { return slots; }

    public boolean isNone() { return this == NONE; }

    @Override
    public String toString() { return name; }

    private static LootCategory armor(String type, EquipmentSlot slot) {
        return register(NONE, type, s -> s.m_41720_() instanceof ArmorItem a && a.m_266204_().name().equalsIgnoreCase(type),
                new EquipmentSlot[]{slot});
    }

    private static ResourceLocation id(ItemStack s) { return ForgeRegistries.ITEMS.getKey(s.m_41720_()); }

    private static boolean is(ItemStack s, String id) { return new ResourceLocation(id).equals(id(s)); }
}
