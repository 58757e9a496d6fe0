// Stand-in for NeoForge's net.neoforged.neoforge.client.event.ViewportEvent, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ViewportEvent extends Event {
    private final double partialTick;
    protected ViewportEvent(double partialTick) { this.partialTick = partialTick; }
    public double getPartialTick() { return partialTick; }

    public static class ComputeCameraAngles extends ViewportEvent {
        private float yaw, pitch, roll;
        public ComputeCameraAngles(double partialTick, float yaw, float pitch, float roll) { super(partialTick); this.yaw = yaw; this.pitch = pitch; this.roll = roll; }
        public float getYaw() { return yaw; }
        public void setYaw(float v) { yaw = v; }
        public float getPitch() { return pitch; }
        public void setPitch(float v) { pitch = v; }
        public float getRoll() { return roll; }
        public void setRoll(float v) { roll = v; }
    }

    public static class ComputeFogColor extends ViewportEvent {
        private float green;
        /**
         * Red and blue are dropped and their setters do nothing, whereas NeoForge keeps all three
         * channels, each with a getter.
         */
        public ComputeFogColor(double partialTick, float red, float green, float blue) { super(partialTick); this.green = green; }
        public void setRed(float v) { }
        public float getGreen() { return green; }
        public void setGreen(float v) { green = v; }
        public void setBlue(float v) { }
    }

}
