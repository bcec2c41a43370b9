package galmevel.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * Stand-in for the image server: every /img URL gets a small solid PNG, made with javax.imageio,
 * whose colour follows the path so different images differ.
 */
final class ImageHandler implements HttpHandler {
    private static final int SIZE = 16;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int rgb = exchange.getRequestURI().getPath().hashCode() & 0xffffff;
        StubServer.send(exchange, 200, "image/png", png(rgb));
    }

    static byte[] png(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < SIZE; y++)
            for (int x = 0; x < SIZE; x++)
                image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
