/*
 * Writes small GIF sequences with ImageIO's encoder and decodes them with GifDecoder and
 * TypegifView, then compares pixel colours and frame delays. frame packs one frame's position,
 * size, disposal, delay, transparent index and pixel indices into an int array. gif turns a list
 * of them into file bytes, setting each frame's values through the native metadata tree. The tests
 * cover LZW decoding of larger frames, delays in milliseconds, looping back to the first frame,
 * restarting a stopped view, and the three disposal modes together with a transparent index.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import galmevel.gif.TypegifView;

/** GIFs are written here with the JDK's own encoder (real LZW), then decoded by GifDecoder. */
@RunWith(RobolectricTestRunner.class)
public class GifDecoderTest {
	// palette: 0 white (background), 1 red, 2 green, 3 blue
	static final byte[] R = { -1, -1, 0, 0 }, G = { -1, 0, -1, 0 }, B = { -1, 0, 0, -1 };
	/**
	 * ARGB values of the four palette entries, in the form Bitmap.getPixel returns them.
	 */
	static final int WHITE = 0xffffffff, RED = 0xffff0000, GREEN = 0xff00ff00, BLUE = 0xff0000ff;
	/**
	 * Indexed by a frame's disposal field; the strings are the values ImageIO's native GIF
	 * metadata accepts.
	 */
	static final String[] DISPOSAL = { "none", "doNotDispose", "restoreToBackgroundColor", "restoreToPrevious" };

	/** frame = {x, y, w, h, disposal, delay (1/100 s), transparent index or -1, pixel indices...} */
	static byte[] gif(int[]... frames) throws Exception {
		// The first GIF writer ImageIO finds; prepareWriteSequence lets several frames go into one
		// file.
		ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageOutputStream out = ImageIO.createImageOutputStream(bytes);
		writer.setOutput(out);
		writer.prepareWriteSequence(null);
		for (int[] f : frames) {
			BufferedImage image = new BufferedImage(f[2], f[3], BufferedImage.TYPE_BYTE_INDEXED,
					new IndexColorModel(2, 4, R, G, B));
			for (int i = 0; i < f[2] * f[3]; i++)
				image.getRaster().setSample(i % f[2], i / f[2], 0, f[7 + i]);
			ImageWriteParam param = writer.getDefaultWriteParam();
			IIOMetadata meta = writer.getDefaultImageMetadata(new ImageTypeSpecifier(image), param);
			String format = meta.getNativeMetadataFormatName();
			// The default metadata holds neither this frame's offset nor its disposal or delay, so
			// they are set on the tree and merged back with setFromTree.
			IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree(format);
			IIOMetadataNode desc = (IIOMetadataNode) root.getElementsByTagName("ImageDescriptor").item(0);
			desc.setAttribute("imageLeftPosition", String.valueOf(f[0]));
			desc.setAttribute("imageTopPosition", String.valueOf(f[1]));
			IIOMetadataNode gce = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
			gce.setAttribute("disposalMethod", DISPOSAL[f[4]]);
			gce.setAttribute("delayTime", String.valueOf(f[5]));
			gce.setAttribute("transparentColorFlag", f[6] >= 0 ? "TRUE" : "FALSE");
			// With no transparent index (-1) the flag is FALSE and Math.max writes 0 in place of
			// -1.
			gce.setAttribute("transparentColorIndex", String.valueOf(Math.max(f[6], 0)));
			meta.setFromTree(format, root);
			writer.writeToSequence(new IIOImage(image, null, meta), param);
		}
		writer.endWriteSequence();
		out.close();
		return bytes.toByteArray();
	}

	static int[] frame(int x, int y, int w, int h, int disposal, int delay, int trans, int... pixels) {
		int[] f = new int[7 + pixels.length];
		// The seven settings come first, then the pixel indices.
		System.arraycopy(new int[] { x, y, w, h, disposal, delay, trans }, 0, f, 0, 7);
		System.arraycopy(pixels, 0, f, 7, pixels.length);
		return f;
	}

