package com.torvivex.client;

import android.graphics.ImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * ImageDecoder reads a file as on Android (Robolectric's own shadow reads files only up to SDK 30);
 * MediaStore.Images.Media.insertImage decodes the picture it stores so.
 */
@Implements(ImageDecoder.class)
public class DecodeFile extends ShadowImageDecoder {

	@Implementation(minSdk = 31)
	protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source) throws IOException {
		return nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, source);
	}
}
