/* Stand-in host machinery: Minecraft's Bootstrap: the vanilla registries fill themselves, then the other mods' content. */
package net.minecraftforge.standin;

public final class Bootstrap {
    private static final String[] CONTENT = {"net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.world.item.Items",
            "net.minecraft.world.effect.MobEffects", "net.minecraft.world.item.enchantment.Enchantments",
            "net.minecraft.world.entity.EntityType", "dev.shadowsoffire.attributeslib.api.ALObjects$Attributes"};

    private Bootstrap() {}

    public static void init() {
        try {
            for (String name : CONTENT) Class.forName(name, true, Bootstrap.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Companions.register();
    }
}
