/* Stand-in for Minecraft's LocalPlayer: the client's view of its server player, written from the mod's calls. */
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike Minecraft's LocalPlayer, which keeps its own copies synced by packets, this one reads and
 * writes the server player's inventory, equipment, data, position and rotation directly.
 */
public class LocalPlayer extends Player {
    /** The server's player this one shows (same profile, inventory, position and facing). */
    public final Player source;

    public LocalPlayer(ClientLevel level, Player source) {
        super(level, source.m_36316_());
        this.source = source;
    }

    @Override
    public Inventory m_150109_() { return source.m_150109_(); }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) { return source.m_6844_(slot); }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { source.m_8061_(slot, stack); }

    @Override
    public CompoundTag getPersistentData() { return source.getPersistentData(); }

    @Override
    public Vec3 m_20182_() { return source.m_20182_(); }

    @Override
    public double m_20185_() { return source.m_20185_(); }

    @Override
    public double m_20186_() { return source.m_20186_(); }

    @Override
    public double m_20189_() { return source.m_20189_(); }

    @Override
    public double m_20188_() { return source.m_20188_(); }

    @Override
    public Vec3 m_20318_(float partialTick) { return source.m_20318_(partialTick); }

    @Override
    public float m_146908_() { return source.m_146908_(); }

    @Override
    public float m_146909_() { return source.m_146909_(); }

    @Override
    public void m_146922_(float yaw) { source.m_146922_(yaw); }

    @Override
    public void m_146926_(float pitch) { source.m_146926_(pitch); }

    /** Turns to look at a point, from the eyes or the feet. */
    public void m_7618_(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        double dx = target.f_82479_ - m_20185_(), dz = target.f_82481_ - m_20189_();
        double dy = target.f_82480_ - (anchor == EntityAnchorArgument.Anchor.EYES ? m_20188_() : m_20186_());
        // Minecraft also sets head rotation and the previous-tick rotations here, so no turn is
        // interpolated; this stub does not.
        m_146922_((float) Math.toDegrees(Math.atan2(-dx, dz)));
        m_146926_((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }
}
