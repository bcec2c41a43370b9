/*
 * Decodes a whole GIF in one read() call, turning every frame at once into a full-screen ARGB
 * Bitmap stored in frames, with its delay in delays. readContents walks the blocks in stream
 * order. A graphic control extension sets dispose, transparency, transIndex and delay for the next
 * image. readFrame first applies the previous frame's disposal to the shared canvas, then draws
 * the new pixels over it and takes a bitmap of the result. An error stops decoding quietly and
 * keeps the frames already finished; index is the cursor that nextBitmap and getDelay share.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Decodes every frame of a GIF (LZW, global or local palette, transparency, disposal, per-frame
 * delay) into full-size Bitmaps. nextBitmap() steps through them in a loop.
 */
public class GifDecoder {
	private InputStream in;
	private int width;
	private int height;
	private int[] gct;		//全局调色板
	/**
	 * Stays 0, fully transparent, when there is no global palette.
	 */
	private int bgColor;
	private int[] canvas;	//当前合成的画面
	private int[] saved;	//处置方式3恢复用的画面

	// 图形控制扩展
	private int dispose;
	private boolean transparency;
	private int transIndex;
	private int delay;

	// 上一帧
	private int lastDispose;
	/**
	 * The previous frame's position and size, used when its disposal was mode 2.
	 */
	private int lx, ly, lw, lh;

	/**
	 * One data sub-block; its size byte is at most 255, so 256 bytes always suffice.
	 */
	private final byte[] block = new byte[256];
	private final ArrayList<Bitmap> frames = new ArrayList<Bitmap>();
	private final ArrayList<Integer> delays = new ArrayList<Integer>();
	/**
	 * Starts at 0, so with several frames the first nextBitmap returns frame 1, the second.
	 */
	private int index;