	@Test
	public void typegifViewShowsFramesWithTheirDelays() throws Exception {
		// 16x16 frames of stripes give the LZW table many entries and longer codes.
		int[] a = new int[256], b = new int[256];
		for (int i = 0; i < 256; i++) {
			// a gives diagonal stripes through all four colours; b gives rows of red, green and
			// blue in turn, row r taking colour r % 3 + 1.
			a[i] = (i / 16 + i % 16) % 4;
			b[i] = i / 16 % 3 + 1;
		}
		// Two full 16x16 frames, both doNotDispose, with delays of 10 and 25 hundredths of a
		// second.
		byte[] data = gif(frame(0, 0, 16, 16, 1, 10, -1, a), frame(0, 0, 16, 16, 1, 25, -1, b));

		TypegifView view = new TypegifView(RuntimeEnvironment.getApplication());
		view.setSrc(new ByteArrayInputStream(data));
		view.postInvalidate();
		// The view shows its current frame as a BitmapDrawable background, which is read back
		// pixel by pixel.
		Bitmap shown = ((BitmapDrawable) view.getBackground()).getBitmap();
		assertEquals(16, shown.getWidth());
		int[] colors = { WHITE, RED, GREEN, BLUE };
		for (int i = 0; i < 256; i++)
			assertEquals(colors[a[i]], shown.getPixel(i % 16, i / 16));

		GifDecoder decoder = new GifDecoder();
		decoder.read(new ByteArrayInputStream(data));
		Bitmap first = decoder.getImage();
		// Delays come back in milliseconds: 10 hundredths become 100.
		assertEquals(100, decoder.getDelay());
		Bitmap second = decoder.nextBitmap();
		assertEquals(250, decoder.getDelay());
		for (int i = 0; i < 256; i++)
			assertEquals(colors[b[i]], second.getPixel(i % 16, i / 16));
		// After the last frame the decoder loops to the first and returns the very Bitmap that
		// getImage gave.
		assertSame(first, decoder.nextBitmap());
		assertEquals(100, decoder.getDelay());
	}

	@Test
	public void typegifViewPlaysAgainAfterStopAndStart() throws Exception {
		TypegifView view = new TypegifView(RuntimeEnvironment.getApplication());
		view.setSrc(new ByteArrayInputStream(gif(frame(0, 0, 1, 1, 1, 5, -1, 1), frame(0, 0, 1, 1, 1, 5, -1, 2))));
		view.setDelta(1);
		view.setStart();
		// Stopping right after starting, then waiting 300 ms, six of the 5-hundredth delays, fixes
		// the background that a second start must then move on from.
		view.setStop();
		Thread.sleep(300);
		view.postInvalidate();
		Drawable stopped = view.getBackground();
		view.setStart();
		Thread.sleep(300);
		view.postInvalidate();
		view.setStop();
		assertNotSame(stopped, view.getBackground());
	}

	@Test
	public void disposalAndTransparency() throws Exception {
		int[] red = new int[16];
		java.util.Arrays.fill(red, 1);
		// Frame 1 fills 4x4 red; frame 2 puts a 2x2 at (1,1) with its top-left pixel transparent;
		// frame 3 puts blue at (3,3); frame 4 puts green at (0,0).
		byte[] data = gif(
				frame(0, 0, 4, 4, 1, 5, -1, red),			// kept
				frame(1, 1, 2, 2, 2, 5, 0, 0, 2, 2, 2),		// index 0 transparent; then back to background
				frame(3, 3, 1, 1, 3, 5, -1, 3),				// then restored to the picture before it
				frame(0, 0, 1, 1, 1, 5, -1, 2));
		GifDecoder decoder = new GifDecoder();
		decoder.read(new ByteArrayInputStream(data));

		// read already decoded the first frame, so the first nextBitmap call returns frame 2.
		Bitmap f2 = decoder.nextBitmap();
		assertEquals(RED, f2.getPixel(1, 1));	// transparent pixel shows the frame below
		assertEquals(GREEN, f2.getPixel(2, 1));
		assertEquals(GREEN, f2.getPixel(2, 2));
		assertEquals(RED, f2.getPixel(0, 0));

		Bitmap f3 = decoder.nextBitmap();
		assertEquals(WHITE, f3.getPixel(1, 1));	// frame 2's area back to the background colour
		assertEquals(WHITE, f3.getPixel(2, 2));
		// Outside frame 2's area, frame 1's red remains.
		assertEquals(RED, f3.getPixel(3, 2));
		assertEquals(BLUE, f3.getPixel(3, 3));

		Bitmap f4 = decoder.nextBitmap();
		assertEquals(RED, f4.getPixel(3, 3));	// frame 3 undone
		// Restoring the picture from before frame 3 keeps frame 2's cleared area white.
		assertEquals(WHITE, f4.getPixel(2, 2));
		assertEquals(GREEN, f4.getPixel(0, 0));
		// The next call loops back to the first frame, a different Bitmap from f4.
		assertTrue(decoder.nextBitmap() != f4);
	}
}
