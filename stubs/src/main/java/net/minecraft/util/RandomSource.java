/* Stand-in for Minecraft's RandomSource, written from the mod's calls. */
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216335_(long seed) { return new Wrapped(new Random(seed)); }

    static RandomSource m_216327_() { return new Wrapped(new Random()); }

    double m_188500_();

    float m_188501_();

    double m_188583_();

    long m_188505_();

    int m_188503_(int bound);

    record Wrapped(Random random) implements RandomSource {
        public double m_188500_() { return random.nextDouble(); }
        public float m_188501_() { return random.nextFloat(); }
        public double m_188583_() { return random.nextGaussian(); }
        public long m_188505_() { return random.nextLong(); }
        public int m_188503_(int bound) { return random.nextInt(bound); }
    }
}
