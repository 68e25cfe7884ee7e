/*
 * Buffers each delivered pixel as default RGB in the array made by setDimensions, then in
 * imageComplete maps every output pixel to a displaced source point, clamped at the image edges,
 * and sends the whole frame to the consumer at once.
 */
package com.jhlabs.image;

import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;

/**
 * Stand-in for the JH Labs image filter that JCaptcha 1.0's default engine builds: its
 * com.jhlabs:imaging artifact is served by no registry. Written from JCaptcha's calls only (the
 * constructor and four setters, used as an AWT ImageFilter): it ripples the whole image like a
 * stone dropped in water at its centre, with the given amplitude, wavelength and phase, bilinear
 * when antialias is on.
 */
public class WaterFilter extends ImageFilter {

	private double amplitude = 1.5;
	private double wavelength = 16;
	private double phase;
	private boolean antialias = true;

	private int largura;
	private int altura;
	private int[] pixels;

	public void setAmplitude(double amplitude) {
		this.amplitude = amplitude;
	}

	public void setWavelength(double wavelength) {
		this.wavelength = wavelength;
	}

	public void setPhase(double phase) {
		this.phase = phase;
	}

	public void setAntialias(boolean antialias) {
		this.antialias = antialias;
	}

	public void setDimensions(int width, int height) {
		largura = width;
		altura = height;
		pixels = new int[width * height];
		super.setDimensions(width, height);
	}

	public void setColorModel(ColorModel model) {
		super.setColorModel(ColorModel.getRGBdefault());
	}

	public void setHints(int hints) {
		super.setHints(TOPDOWNLEFTRIGHT | COMPLETESCANLINES | SINGLEPASS | SINGLEFRAME);
	}

	public void setPixels(int x, int y, int w, int h, ColorModel model, byte[] origem, int inicio, int linha) {
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				pixels[(y + j) * largura + x + i] = model.getRGB(origem[inicio + j * linha + i] & 0xff);
			}
		}
	}

	public void setPixels(int x, int y, int w, int h, ColorModel model, int[] origem, int inicio, int linha) {
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				pixels[(y + j) * largura + x + i] = model.getRGB(origem[inicio + j * linha + i]);
			}
		}
	}

	public void imageComplete(int status) {
		if (status != IMAGEERROR && status != IMAGEABORTED && pixels != null) {
			int[] saida = new int[pixels.length];
			double cx = largura / 2.0;
			double cy = altura / 2.0;
			for (int y = 0; y < altura; y++) {
				for (int x = 0; x < largura; x++) {
					double dx = x - cx;
					double dy = y - cy;
					double raio = Math.sqrt(dx * dx + dy * dy);
					// Unlike the JH Labs filter, which limits the ripple to a set radius and fades
					// it out there, this stub has no radius and no fade.
					double desvio = raio == 0 ? 0 : amplitude * Math.sin(raio / wavelength * 2 * Math.PI - phase) / raio;
					saida[y * largura + x] = amostra(x + dx * desvio, y + dy * desvio);
				}
			}
			consumer.setPixels(0, 0, largura, altura, ColorModel.getRGBdefault(), saida, 0, largura);
		}
		super.imageComplete(status);
	}

	private int pixel(int x, int y) {
		x = Math.max(0, Math.min(largura - 1, x));
		y = Math.max(0, Math.min(altura - 1, y));
		return pixels[y * largura + x];
	}

	private int amostra(double x, double y) {
		if (!antialias) {
			return pixel((int) Math.round(x), (int) Math.round(y));
		}
		int x0 = (int) Math.floor(x);
		int y0 = (int) Math.floor(y);
		double fx = x - x0;
		double fy = y - y0;
		int resultado = 0;
		for (int deslocamento = 0; deslocamento < 32; deslocamento += 8) {
			double cima = (1 - fx) * canal(pixel(x0, y0), deslocamento) + fx * canal(pixel(x0 + 1, y0), deslocamento);
			double baixo = (1 - fx) * canal(pixel(x0, y0 + 1), deslocamento) + fx * canal(pixel(x0 + 1, y0 + 1), deslocamento);
			resultado |= ((int) Math.round((1 - fy) * cima + fy * baixo) & 0xff) << deslocamento;
		}
		return resultado;
	}

	private static int canal(int argb, int deslocamento) {
		return (argb >>> deslocamento) & 0xff;
	}
}
