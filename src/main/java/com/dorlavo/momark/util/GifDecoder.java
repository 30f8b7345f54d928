/*
 * Decodes a GIF stream into a list of Android bitmaps, each with its frame delay. read resets
 * state, parses the header and logical screen, then readContents walks the blocks until the
 * trailer byte 0x3B, handling extensions and image descriptors. For each image, readImage picks
 * the local or global color table, decodeLzw fills indexPixels, and composeFrame paints those
 * indexes over earlier frame content according to the previous frame's disposal method; the bitmap
 * then goes into frames. Almost every field is shared decoding state: resetFrame hands the current
 * frame's geometry and disposal to the next frame, and any nonzero status stops further parsing.
 */
package com.dorlavo.momark.util;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.Vector;

public class GifDecoder {
	/**
	 * LZW dictionary: the string for code c is the string for prefixCodes[c] followed by
	 * suffixChars[c]. The tables have 4096 entries because GIF codes are at most 12 bits, and
	 * pixelStack holds one expanded string in reverse order.
	 */
	protected short[] prefixCodes;
	protected byte[] suffixChars;
	protected byte[] pixelStack;
	/**
	 * Color-table indexes for the current image, one byte per pixel, with rows in stream order;
	 * composeFrame maps interlaced rows to their real positions.
	 */
	protected byte[] indexPixels;

	protected boolean hasTransparency = false;
	protected int transparentIndex;

	/**
	 * Set from the NETSCAPE2.0 application extension by readNetscapeExt.
	 */
	protected int loopCount = 1;

	/**
	 * Delay in milliseconds, because readGraphicControl multiplies the stored hundredths by 10.
	 */
	protected int frameDelay = 0;

	/**
	 * Background color captured by resetFrame when the previous frame finished; a disposal-2 clear
	 * fills with it.
	 */
	protected int prevBgColor;
	protected int bgColor;
	protected int[] globalColorTable;
	protected int globalColorTableSize;
	protected boolean globalColorFlag;

	protected boolean hasLocalColorTable;
	protected int[] localColorTable;
	/**
	 * Table for the current image. It may be the same array as globalColorTable, so the temporary
	 * change readImage makes to the transparent entry affects the shared table until readImage
	 * restores it.
	 */
	protected int[] activeColorTable;
	protected int bgColorIndex;
	protected int pixelAspect;

	/**
	 * FrameHolder entries in decode order; getFrame and getDelay index into it.
	 */
	protected Vector frames;
	protected int frameCount;