	/**
	 * The caller's stream is closed in every case; input that is not a GIF leaves no frames.
	 */
	public void read(InputStream is) {
		in = new BufferedInputStream(is);
		try {
			if (readHeader()) {
				readContents();
			}
		} catch (IOException e) {
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		in = null;
	}

	/** The first frame, or null when nothing was decoded. */
	public Bitmap getImage() {
		return frames.isEmpty() ? null : frames.get(0);
	}

	/** Advances to the next frame (after the last comes the first) and returns it. */
	public Bitmap nextBitmap() {
		if (frames.isEmpty())
			return null;
		// With 3 frames, index goes 0, 1, 2, then back to 0.
		index = (index + 1) % frames.size();
		return frames.get(index);
	}

	/** Delay of the current frame in milliseconds. */
	public int getDelay() {
		// The delay of the frame at index, which is the frame nextBitmap last returned, or frame 0
		// before any call.
		return delays.isEmpty() ? 0 : delays.get(index);
	}

	private boolean readHeader() throws IOException {
		StringBuilder id = new StringBuilder();
		// The six-byte signature; only the GIF prefix is checked, not the version that follows.
		for (int i = 0; i < 6; i++)
			id.append((char) readByte());
		if (!id.toString().startsWith("GIF"))
			return false;
		width = readShort();
		height = readShort();
		int packed = readByte();
		int bgIndex = readByte();
		readByte(); // 像素宽高比
		if ((packed & 0x80) != 0) {
			// The low 3 bits give the table size, since 2 << n equals 2 to the power n + 1; e.g. n
			// = 7 gives 256 colours.
			gct = readColorTable(2 << (packed & 7));
			// bgIndex is at most 255 and the table always has 256 entries, so this index stays in
			// range.
			bgColor = gct[bgIndex];
		}
		// Sized once from the screen size; every frame is clipped to it.
		canvas = new int[width * height];
		return true;
	}

	private void readContents() throws IOException {
		while (true) {
			int code = readByte();
			// 0x2C starts an image descriptor and 0x21 an extension.
			if (code == 0x2C) {
				readFrame();
			} else if (code == 0x21) {
				// Only the graphic control extension (0xF9) is parsed; other extensions are
				// skipped one sub-block at a time.
				if (readByte() == 0xF9) {
					readGraphicControl();
				} else {
					skip();
				}
			} else {
				return; // 0x3B 结束符，或格式错误
			}
		}
	}

	private void readGraphicControl() throws IOException {
		readByte(); // 块大小
		int packed = readByte();
		// Bits 2 to 4 hold the disposal method, e.g. packed 0x09 gives dispose 2 with transparency
		// on.
		dispose = (packed & 0x1c) >> 2;
		transparency = (packed & 1) != 0;
		// Stored in hundredths of a second, so 10 becomes 100 ms.
		delay = readShort() * 10;
		transIndex = readByte();
		readByte(); // 块结束
	}

	private void readFrame() throws IOException {
		int ix = readShort();
		int iy = readShort();
		int iw = readShort();
		int ih = readShort();
		int packed = readByte();
		boolean interlace = (packed & 0x40) != 0;
		// A local table replaces the global one for this frame only.
		int[] act = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : gct;
		// With neither a local nor a global table there are no colours; the exception ends
		// decoding and keeps the frames already made.
		if (act == null)
			throw new IOException("no color table");
		// If the codes run out early, the remaining entries stay 0, which is palette index 0.
		byte[] pixels = decodePixels(iw * ih);

		// 按上一帧的处置方式还原画面
		if (lastDispose == 2) {
			// Clears to transparent when this frame uses transparency, and to the background
			// colour otherwise; both loops stop at the screen's edge.
			int c = transparency ? 0 : bgColor;
			for (int y = ly; y < ly + lh && y < height; y++)
				for (int x = lx; x < lx + lw && x < width; x++)
					canvas[y * width + x] = c;
		} else if (lastDispose == 3 && saved != null) {
			// The canvas becomes the saved array itself, holding the picture from before the
			// previous frame was drawn.
			canvas = saved;
		}
		// The snapshot is taken before drawing, so that mode 3 on this frame can undo it later.
		if (dispose == 3)
			saved = canvas.clone();

		// Interlaced rows arrive in four passes; e.g. ih = 10 draws rows 0, 8, 4, 2, 6, 1, 3, 5,
		// 7, 9.
		int pass = 0, inc = 8, line = 0;
		for (int i = 0; i < ih; i++) {
			int row = i;
			if (interlace) {
				// A loop rather than an if, so passes with no rows are skipped: with ih = 2, the
				// second row passes over passes 1 and 2 and lands on row 1.
				while (line >= ih) {
					pass++;
					line = pass == 1 ? 4 : pass == 2 ? 2 : 1;
					inc = pass == 1 ? 8 : pass == 2 ? 4 : 2;
				}
				row = line;
				line += inc;
			}
			int y = iy + row;
			// Rows below the screen are dropped; the inner loop's bound clips the columns.
			if (y >= height)
				continue;
			for (int x = 0; x < iw && ix + x < width; x++) {
				// & 0xff turns the signed byte into an index from 0 to 255.
				int c = pixels[i * iw + x] & 0xff;
				// Transparent pixels leave the canvas as it was, so the earlier picture shows
				// through.
				if (transparency && c == transIndex)
					continue;
				canvas[y * width + ix + x] = act[c];
			}
		}
		// createBitmap copies the pixels, so later changes to canvas leave the stored frames as
		// they are.
		frames.add(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888));
		delays.add(delay);

		// Records this frame for the next disposal and resets the control values, so a frame
		// without its own graphic control gets defaults.
		lastDispose = dispose;
		lx = ix;
		ly = iy;
		lw = iw;
		lh = ih;
		dispose = 0;
		transparency = false;
		delay = 0;
	}

