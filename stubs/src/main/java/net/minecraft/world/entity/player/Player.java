/* Stand-in for Minecraft's Player, written from the mod's calls. */
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();

    public Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.profile = profile;
        this.uuid = profile.getId();
        m_21051_(Attributes.f_22279_).m_22100_(0.1);
    }

    public GameProfile m_36316_() { return profile; }

    public Inventory m_150109_() { return inventory; }

    /** The main hand is the selected hotbar slot; armour and off hand live in the inventory too. */
    private int slot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.f_35977_;
            case OFFHAND -> Inventory.OFFHAND;
            default -> Inventory.ARMOUR + slot.m_20749_();
        };
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) { return inventory.m_8020_(slot(slot)); }

    /**
     * Only stores the stack; Minecraft's version also checks the stack and may play the equip
     * sound.
     */
    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { inventory.m_6836_(slot(slot), stack); }

    @Override
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
}
