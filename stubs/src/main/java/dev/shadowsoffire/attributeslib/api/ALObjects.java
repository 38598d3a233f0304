/* Stand-in for AttributesLib's ALObjects, written from the mod's calls: its attributes, registered at class init. */
package dev.shadowsoffire.attributeslib.api;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.ForgeRegistries;

public final class ALObjects {
    private ALObjects() {}

    public static final class Attributes {
        public static final Attribute CRIT_CHANCE = make("crit_chance", 0);
        public static final Attribute CRIT_DAMAGE = make("crit_damage", 1.5);
        public static final Attribute FIRE_DAMAGE = make("fire_damage", 0);
        public static final Attribute COLD_DAMAGE = make("cold_damage", 0);
        public static final Attribute LIFE_STEAL = make("life_steal", 0);
        public static final Attribute ARMOR_PIERCE = make("armor_pierce", 0);
        public static final Attribute DODGE_CHANCE = make("dodge_chance", 0);
        public static final Attribute MINING_SPEED = make("mining_speed", 1);
        public static final Attribute ARROW_DAMAGE = make("arrow_damage", 1);
        public static final Attribute ARROW_VELOCITY = make("arrow_velocity", 1);
        public static final Attribute OVERHEAL = make("overheal", 0);
        public static final Attribute GHOST_HEALTH = make("ghost_health", 0);
        public static final Attribute HEALING_RECEIVED = make("healing_received", 1);
        public static final Attribute PROT_PIERCE = make("prot_pierce", 0);

        private Attributes() {}

        private static Attribute make(String name, double base) {
            Attribute attribute = new Attribute("attribute.name.attributeslib." + name, base);
            // The attribute is registered as soon as Attributes is first loaded. AttributesLib
            // registers its attributes through Forge's registry events instead.
            ForgeRegistries.ATTRIBUTES.register(new ResourceLocation("attributeslib", name), attribute);
            return attribute;
        }
    }
}