	/** LZW 解码一帧的像素索引 */
	private byte[] decodePixels(int npix) throws IOException {
		byte[] pixels = new byte[npix];
		// The minimum code size: e.g. 8 gives clear 256, end 257, first free code 258 and 9-bit
		// codes.
		int dataSize = readByte();
		int clear = 1 << dataSize;
		int eoi = clear + 1;
		int available = clear + 2;
		int codeSize = dataSize + 1;
		int codeMask = (1 << codeSize) - 1;
		int oldCode = -1;
		// 4096 entries is the limit set by 12-bit codes.
		short[] prefix = new short[4096];
		byte[] suffix = new byte[4096];
		byte[] stack = new byte[4097];
		// Codes below clear stand for their own index.
		for (int c = 0; c < clear && c < 4096; c++)
			suffix[c] = (byte) c;

		int datum = 0, bits = 0, count = 0, bi = 0, first = 0, top = 0, pi = 0;
		boolean ended = false;	//已读到块结束符
		// Produces exactly npix indices. Each pass refills bits, or decodes one code onto the
		// stack, or pops one pixel.
		while (pi < npix) {
			if (top == 0) {
				// Bits are gathered least significant first, one byte at a time from the current
				// sub-block.
				if (bits < codeSize) {
					if (count == 0) {
						count = readBlock();
						// A zero-size block is the data terminator and is consumed here, so the
						// final skip must not run.
						if (count == 0) {
							ended = true;
							break;
						}
						bi = 0;
					}
					datum += (block[bi++] & 0xff) << bits;
					bits += 8;
					count--;
					continue;
				}
				int code = datum & codeMask;
				datum >>= codeSize;
				bits -= codeSize;
				// A code past the next free one, or end-of-information, stops decoding, and the
				// remaining pixels stay 0.
				if (code > available || code == eoi)
					break;
				// Clear resets the code width and the table to their starting state.
				if (code == clear) {
					codeSize = dataSize + 1;
					codeMask = (1 << codeSize) - 1;
					available = clear + 2;
					oldCode = -1;
					continue;
				}
				// The first code after a clear is output as it is and adds no entry.
				if (oldCode == -1) {
					stack[top++] = suffix[code];
					oldCode = code;
					first = code;
					continue;
				}
				int inCode = code;
				// The code is not in the table yet, so its string is the previous string plus that
				// string's first index.
				if (code == available) {
					stack[top++] = (byte) first;
					code = oldCode;
				}
				// Walks back through the prefixes pushing suffixes, so the stack holds the string
				// reversed and pops it in order.
				while (code > clear) {
					stack[top++] = suffix[code];
					code = prefix[code];
				}
				first = suffix[code] & 0xff;
				stack[top++] = (byte) first;
				// The new entry is the previous string plus this string's first index; at 4096 the
				// table stops growing until a clear.
				if (available < 4096) {
					prefix[available] = (short) oldCode;
					suffix[available] = (byte) first;
					available++;
					// The width grows when the next free code reaches a power of two, e.g. at 512
					// codes go from 9 to 10 bits and codeMask += available turns 511 into 1023.
					if ((available & codeMask) == 0 && available < 4096) {
						codeSize++;
						codeMask += available;
					}
				}
				oldCode = inCode;
			}
			// The stack top is the next pixel in order.
			pixels[pi++] = stack[--top];
		}
		// Reads past the remaining sub-blocks so the stream is left at the next block.
		if (!ended)
			skip();
		return pixels;
	}

	private int[] readColorTable(int ncolors) throws IOException {
		// Always 256 entries, so any 8-bit index is in range even for a small table; unused
		// entries are 0.
		int[] tab = new int[256];
		for (int i = 0; i < ncolors; i++)
			tab[i] = 0xff000000 | (readByte() << 16) | (readByte() << 8) | readByte();
		return tab;
	}

	private int readBlock() throws IOException {
		int size = readByte();
		int n = 0;
		// A short read loops until the whole sub-block has arrived.
		while (n < size) {
			int count = in.read(block, n, size - n);
			if (count < 0)
				throw new IOException("truncated");
			n += count;
		}
		return size;
	}

	private void skip() throws IOException {
		// Reads sub-blocks until the zero-length terminator.
		while (readBlock() > 0) {
		}
	}

	private int readShort() throws IOException {
		// Little-endian, low byte first: e.g. bytes 0x2C 0x01 give 300.
		return readByte() | (readByte() << 8);
	}

	private int readByte() throws IOException {
		int b = in.read();
		// End of stream raises IOException; read() catches it, and decoding ends.
		if (b < 0)
			throw new IOException("truncated");
		return b;
	}
}
