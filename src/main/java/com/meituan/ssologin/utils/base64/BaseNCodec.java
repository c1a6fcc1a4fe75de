package com.meituan.ssologin.utils.base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

/**
 * Abstract superclass for Base-N decoders.
 */
public abstract class BaseNCodec {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Byte used to pad output.
     */
    public byte PAD;
    /**
     * Number of bytes in each full block of unencoded data.
     */
    public int unencodedBlockSize;
    /**
     * Number of encoded bytes in each full block.
     */
    public int encodedBlockSize;
    /**
     * Chunksize for encoding. A value of zero or less implies no chunking of
     * the encoded data. Rounded down to nearest multiple of encodedBlockSize.
     */
    public int lineLength;
    /**
     * Size of chunk separator. Not used unless {@link #lineLength} &gt; 0.
     */
    public int lineSeparatorLength;

    /**
     * Note {@code lineLength} is rounded down to the nearest multiple of the
     * encoded block size. If {@code chunkSeparatorLength} is zero, then chunking
     * is disabled.
     *
     * @param unencodedBlockSize   the size of an unencoded block
     * @param encodedBlockSize     the size of an encoded block
     * @param lineLength           if &gt; 0, use chunking with a length
     *                             {@code lineLength}
     * @param chunkSeparatorLength the chunk separator length, if relevant
     */
    public BaseNCodec(final int unencodedBlockSize, final int encodedBlockSize,
                         final int lineLength, final int chunkSeparatorLength) {
        Object[] objArr = new Object[4];
        objArr[0] = unencodedBlockSize;
        objArr[1] = encodedBlockSize;
        objArr[2] = lineLength;
        objArr[3] = chunkSeparatorLength;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5481765)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5481765);
			return;
		}

		this.PAD = '=';

		this.unencodedBlockSize = unencodedBlockSize;
		this.encodedBlockSize = encodedBlockSize;
		final boolean useChunking = lineLength > 0 && chunkSeparatorLength > 0;
		this.lineLength = useChunking ? (lineLength / encodedBlockSize) * encodedBlockSize
				: 0;

		this.lineSeparatorLength = chunkSeparatorLength;
	}

	public boolean containsBase64Data(final byte[] data) {
		Object[] objArr = new Object[1];
		objArr[0] = data;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12220042)) {
			return ((Boolean) PatchProxy.accessDispatch(objArr, this,
					changeQuickRedirect, 12220042)).booleanValue();
		}
		if (data == null) {
			return false;
		}
		for (int i = 0; i < data.length; i++) {
			// compares against the default pad byte, not the PAD field
			if ('=' == data[i] || isInAlphabet(data[i])) {
				return true;
			}
		}
		return false;
	}

	public byte[] decode(final byte[] data) {
		Object[] objArr = new Object[1];
		objArr[0] = data;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9904126)) {
			return (byte[]) PatchProxy.accessDispatch(objArr, this,
					changeQuickRedirect, 9904126);
		}
		if (data == null || data.length == 0) {
			return data;
		}
		final Context2 context = new Context2();
		decodeBlock(data, 0, data.length, context);
		decodeBlock(data, 0, -1, context); // Notify decoder of EOF.
		final byte[] result = new byte[context.pos - context.readPos];
		readResults(result, 0, result.length, context);
		return result;
	}

	public byte[] ensureBufferSize(final int size, final Context2 context) {
		Object[] objArr = new Object[2];
		objArr[0] = Integer.valueOf(size);
		objArr[1] = context;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13987858)) {
			return (byte[]) PatchProxy.accessDispatch(objArr, this,
					changeQuickRedirect, 13987858);
		}
		if (context.buffer == null
				|| context.buffer.length < context.pos + size) {
			return resizeBuffer(context);
		}
		return context.buffer;
	}

	public long getEncodedLength(final byte[] pArray) {
		Object[] objArr = new Object[1];
		objArr[0] = pArray;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11413967)) {
			return ((Long) PatchProxy.accessDispatch(objArr, this,
					changeQuickRedirect, 11413967)).longValue();
		}
		long len = (long) ((pArray.length + this.unencodedBlockSize - 1) / this.unencodedBlockSize)
					* this.encodedBlockSize;
		if (this.lineLength > 0)
			len += (len + this.lineLength - 1) / this.lineLength
					* this.lineSeparatorLength;
		return len;
	}

	public int readResults(final byte[] b, final int bPos, final int bAvail, final Context2 context) {
		Object[] objArr = new Object[4];
		objArr[0] = b;
		objArr[1] = Integer.valueOf(bPos);
		objArr[2] = Integer.valueOf(bAvail);
		objArr[3] = context;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13660137)) {
			return ((Integer) PatchProxy.accessDispatch(objArr, this,
					changeQuickRedirect, 13660137)).intValue();
		}
		if (context.buffer != null) {
			final int len = Math.min(available(context), bAvail);
			System.arraycopy(context.buffer, context.readPos, b, bPos, len);
			context.readPos += len;
			if (context.readPos >= context.pos) {
				context.buffer = null; // fully read; later calls return 0 or -1
			}
			return len;
		}
		return context.eof ? -1 : 0;
	}

	public final byte[] resizeBuffer(final Context2 context) {
		Object[] objArr = new Object[1];
		objArr[0] = context;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14103026)) {
			return (byte[]) PatchProxy.accessDispatch(objArr, this,
					changeQuickRedirect, 14103026);
		}
		if (context.buffer == null) {
			context.buffer = new byte[getDefaultBufferSize()];
			context.pos = 0;
			context.readPos = 0;
		} else {
			final byte[] b = new byte[context.buffer.length * 2];
			System.arraycopy(context.buffer, 0, b, 0, context.buffer.length);
			context.buffer = b;
		}
		return context.buffer;
	}

	public int available(final Context2 context) {
		Object[] objArr = new Object[1];
		objArr[0] = context;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6120416)) {
			return ((Integer) PatchProxy.accessDispatch(objArr, this,
					changeQuickRedirect, 6120416)).intValue();
		}

		return context.buffer != null ? context.pos - context.readPos : 0;
	}

	public int getDefaultBufferSize() {
		return 8192;
	}

	/**
	 * Decodes the provided data, starting at inPos, for inAvail bytes.
	 * Called a second time with inAvail set to "-1" to signal EOF.
	 *
	 * @param input   byte[] array of ASCII data to Base N decode
	 * @param inPos   Position in inArray to start reading data from.
	 * @param inAvail Amount of bytes available from input for decoding.
	 */
	public abstract void decodeBlock(byte[] input, int inPos, int inAvail, Context2 context);

	public abstract boolean isInAlphabet(byte octet);

	public static class Context2 {

		public static ChangeQuickRedirect changeQuickRedirect;

		/**
		 * Bitwise work area for the int-based logic.
		 */
		public int ibitWorkArea = 0;
		/**
		 * Bitwise work area for the long-based logic.
		 */
		public long lbitWorkArea = 0;
		/**
		 * Buffer for streaming.
		 */
		public byte[] buffer;
		/**
		 * Position where next character should be written in the buffer.
		 */
		public int pos;
		/**
		 * Position where next character should be read from the buffer.
		 */
		public int readPos;
		/**
		 * Boolean flag to indicate the EOF has been reached.
		 */
		public boolean eof;
		/**
		 * Number of characters written to the current line.
		 */
		public int currentLinePos;
		/**
		 * Position within the current block.
		 */
		public int modulus;

		/**
		 * Returns a String, suitable for debugging.
		 *
		 * @return a String, suitable for debugging.
		 */
		@Override
		public String toString() {
			Object[] objArr = new Object[0];
			if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 147862)) {
				return (String) PatchProxy.accessDispatch(objArr, this,
						changeQuickRedirect, 147862);
			}
			Object[] objArr2 = new Object[9];
			objArr2[0] = getClass().getSimpleName();
			objArr2[1] = Arrays.toString(buffer);
			objArr2[2] = Integer.valueOf(currentLinePos);
			objArr2[3] = Boolean.valueOf(eof);
			objArr2[4] = Integer.valueOf(ibitWorkArea);
			objArr2[5] = Long.valueOf(lbitWorkArea);
			objArr2[6] = Integer.valueOf(modulus);
			objArr2[7] = Integer.valueOf(pos);
			objArr2[8] = Integer.valueOf(readPos);
			return String.format(
					"%s[buffer=%s, currentLinePos=%s, eof=%s, ibitWorkArea=%s, lbitWorkArea=%s, modulus=%s, "
							+ "pos=%s, readPos=%s]", objArr2);
		}
	}
}
