/*
 * Wraps a caller's stream in a Java object stream for one object read or written, then closes the
 * wrapper, which closes the caller's stream too. join builds comma-separated text from a list.
 */
package com.talvetro.lib.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Java serialisation of objects to and from streams (the "products", "dev_properties" and
 * "ad_support" files). Both close the stream.
 */
public final class SerializeUtil {
	private SerializeUtil() {
	}

	public static Object readObject(InputStream in) throws IOException {
		final ObjectInputStream stream = new ObjectInputStream(in);
		try {
			return stream.readObject();
		} catch (ClassNotFoundException e) {
			// ClassNotFoundException (the stored class is not on this classpath) is folded into
			// IOException so callers handle one failure type; only its text is kept.
			throw new IOException(e.toString());
		} finally {
			stream.close();
		}
	}

	public static void writeObject(OutputStream out, Object object) throws IOException {
		final ObjectOutputStream stream = new ObjectOutputStream(out);
		try {
			stream.writeObject(object);
			stream.flush();
		} finally {
			stream.close();
		}
	}

	/**
	 * The elements' texts joined with ",".
	 */
	public static String join(List<?> list) {
		final StringBuilder builder = new StringBuilder();
		// A null list yields "", the same as an empty list; null elements are written as "null" by
		// String.valueOf.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (i > 0) {
					builder.append(',');
				}
				builder.append(String.valueOf(list.get(i)));
			}
		}
		return builder.toString();
	}
}
