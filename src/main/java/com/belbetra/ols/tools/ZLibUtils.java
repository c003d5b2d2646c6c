/*
 * Wraps java.util.zip zlib compression in byte-array and stream helpers; the array forms run a
 * Deflater or Inflater to completion through a 1024-byte buffer and return the input bytes
 * unchanged when anything throws.
 */
package com.belbetra.ols.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class ZLibUtils {

	public static byte[] compress(byte[] data) {
		byte[] output = new byte[0];
		Deflater compresser = new Deflater();

		compresser.reset();
		compresser.setInput(data);
		// finish() tells the Deflater the input is complete; without it finished() never turns
		// true and the loop below would not end.
		compresser.finish();
		ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
		try {
			byte[] buf = new byte[1024];
			while (!compresser.finished()) {
				int i = compresser.deflate(buf);
				bos.write(buf, 0, i);
			}
			output = bos.toByteArray();
		} catch (Exception e) {
			output = data;
			e.printStackTrace();
		} finally {
			try {
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		compresser.end();
		return output;
	}

	public static byte[] decompress(byte[] data) {
		byte[] output = new byte[0];
		Inflater decompresser = new Inflater();
		decompresser.reset();
		decompresser.setInput(data);
		ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
		try {
			byte[] buf = new byte[1024];
			while (!decompresser.finished()) {
				int i = decompresser.inflate(buf);
				// Zero output while more input or a preset dictionary is needed means the data is
				// cut short or needs a dictionary; throwing here stops an endless loop and sends
				// control to the fallback that returns the input.
				if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
					throw new IOException("incomplete zlib data");
				}
				bos.write(buf, 0, i);
			}
			output = bos.toByteArray();
		} catch (Exception e) {
			output = data;
			e.printStackTrace();
		} finally {
			try {
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		decompresser.end();
		return output;
	}
	
	public static byte[] decompress(InputStream src) {

		// Read errors are logged and whatever was inflated before them is returned; src is not
		// closed here.
		InflaterInputStream isin = new InflaterInputStream(src);
		int len = 1024;
		ByteArrayOutputStream bos = new ByteArrayOutputStream(len);
		try {
			byte[] buf = new byte[1024];
			// each read asks for at most as many bytes as the previous read returned
			while((len = isin.read(buf, 0, len)) > 0){
				bos.write(buf, 0, len);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return bos.toByteArray();
	}

	/**
	 * Unlike the array forms, a write failure surfaces as a RuntimeException; finish writes the
	 * zlib trailer but os is left open for the caller.
	 */
	public static void compress(byte[] data, OutputStream os) {
		DeflaterOutputStream dos = new DeflaterOutputStream(os);
		try {
			dos.write(data, 0, data.length);
			dos.finish();
			dos.flush();
		} catch (IOException e1) {
			throw new RuntimeException(e1);
		}
	}

}
