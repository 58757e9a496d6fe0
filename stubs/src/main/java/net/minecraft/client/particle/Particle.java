// Stand-in for Minecraft's net.minecraft.client.particle.Particle, written from the mod's calls; not the game's code.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

// Stand-in: keeps position, motion, age and colour; tick() moves and ages it; nothing is drawn.
public abstract class Particle {
    protected double x, y, z, xd, yd, zd;
    protected boolean removed;
    protected int age, lifetime;
    protected float gravity, friction = 0.98f;
    protected final RandomSource random = RandomSource.create();

    protected Particle(ClientLevel level, double x, double y, double z) {
        setPos(x, y, z);
        lifetime = (int) (4f / (random.nextFloat() * 0.9f + 0.1f));
    }
    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        // Motion is kept exactly as given here, while the game's constructor adds random spread to
        // it.
        this.xd = xd; this.yd = yd; this.zd = zd;
    }
    public void tick() {
        if (age++ >= lifetime) { remove(); return; }
        yd -= 0.04 * gravity;
        x += xd; y += yd; z += zd;
        xd *= friction; yd *= friction; zd *= friction;
    }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void remove() { removed = true; }
    public boolean isAlive() { return !removed; }
}