	/**
	 * Builds full-canvas pixels in dest. It starts from the previous frame's bitmap unless the
	 * previous disposal was 0, clears the old rectangle for disposal 2, draws the new indexes on
	 * top, and stores the result in frame.
	 */
	protected void composeFrame() {
		int[] dest = new int[frameWidth * frameHeight];

		if (previousDisposal > 0) {
			if (previousDisposal == 3) {
				// frameCount already counts the current frame, so frameCount - 2 is the previous
				// frame's index and the bitmap restored is the one before that. Example:
				// frameCount 4 gives frame 2 and getFrame(1); with three or fewer frames, dest
				// stays all zero, which is transparent.
				int frame = frameCount - 2;
				if (frame > 0)
					previousFrame = getFrame(frame - 1);
				else
					previousFrame = null;
			}
			if (previousFrame != null) {
				previousFrame.getPixels(dest, 0, frameWidth, 0, 0, frameWidth,
						frameHeight);
				if (previousDisposal == 2) {
					int src = 0;
					// hasTransparency here is the current frame's flag, because resetFrame cleared
					// it and readGraphicControl set it again for this frame; 0 clears to fully
					// transparent.
					if (!hasTransparency) {
						src = prevBgColor;
					}

					for (int i = 0; i < lastFrameHeight; i++) {
						int line = lastFrameY + i;
						if (line >= frameHeight) {
							break;
						}
						if (lastFrameX >= frameWidth) {
							break;
						}
						int n1 = line * frameWidth + lastFrameX;
						int n2 = n1 + lastFrameWidth;
						int lineEnd = (line + 1) * frameWidth;
						if (n2 > lineEnd) {
							n2 = lineEnd;
						}
						for (int k = n1; k < n2; k++) {
							dest[k] = src;
						}
					}
				}
			}
		}

		// In interlaced mode, source row i is placed in four passes: every 8th row from 0, every
		// 8th from 4, every 4th from 2, then every 2nd from 1. Example: height 10 places source
		// rows 0 to 9 at rows 0,8,4,2,6,1,3,5,7,9.
		int pass = 1;
		int inc = 8;
		int iline = 0;
		for (int i = 0; i < frameHeightPixels; i++) {
			int line = i;
			if (interlace) {
				if (iline >= frameHeightPixels) {
					pass++;
					switch (pass) {
					case 2:
						iline = 4;
						break;
					case 3:
						iline = 2;
						inc = 4;
						break;
					case 4:
						iline = 1;
						inc = 2;
						break;
					}
				}
				line = iline;
				iline += inc;
			}

			// Image rows are offset by frameY inside the canvas, and rows past the canvas bottom
			// are dropped.
			line += frameY;
			if (line < frameHeight) {
				int k = line * frameWidth;
				int dx = k + frameX;
				int dlim = dx + frameWidthPixels;
				// Stops at the end of the canvas row so a wide image cannot write into the next
				// row.
				if (k + frameWidth < dlim) {
					dlim = k + frameWidth;
				}

				// Start of source row i in indexPixels; it uses the stream row, not the placed
				// row.
				int sx = i * frameWidthPixels;
				while (dx < dlim) {
					int index = indexPixels[sx++] & 0xFF;
					int color = activeColorTable[index];
					// A 0 entry means transparent, because readImage zeroes the transparent index
					// and every other table entry has alpha 0xFF. Skipping it leaves the pixel
					// underneath visible.
					if (color != 0) {
						dest[dx] = color;
					}
					dx++;
				}
			}
		}
		// Replaces the blank bitmap that readImage created before calling this method.
		frame = Bitmap.createBitmap(dest, frameWidth, frameHeight,
				Bitmap.Config.ARGB_4444);
	}

	protected Bitmap frame;

	/**
	 * Wraps n modulo the frame count, so n 5 with 3 frames returns frame 2. It returns null when
	 * no frame has been decoded.
	 */
	public Bitmap getFrame(int n) {
		int index = n;

		if (frameCount <= 0) {
			return null;
		}
		index = index % frameCount;
		return ((FrameHolder) frames.elementAt(index)).bitmap;
	}

	protected int frameWidth;
	protected int frameHeight;
	protected int status;

	protected InputStream input;

	/**
	 * Decodes a whole stream after dropping earlier results and returns status: 0 on success, 1
	 * for a format or read error, 2 for a null stream.
	 */
	public int read(InputStream inputStream) {
		reset();
		if (inputStream != null) {
			this.input = inputStream;
			readHeader();
			if (!hasError()) {
				readContents();
				if (frameCount < 0) {
					status = 1;
				}
			}
		} else {
			status = 2;
		}
		try {
			inputStream.close();
		} catch (Exception ex) {
		}
		return status;
	}

	protected boolean interlace;

