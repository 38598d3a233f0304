/* Stand-in for Minecraft's ClientboundSetCarriedItemPacket, written from the mod's calls. */
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundSetCarriedItemPacket implements Packet<Object> {
    private final int slot;

    public ClientboundSetCarriedItemPacket(int slot) { this.slot = slot; }

    public int getSlot() { return slot; }
}
