package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

/** Stand-in (see JPEGCodec): writes an image as JPEG to the stream it was made for. */
public interface JPEGImageEncoder {

	void encode(BufferedImage imagem) throws IOException, ImageFormatException;
}
