/*
 * Stand-in for the Mintegral (MBridge) ad network's creative server: the image of a native ad, a
 * PNG of one solid colour made from its unit id.
 */
package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

class MBridgeEndpoints {
    static void register(Backend b) {
        b.handle("/mbridge/creative", exchange -> {
            String unit = Backend.form(exchange.getRequestURI().getRawQuery()).getOrDefault("unit", "");
            BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0x404040 | (unit.hashCode() & 0xBFBFBF)));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
    }
}
