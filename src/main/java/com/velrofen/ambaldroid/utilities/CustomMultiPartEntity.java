/*
 * Wraps the stream passed to writeTo in a counting filter, so every chunk the parent multipart
 * body writes adds its length to a running total that is reported to the listener.
 */
package com.velrofen.ambaldroid.utilities;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * A multipart body that reports how many bytes have been written, for an upload progress bar.
 */
public class CustomMultiPartEntity extends MultipartEntity {

	public interface ProgressListener {
		void transferred(long num);
	}

	private final ProgressListener listener;

	public CustomMultiPartEntity(ProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		super.writeTo(new CountingOutputStream(outstream));
	}

	private class CountingOutputStream extends FilterOutputStream {

		/**
		 * The count restarts for each writeTo call because each call makes a new counter. For
		 * example, chunks of 4096 and 100 bytes report 4096 and then 4196.
		 */
		private long transferred = 0;

		CountingOutputStream(OutputStream out) {
			super(out);
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// Writing the array straight to out, rather than through FilterOutputStream's
			// byte-by-byte default, counts each byte once.
			out.write(b, off, len);
			transferred += len;
			listener.transferred(transferred);
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			transferred++;
			listener.transferred(transferred);
		}
	}
}
