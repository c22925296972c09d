package stubserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Images the stand-in server makes itself: system gallery backgrounds ("g-MODEL-N.png"), default
 * dedicated backgrounds ("c-MODEL-N.png") and the dithered image of the HD service. Panels are
 * e-paper, so everything is drawn in the panel's palette (black/white/red, plus yellow on the C
 * models, black/white on the S3300G).
 */
class Images {
    static final int GALLERY_COUNT = 3;
    private static final Color RED = new Color(255, 0, 0);
    private static final Color YELLOW = new Color(255, 255, 0);
    private static final int[][] BW = {{0, 0, 0}, {255, 255, 255}};
    private static final int[][] BWR = {{0, 0, 0}, {255, 255, 255}, {255, 0, 0}};
    private static final int[][] BWRY = {{0, 0, 0}, {255, 255, 255}, {255, 0, 0}, {255, 255, 0}};

    /** Draws, caches and returns a generated file; null when the name is not one of ours. */
    static Store.FileData generated(Store st, String name) {
        if (!name.endsWith(".png") || name.length() < 8 || name.charAt(1) != '-') return null;
        String stem = name.substring(2, name.length() - 4);
        int dash = stem.lastIndexOf('-');
        if (dash < 0) return null;
        String model = stem.substring(0, dash);
        if (!model.startsWith("GTi-")) return null;
        int n;
        try {
            n = Integer.parseInt(stem.substring(dash + 1));
        } catch (NumberFormatException e) {
            return null;
        }
        BufferedImage img;
        if (name.charAt(0) == 'g' && n >= 1 && n <= GALLERY_COUNT) img = gallery(model, n);
        else if (name.charAt(0) == 'c' && n >= 1 && n <= 5) img = dedicated(model, n);
        else return null;
        Store.FileData f = new Store.FileData(png(img), "image/png");
        st.files.put(name, f);
        return f;
    }

    static int[] size(String model) {
        switch (Store.modelSize(model)) {
            case "10.2":
                return new int[]{960, 640};
            case "4.2":
                return new int[]{400, 300};
            default:
                return new int[]{800, 480};
        }
    }

    private static boolean yellow(String model) {
        return model.equals("GTi-S3300C") || model.equals("GTi-S3318C") || model.equals("GTi-S3300CB");
    }

    private static boolean blackWhite(String model) {
        return model.equals("GTi-S3300G");
    }

    private static BufferedImage gallery(String model, int n) {
        int[] wh = size(model);
        int w = wh[0], h = wh[1];
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = graphics(img);
        Color accent = blackWhite(model) ? Color.BLACK : RED;
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        int band = h / 5;
        if (n == 1) {
            g.setColor(accent);
            g.fillRect(0, 0, w, band);
            g.setColor(Color.BLACK);
            g.setStroke(new BasicStroke(Math.max(2, w / 200f)));
            g.drawRect(w / 40, band + h / 40, w - w / 20, h - band - h / 20);
        } else if (n == 2) {
            g.setColor(Color.BLACK);
            g.fillRect(0, 0, w, band / 2);
            g.setColor(accent);
            g.fillRect(0, h - band, w, band);
            if (yellow(model)) {
                g.setColor(YELLOW);
                g.fillRect(0, h - band, w / 3, band);
            }
        } else {
            g.setColor(accent);
            g.fillRect(0, 0, w / 6, h);
            g.setColor(Color.BLACK);
            g.fillRect(w / 6, h - band / 3, w - w / 6, band / 3);
        }
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(12, h / 24)));
        g.drawString(model + " #" + n, w / 5, h - band - h / 20);
        g.dispose();
        return img;
    }

    private static BufferedImage dedicated(String model, int n) {
        int[] wh = size(model);
        int w = wh[0], h = wh[1];
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = graphics(img);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.setColor(Color.BLACK);
        g.setStroke(new BasicStroke(Math.max(2, w / 160f)));
        g.drawRect(w / 30, h / 30, w - w / 15, h - h / 15);
        g.setColor(blackWhite(model) ? Color.BLACK : RED);
        g.fillOval(w / 2 - h / 8, h / 2 - h / 8, h / 4, h / 4);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(12, h / 16)));
        g.drawString("Custom " + n, w / 12, h / 6);
        g.dispose();
        return img;
    }

    /** Pure palette colours only: no antialiased edges. */
    private static Graphics2D graphics(BufferedImage img) {
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        return g;
    }

    /**
     * Floyd-Steinberg dithering of the picture to the panel palette of the app's colour type
     * (Model.getColor: 0 black/white/red, 1 with yellow, 3 black/white). Null if unreadable.
     */
    static byte[] dither(byte[] input, int colorType) throws IOException {
        BufferedImage src = ImageIO.read(new ByteArrayInputStream(input));
        if (src == null) return null;
        int[][] palette = colorType == 1 ? BWRY : colorType == 3 ? BW : BWR;
        int w = src.getWidth(), h = src.getHeight();
        float[][][] px = new float[h][w][3];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = src.getRGB(x, y);
                px[y][x][0] = (rgb >> 16) & 0xff;
                px[y][x][1] = (rgb >> 8) & 0xff;
                px[y][x][2] = rgb & 0xff;
            }
        }
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float[] p = px[y][x];
                int[] best = palette[0];
                double bestD = Double.MAX_VALUE;
                for (int[] c : palette) {
                    double d = sq(p[0] - c[0]) + sq(p[1] - c[1]) + sq(p[2] - c[2]);
                    if (d < bestD) {
                        bestD = d;
                        best = c;
                    }
                }
                out.setRGB(x, y, (best[0] << 16) | (best[1] << 8) | best[2]);
                for (int k = 0; k < 3; k++) {
                    float err = p[k] - best[k];
                    spread(px, x + 1, y, k, err * 7 / 16);
                    spread(px, x - 1, y + 1, k, err * 3 / 16);
                    spread(px, x, y + 1, k, err * 5 / 16);
                    spread(px, x + 1, y + 1, k, err / 16);
                }
            }
        }
        return png(out);
    }

    private static double sq(double v) {
        return v * v;
    }

    private static void spread(float[][][] px, int x, int y, int k, float v) {
        if (y < px.length && x >= 0 && x < px[0].length) px[y][x][k] += v;
    }

    static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bos);
            return bos.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
