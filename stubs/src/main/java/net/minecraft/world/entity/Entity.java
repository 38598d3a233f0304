/* Stand-in for Minecraft's Entity, written from the mod's calls. */
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static final AtomicInteger IDS = new AtomicInteger();
    private static final DamageSources SOURCES = new DamageSources();

    private final EntityType<?> type;
    private final int id = IDS.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected Level level;
    private final CompoundTag persistentData = new CompoundTag();
    private double x, y, z, xo, yo, zo;
    private Vec3 velocity = Vec3.f_82478_;
    private float yRot, xRot;
    private boolean removed, silent;
    private int fireTicks;
    public int f_19797_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> m_6095_() { return type; }

    public int m_19879_() { return id; }

    public UUID m_20148_() { return uuid; }

    public Level m_9236_() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public CompoundTag getPersistentData() { return persistentData; }

    public DamageSources m_269291_() { return SOURCES; }

    /** Moves the entity on: position by velocity, which then slows. */
    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        f_19797_++;
        if (fireTicks > 0) fireTicks--;
        // Minecraft's Entity.tick applies no velocity, since moving and friction belong to its
        // movement code, so this step and the fixed 0.6 slowdown are the stub's own.
        if (velocity.m_82556_() > 0) {
            m_6034_(x + velocity.f_82479_, y + velocity.f_82480_, z + velocity.f_82481_);
            velocity = velocity.m_82490_(0.6);
        }
    }

    public AABB m_20191_() {
        double w = type.width() / 2;
        return new AABB(x - w, y, z - w, x + w, y + type.height(), z + w);
    }

    public float m_20206_() { return type.height(); }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    /**
     * Always 0.85 of the type's height, whereas Minecraft lets entities set their own eye height,
     * such as 1.62 for a standing player.
     */
    public double m_20188_() { return y + type.height() * 0.85; }

    public Vec3 m_20318_(float partialTick) {
        return new Vec3(xo + (x - xo) * partialTick, yo + (y - yo) * partialTick, zo + (z - zo) * partialTick);
    }

    public double m_20280_(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_20219_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }

    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        m_6034_(x, y, z);
        xo = x;
        yo = y;
        zo = z;
        yRot = yaw;
        xRot = pitch;
    }

    public float m_146908_() { return yRot; }

    public float m_146909_() { return xRot; }

    public void m_146922_(float yaw) { yRot = yaw; }

    public void m_146926_(float pitch) { xRot = pitch; }

    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 m_20184_() { return velocity; }

    public void m_20334_(double x, double y, double z) { velocity = new Vec3(x, y, z); }

    public void m_20225_(boolean silent) { this.silent = silent; }

    public void m_20095_() { fireTicks = 0; }

    public boolean m_213877_() { return removed; }

    public void discard() { removed = true; }

    public boolean m_7307_(Entity other) { return false; }
}
