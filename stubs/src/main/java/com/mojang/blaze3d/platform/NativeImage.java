// Stand-in for Minecraft's com.mojang.blaze3d.platform.NativeImage, written from the mod's calls; not the game's code.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

// Stand-in: decodes the PNG with ImageIO; pixels are read back in the game's ABGR order.
public class NativeImage implements AutoCloseable {
    private final BufferedImage image;
    private NativeImage(BufferedImage image) { this.image = image; }

    public static NativeImage read(InputStream in) throws IOException {
        BufferedImage img = ImageIO.read(in);
        if (img == null) throw new IOException("not an image");
        return new NativeImage(img);
    }
    public int getWidth() { return image.getWidth(); }
    public int getHeight() { return image.getHeight(); }
    public int getPixelRGBA(int x, int y) {
        int argb = image.getRGB(x, y);
        return (argb & 0xFF00FF00) | ((argb >> 16) & 0xFF) | ((argb & 0xFF) << 16);
    }
    /**
     * Nothing to free here; the game's close releases native memory.
     */
    @Override public void close() {}
}
