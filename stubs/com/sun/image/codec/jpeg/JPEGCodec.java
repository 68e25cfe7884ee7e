package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the JDK 6 internal JPEG codec that JCaptcha 1.0's ImageCaptcha links against (it
 * writes and reads its image as JPEG when serialized); later JDKs dropped it and no registry serves
 * it. Written from those calls only, doing the work with javax.imageio.
 */
public class JPEGCodec {

	private JPEGCodec() {
	}

	public static JPEGImageEncoder createJPEGEncoder(final OutputStream saida) {
		return new JPEGImageEncoder() {
			public void encode(BufferedImage imagem) throws IOException {
				if (!ImageIO.write(imagem, "jpeg", saida)) {
					throw new ImageFormatException("imagem sem codificador JPEG");
				}
			}
		};
	}

	public static JPEGImageDecoder createJPEGDecoder(final InputStream entrada) {
		return new JPEGImageDecoder() {
			public BufferedImage decodeAsBufferedImage() throws IOException {
				BufferedImage imagem = ImageIO.read(entrada);
				if (imagem == null) {
					throw new ImageFormatException("dados sem imagem JPEG");
				}
				return imagem;
			}
		};
	}
}