	/**
	 * Reads the LZW minimum code size and the data sub-blocks, then expands the codes into npix =
	 * width × height indexes. Bits are gathered little-endian in datum from blockBuffer. Each loop
	 * pass that leaves pixelStack non-empty pops one pixel.
	 */
	protected void decodeLzw() {
		int NullCode = -1;
		int npix = frameWidthPixels * frameHeightPixels;
		int available, clearCode1, code_mask, code_size, end_of_information, in_code, old_code, bi, bits, code, count, i, datum, data_size, first, top, bi1;

		// Buffers are kept between frames; indexPixels is only reallocated when it is too small
		// for this image.
		if ((indexPixels == null) || (indexPixels.length < npix)) {
			indexPixels = new byte[npix];

		}
		if (prefixCodes == null) {
			prefixCodes = new short[4096];
		}
		if (suffixChars == null) {
			suffixChars = new byte[4096];
		}
		if (pixelStack == null) {
			pixelStack = new byte[4097];
		}

		data_size = readByte();
		// Above 11, the first code size would exceed the 12-bit maximum.
		if (data_size < 0 || data_size > 11) {
			status = 1;
			return;
		}
		// Example: data_size 2 gives clear code 4, end code 5, first free code 6, and 3-bit codes
		// with mask 7.
		clearCode1 = 1 << data_size;
		end_of_information = clearCode1 + 1;
		available = clearCode1 + 2;
		old_code = NullCode;
		code_size = data_size + 1;
		code_mask = (1 << code_size) - 1;

		// Codes below the clear code are roots that each stand for one index.
		for (code = 0; code < clearCode1; code++) {
			prefixCodes[code] = 0;
			suffixChars[code] = (byte) code;
		}
		datum = bits = count = first = top = bi1 = 0;
		for (i = 0; i < npix;) {
			if (top == 0) {
				// Adds one byte at a time until a whole code is available. When the stream runs
				// out of sub-blocks, decoding stops and the rest is zero-filled.
				if (bits < code_size) {
					if (count == 0) {
						count = readBlock();
						if (count <= 0) {
							break;
						}
						bi1 = 0;
					}
					datum += (blockBuffer[bi1] & 0xFF) << bits;
					bits += 8;
					bi1++;
					count--;
					continue;
				}
				code = datum & code_mask;
				datum >>= code_size;
				bits -= code_size;
				// A code above the next free slot cannot be valid, and the end code finishes the
				// image.
				if ((code > available) || (code == end_of_information)) {
					break;
				}
				// The clear code restores the initial code width and forgets all added entries.
				if (code == clearCode1) {
					code_size = data_size + 1;
					code_mask = (1 << code_size) - 1;
					available = clearCode1 + 2;
					old_code = NullCode;
					continue;
				}
				// The first code after a clear is a root, so it is output directly and starts the
				// chain.
				if (old_code == NullCode) {
					pixelStack[top++] = suffixChars[code];
					old_code = code;
					first = code;
					continue;
				}
				in_code = code;
				// The code is not yet in the table, so its string is the old code's string plus
				// that string's first index.
				if (code == available) {
					pixelStack[top++] = (byte) first;
					code = old_code;
				}
				// Walks the prefix chain and pushes suffixes in reverse. The bound keeps top
				// inside pixelStack.
				while (code > clearCode1) {
					if (top >= pixelStack.length - 1) {
						status = 1;
						break;
					}
					pixelStack[top++] = suffixChars[code];
					code = prefixCodes[code];
				}
				if (hasError()) {
					break;
				}
				first = suffixChars[code] & 0xFF;
				// Decoding stops once the 4096-entry table is full.
				if (available >= 4096) {
					break;
				}
				pixelStack[top++] = (byte) first;
				// New entry = previous string + first index of the current string.
				prefixCodes[available] = (short) old_code;
				suffixChars[available] = (byte) first;
				available++;
				// The code width grows when the next free code reaches a power of two. Example:
				// width 3, mask 7, available becomes 8, so width becomes 4 and mask 15.
				if (((available & code_mask) == 0) && (available < 4096)) {
					code_size++;
					code_mask += available;
				}
				old_code = in_code;
			}
			// Popping reverses the pushed string back to stream order.
			top--;
			indexPixels[i++] = pixelStack[top];
		}
		// Pixels that could not be decoded are set to index 0.
		for (bi = i; bi < npix; bi++) {
			indexPixels[bi] = 0;
		}
	}

	protected boolean hasError() {
		if (status != 0) {
			return true;
		} else {
			return false;
		}
	}

	protected void reset() {
		status = 0;
		frameCount = 0;
		frames = new Vector();
		globalColorTable = null;
		localColorTable = null;
	}

	protected byte[] blockBuffer = new byte[256];
	protected int blockSize = 0;

	/**
	 * Returns -1 at end of stream, as InputStream.read does. An exception sets status 1 and
	 * returns 0.
	 */
	protected int readByte() {
		int curByte = 0;
		try {
			curByte = input.read();
		} catch (Exception ex) {
			status = 1;
		}
		return curByte;
	}

