/*
 * Shadows ImageDecoder's file-descriptor nCreate so that decoding an image file goes through
 * ShadowImageDecoder's stream-based nCreate instead.
 */
package dbw.zyz.client;

import android.graphics.ImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * Robolectric 4.18's ImageDecoder lacks SDK 35's nCreate(fd, length, ...), which
 * ImageView.setImageURI(file) reaches: decode the file as a stream instead.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
public class FdImageDecoder extends ShadowImageDecoder {
	/**
	 * The length is not used. The descriptor is read as a stream, and a 4096-byte buffer is passed
	 * on to the stream decoder.
	 */
	@Implementation
	protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src)
			throws IOException {
		return nCreate(new FileInputStream(fd), new byte[4096], preferAnimation, src);
	}
}
