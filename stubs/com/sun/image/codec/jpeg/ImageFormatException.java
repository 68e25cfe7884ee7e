package com.sun.image.codec.jpeg;

/** Stand-in (see JPEGCodec): data or image that the JPEG codec cannot handle. */
public class ImageFormatException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ImageFormatException(String mensagem) {
		super(mensagem);
	}
}
