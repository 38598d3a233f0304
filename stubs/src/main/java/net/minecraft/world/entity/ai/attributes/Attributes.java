/* Stand-in for Minecraft's Attributes, written from the mod's calls. */
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Attributes {
    public static final Attribute f_22276_ = register("minecraft", "generic.max_health", 20.0);
    public static final Attribute f_22278_ = register("minecraft", "generic.knockback_resistance", 0.0);
    public static final Attribute f_22279_ = register("minecraft", "generic.movement_speed", 0.7);
    public static final Attribute ATTACK_DAMAGE = register("minecraft", "generic.attack_damage", 2.0);
    public static final Attribute ATTACK_KNOCKBACK = register("minecraft", "generic.attack_knockback", 0.0);
    public static final Attribute ATTACK_SPEED = register("minecraft", "generic.attack_speed", 4.0);
    public static final Attribute ARMOR = register("minecraft", "generic.armor", 0.0);
    public static final Attribute ARMOR_TOUGHNESS = register("minecraft", "generic.armor_toughness", 0.0);
    public static final Attribute LUCK = register("minecraft", "generic.luck", 0.0);
    /** Forge's own swim-speed attribute, registered with the vanilla set. */
    public static final Attribute SWIM_SPEED = register("forge", "swim_speed", 1.0);

    /**
     * Builds plain Attributes with no bounds, where Minecraft's are clamping RangedAttributes;
     * Forge's swim speed lives in ForgeMod with id forge.swim_speed.
     */
    private static Attribute register(String namespace, String path, double defaultValue) {
        Attribute attribute = new Attribute("attribute.name." + path, defaultValue);
        ForgeRegistries.ATTRIBUTES.register(new ResourceLocation(namespace, path), attribute);
        return attribute;
    }
}
