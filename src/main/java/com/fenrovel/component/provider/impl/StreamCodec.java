/*
 * Reads bytes from an InputStream, transforms one byte array into another, and computes an int
 * checksum over a byte array.
 */
package com.fenrovel.component.provider.impl;

import java.io.IOException;
import java.io.InputStream;

public abstract interface StreamCodec {
	public abstract byte[] readBytes(InputStream paramInputStream)
		throws IOException;

	public abstract byte[] transform(byte[] paramArrayOfByte)
		throws IOException;

	public abstract int computeChecksum(byte[] paramArrayOfByte);
}
