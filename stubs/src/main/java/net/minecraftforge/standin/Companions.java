/* Stand-in host machinery: the always-present mods' listeners and the companion mods' content (Iron's Spellbooks,
   Curios, Iron's Apothic, Ars Nouveau), for the mods present. */
package net.minecraftforge.standin;

import dev.shadowsoffire.apotheosis.adventure.AdventureEvents;
import dev.shadowsoffire.apotheosis.adventure.loot.LootCategory;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemItem;
import dev.shadowsoffire.attributeslib.impl.AttributeEvents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public final class Companions {
    /** Iron's Spellbooks' ice magic damage type. */
    public static final ResourceKey<DamageType> ICE_MAGIC = ResourceKey.m_135785_(Registries.f_268580_,
            new ResourceLocation("irons_spellbooks", "ice_magic"));
    public static final Item SPELL_BOOK = new Item(), STAFF = new Item(), RING = new Item();

    private Companions() {}

    public static void register() {
        MinecraftForge.EVENT_BUS.register(AdventureEvents.class);
        MinecraftForge.EVENT_BUS.register(new AttributeEvents());
        ForgeRegistries.ITEMS.register(new ResourceLocation("apotheosis", "gem"), GemItem.GEM);
        ModList mods = ModList.get();
        if (mods.isLoaded("irons_spellbooks")) {
            attribute("irons_spellbooks", "max_mana", 100);
            for (String name : new String[]{"spell_power", "spell_resist", "fire_spell_power", "ice_spell_power",
                    "blood_spell_power", "holy_spell_power", "cooldown_reduction"}) attribute("irons_spellbooks", name, 1);
            item("irons_spellbooks:spell_book", SPELL_BOOK, "curios:spellbook");
            item("irons_spellbooks:staff", STAFF, "irons_spellbooks:staff");
        }
        if (mods.isLoaded("curios")) item("curios:ring", RING, "curios:ring");
        if (mods.isLoaded("irons_apothic")) {
            TagKey<Item> books = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("curios", "spellbook"));
            TagKey<Item> staves = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("irons_spellbooks", "staff"));
            LootCategory.register(LootCategory.NONE, "irons_apothic:spellbook", s -> s.m_204117_(books), new EquipmentSlot[]{EquipmentSlot.FEET});
            LootCategory.register(LootCategory.NONE, "irons_apothic:staff", s -> s.m_204117_(staves), new EquipmentSlot[]{EquipmentSlot.MAINHAND});
        }
        if (mods.isLoaded("ars_nouveau")) {
            for (String name : new String[]{"max_mana", "spell_damage", "warding"}) attribute("ars_nouveau", "ars_nouveau.perk." + name, 0);
        }
    }

    private static void attribute(String ns, String name, double base) {
        ForgeRegistries.ATTRIBUTES.register(new ResourceLocation(ns, name), new Attribute("attribute.name." + ns + "." + name, base));
    }

    private static void item(String id, Item item, String tag) {
        ForgeRegistries.ITEMS.register(new ResourceLocation(id), item);
        Tags.add(new ResourceLocation(tag), item);
    }
}
