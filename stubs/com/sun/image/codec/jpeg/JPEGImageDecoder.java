package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

/** Stand-in (see JPEGCodec): reads a JPEG image from the stream it was made for. */
public interface JPEGImageDecoder {

	BufferedImage decodeAsBufferedImage() throws IOException, ImageFormatException;
}
