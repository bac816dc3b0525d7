// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/** Generated pictures: placeholder PNGs for image URLs, and captcha pictures. */
public final class Images {

    private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();

    private Images() {
    }

    /**
     * A plain placeholder PNG for a path: a colour taken from the path, a frame, and the file name
     * written in the middle. Same path, same picture.
     */
    public static byte[] placeholder(String path, int width, int height) {
        String key = path + "@" + width + "x" + height;
        byte[] cached = CACHE.get(key);
        if (cached != null) {
            return cached;
        }
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        try {
            int h = path.hashCode();
            Color bg = Color.getHSBColor(((h >>> 8) & 0xff) / 255f, 0.35f, 0.85f);
            g.setColor(bg);
            g.fillRect(0, 0, width, height);
            g.setColor(bg.darker());
            g.setStroke(new BasicStroke(Math.max(2, Math.min(width, height) / 40f)));
            g.drawRect(2, 2, width - 5, height - 5);
            g.drawLine(0, 0, width, height);
            g.drawLine(width, 0, 0, height);
            String label = path.substring(path.lastIndexOf('/') + 1);
            if (!label.isEmpty()) {
                try {
                    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                    g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(10, Math.min(width, height) / 8)));
                    FontMetrics fm = g.getFontMetrics();
                    g.setColor(Color.WHITE);
                    g.drawString(label, Math.max(4, (width - fm.stringWidth(label)) / 2),
                            (height + fm.getAscent()) / 2 - fm.getDescent());
                } catch (Throwable noFonts) {
                    // Text needs fonts; without them the picture stays plain.
                }
            }
        } finally {
            g.dispose();
        }
        byte[] png = png(img);
        if (CACHE.size() < 512) {
            CACHE.put(key, png);
        }
        return png;
    }

    /**
     * A captcha picture: noise lines and one disc per word, each word drawn on its disc centred at
     * (xs[i], ys[i]). All discs look alike; only the word tells the one to click.
     */
    public static byte[] captcha(String[] words, int[] xs, int[] ys, int width, int height, long seed) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        java.util.Random r = new java.util.Random(seed);
        try {
            g.setColor(new Color(0xE8EEF5));
            g.fillRect(0, 0, width, height);
            for (int i = 0; i < 30; i++) {
                g.setColor(new Color(r.nextInt(0xffffff)));
                g.drawLine(r.nextInt(width), r.nextInt(height), r.nextInt(width), r.nextInt(height));
            }
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            for (int i = 0; i < words.length; i++) {
                g.setColor(Color.getHSBColor(r.nextFloat(), 0.55f, 0.75f));
                g.fillOval(xs[i] - Captcha.RADIUS, ys[i] - Captcha.RADIUS, Captcha.RADIUS * 2, Captcha.RADIUS * 2);
                try {
                    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                    g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
                    FontMetrics fm = g.getFontMetrics();
                    g.setColor(Color.WHITE);
                    g.drawString(words[i], xs[i] - fm.stringWidth(words[i]) / 2, ys[i] + fm.getAscent() / 2 - 3);
                } catch (Throwable noFonts) {
                    // Without fonts the discs stay blank.
                }
            }
        } finally {
            g.dispose();
        }
        return png(img);
    }

    static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
