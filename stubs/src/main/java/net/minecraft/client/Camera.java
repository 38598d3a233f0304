/* Stand-in for Minecraft's Camera, written from the mod's calls. */
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private final Vector3f forwards = new Vector3f(0, 0, 1), up = new Vector3f(0, 1, 0), left = new Vector3f(1, 0, 0);

    /** Places the eye and turns it: yaw 0 faces +z, positive pitch looks down (degrees). */
    public void setup(Vec3 eye, float yaw, float pitch) {
        position = eye;
        double y = Math.toRadians(yaw), p = Math.toRadians(pitch);
        forwards.set(-Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
        left.set(Math.cos(y), 0, Math.sin(y));
        forwards.cross(left, up);
    }

    public Vec3 m_90583_() { return position; }

    public Vector3f m_252775_() { return left; }

    public Vector3f m_253028_() { return up; }
}