	/**
	 * Reads a length byte, then that many bytes into blockBuffer, looping on short reads. It
	 * returns the byte count; a 0 terminator or end of stream returns 0, and a truncated block
	 * sets status 1.
	 */
	protected int readBlock() {
		blockSize = readByte();
		int n = 0;
		if (blockSize > 0) {
			try {
				int count = 0;
				while (n < blockSize) {
					count = input.read(blockBuffer, n, blockSize - n);
					if (count == -1)
						break;
					n += count;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (n < blockSize) {
				status = 1;
			}
		}
		return n;
	}

	/**
	 * Turns 3-byte RGB entries into opaque ARGB ints, for example 12 34 56 hex into 0xFF123456.
	 * The table always has 256 slots, so any byte index fits, and unused slots stay 0. A short
	 * read returns null with status 1.
	 */
	protected int[] readColorTable(int ncolors) {
		int nbytes = 3 * ncolors;
		int[] tab = null;
		byte[] c = new byte[nbytes];
		int n = 0;
		try {
			n = input.read(c);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (n < nbytes) {
			status = 1;
		} else {
			tab = new int[256];
			int i = 0;
			int j = 0;
			while (i < ncolors) {
				int r = c[j++] & 0xFF;
				int g = c[j++] & 0xFF;
				int b = c[j++] & 0xFF;
				tab[i++] = 0xFF000000 | (r << 16) | (g << 8) | b;
			}
		}
		return tab;
	}

	protected void readContents() {
		boolean done = false;
		while (!(done || hasError())) {
			int code = readByte();
			// Block types: 0x3B is the trailer, 0x21 introduces an extension, 0x2C is an image
			// descriptor, and anything else is an error.
			switch (code) {
			case 0x3B:
				done = true;
				break;
			case 0x21:
				code = readByte();
				switch (code) {
				case 0xf9:
					readGraphicControl();
					break;
				case 0xff:
					// The first application sub-block holds the 11-character identifier that
					// selects readNetscapeExt.
					readBlock();
					String app = "";
					for (int i = 0; i < 11; i++) {
						app = app + (char) blockBuffer[i];
					}
					if (app.equals("NETSCAPE2.0")) {
						readNetscapeExt();
					}

					else
						skipBlock();
					break;
				case 0xfe:
					skipBlock();
					break;
				case 0x01:
					skipBlock();
					break;
				default:
					skipBlock();
				}
				break;
			case 0x2C:
				readImage();
				break;
			default:
				status = 1;
			}
		}
	}

	protected int disposalMethod = 0;

	/**
	 * Bits 2–4 of the packed byte hold the disposal method. 0 is treated as 1, so the next frame
	 * draws over this one. Bit 0 is the transparency flag. The delay is in hundredths, so 10
	 * becomes 100 ms. The last byte read is the block terminator.
	 */
	protected void readGraphicControl() {

		int flag = 0;
		readByte(); // block size
		int packed1 = readByte();
		disposalMethod = (packed1 & 0x1c) >> 2;
		if (disposalMethod == 0) {
			disposalMethod = 1;
		}
		hasTransparency = (packed1 & 1) != 0;
		frameDelay = readShort() * 10;
		transparentIndex = readByte();
		flag = readByte();
	}

	/**
	 * Checks only the "GIF" prefix of the 6-byte signature, then reads the logical screen and any
	 * global color table.
	 */
	protected void readHeader() {
		String id = "";
		for (int i = 0; i < 6; i++) {
			id += (char) readByte();
		}
		if (!id.startsWith("GIF")) {
			status = 1;
			return;
		}
		readLogicalScreen();
		if (globalColorFlag && !hasError()) {
			globalColorTable = readColorTable(globalColorTableSize);
			// Sets bgColor only when the index is inside the table.
			if (globalColorTable != null && bgColorIndex >= 0
					&& bgColorIndex < globalColorTable.length) {
				bgColor = globalColorTable[bgColorIndex];
			}

		}
	}

	/**
	 * Reads the image's position and size within the canvas plus a flags byte. At end of stream
	 * readShort yields -1, which the negative checks reject, as they do a zero canvas or an area
	 * that overflows an int.
	 */
	protected void readImage() {
		int packed1;

		frameX = readShort();
		frameY = readShort();
		frameWidthPixels = readShort();
		frameHeightPixels = readShort();
		packed1 = readByte();
		if (frameX < 0 || frameY < 0 || frameWidthPixels < 0
				|| frameHeightPixels < 0 || frameWidth <= 0 || frameHeight <= 0
				|| (long) frameWidthPixels * frameHeightPixels > Integer.MAX_VALUE
				|| (long) frameWidth * frameHeight > Integer.MAX_VALUE) {
			status = 1;
			return;
		}
		hasLocalColorTable = (packed1 & 0x80) != 0;
		// The local table has 2^(n+1) entries, so flag bits 7 give 256.
		localColorTableSize = (int) Math.pow(2, (packed1 & 0x07) + 1);
		interlace = (packed1 & 0x40) != 0;
		if (hasLocalColorTable) {

			localColorTable = readColorTable(localColorTableSize);
			activeColorTable = localColorTable;
		} else {
			activeColorTable = globalColorTable;
			// With the global table, a background that uses the transparent index is itself made
			// transparent.
			if (bgColorIndex == transparentIndex) {
				bgColor = 0;
			}
		}
		if (activeColorTable == null) {
			status = 1;
		}
		if (hasError()) {
			return;
		}
		int save = 0;
		// The transparent entry is zeroed only for decoding and composing, and is restored after
		// the frame is stored because the table may be shared.
		boolean transparent = hasTransparency && transparentIndex >= 0
				&& transparentIndex < activeColorTable.length;
		if (transparent) {
			save = activeColorTable[transparentIndex];
			activeColorTable[transparentIndex] = 0;
		}
		decodeLzw();
		// Consumes the remaining data sub-blocks and their terminator.
		skipBlock();
		if (hasError()) {
			return;
		}
		// Counted before composeFrame, because its disposal-3 lookup assumes frameCount includes
		// the current frame.
		frameCount++;

		frame = Bitmap.createBitmap(frameWidth, frameHeight,
				Bitmap.Config.ARGB_4444);
		composeFrame();
		frames.addElement(new FrameHolder(frame, frameDelay));

		if (transparent) {
			activeColorTable[transparentIndex] = save;
		}

		// Must follow storing the frame, so the next frame's disposal uses this frame's geometry
		// and bitmap.
		resetFrame();

	}

	protected int frameX;
	protected int frameY;

	protected int frameWidthPixels;
	protected int frameHeightPixels;

	protected int localColorTableSize;

	protected void readLogicalScreen() {
		frameWidth = readShort();
		frameHeight = readShort();
		int packed = readByte();
		globalColorFlag = (packed & 0x80) != 0;

		// Global table size is 2 << n, so n 0 gives 2 and n 7 gives 256.
		globalColorTableSize = 2 << (packed & 7);

		bgColorIndex = readByte();
		pixelAspect = readByte();
	}

	protected void readNetscapeExt() {
		do {
			readBlock();
			// Sub-block id 1 carries a little-endian loop count; bytes 05 00 give 5. Reading
			// continues until the zero-length terminator.
			if (blockBuffer[0] == 1) {
				int b1 = ((int) blockBuffer[1]) & 0xff;
				int b2 = ((int) blockBuffer[2]) & 0xff;
				loopCount = (b2 << 8) | b1;

			}
		} while ((blockSize > 0) && !hasError());
	}

	protected int readShort() {
		// Little-endian 16 bits. At end of stream it gives -1, because -1 ORed with anything stays
		// -1.
		return readByte() | (readByte() << 8);
	}

	/**
	 * Returns frame n's delay in milliseconds, or -1 when n is out of range; it also overwrites
	 * frameDelay.
	 */
	public int getDelay(int n) {
		frameDelay = -1;
		if ((n >= 0) && (n < frameCount)) {
			frameDelay = ((FrameHolder) frames.elementAt(n)).delay;
		}
		return frameDelay;
	}

	public int getFrameCount() {
		return frameCount;
	}

	protected int lastFrameX;
	protected int lastFrameY;
	protected int lastFrameWidth;
	protected int lastFrameHeight;

	protected Bitmap previousFrame;
	protected int previousDisposal = 0;

	/**
	 * Saves this frame as the previous one and clears the per-frame control values, so a frame
	 * without a graphic control block gets disposal 0, no transparency and no delay.
	 */
	protected void resetFrame() {
		previousDisposal = disposalMethod;
		lastFrameX = frameX;
		lastFrameY = frameY;
		lastFrameWidth = frameWidthPixels;
		lastFrameHeight = frameHeightPixels;
		previousFrame = frame;
		prevBgColor = bgColor;
		disposalMethod = 0;
		hasTransparency = false;
		frameDelay = 0;
		localColorTable = null;

	}

	/**
	 * Reads sub-blocks until the zero-length terminator, end of stream or an error.
	 */
	protected void skipBlock() {
		do {
			readBlock();
		} while ((blockSize > 0) && !hasError());
	}
}
