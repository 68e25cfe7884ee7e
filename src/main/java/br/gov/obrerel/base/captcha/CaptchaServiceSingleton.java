/*
 * Holds one image captcha service for the whole program, built eagerly when the class loads and
 * reached through getInstance and then getService. The service gets its images from the inner
 * engine, which registers a single factory that draws five-digit numeric words in white, twisted
 * fonts over a 250 by 63 gradient background.
 */
package br.gov.obrerel.base.captcha;

import com.octo.captcha.component.image.backgroundgenerator.GradientBackgroundGenerator;
import com.octo.captcha.component.image.fontgenerator.TwistedAndShearedRandomFontGenerator;
import com.octo.captcha.component.image.textpaster.RandomTextPaster;
import com.octo.captcha.component.image.wordtoimage.ComposedWordToImage;
import com.octo.captcha.component.word.wordgenerator.RandomWordGenerator;
import com.octo.captcha.engine.image.ListImageCaptchaEngine;
import com.octo.captcha.image.gimpy.GimpyFactory;
import com.octo.captcha.service.image.DefaultManageableImageCaptchaService;
import com.octo.captcha.service.image.ImageCaptchaService;

import java.awt.Color;

public class CaptchaServiceSingleton {

	private ImageCaptchaService service;

	/**
	 * Created during class initialisation, so getInstance needs no locking and always returns this
	 * same object.
	 */
	private static CaptchaServiceSingleton instance = new CaptchaServiceSingleton();

	private CaptchaServiceSingleton() {
		DefaultManageableImageCaptchaService service = new DefaultManageableImageCaptchaService();
		// EngineNumeros is an inner, non-static class, so it can only be created here, where an
		// enclosing instance exists.
		service.setCaptchaEngine(new EngineNumeros());
		this.service = service;
	}

	public static CaptchaServiceSingleton getInstance() {
		return instance;
	}

	public ImageCaptchaService getService() {
		return service;
	}

	class EngineNumeros extends ListImageCaptchaEngine {

		@Override
		protected void buildInitialFactories() {
			// Minimum and maximum accepted word length are both 5, so every captcha word has
			// exactly five characters, pasted in white.
			RandomTextPaster randomPaster = new RandomTextPaster(5, 5,
					Color.white);

			GradientBackgroundGenerator gradientBackgroundGenerator = new GradientBackgroundGenerator(
					250, 63, new Color(28, 115, 96), new Color(235, 137, 26));

			// Font sizes are picked between 25 and 30.
			TwistedAndShearedRandomFontGenerator twistedAndShearedRandomFontGenerator = new TwistedAndShearedRandomFontGenerator(
					25, 30);

			ComposedWordToImage wordToImg = new ComposedWordToImage(
					twistedAndShearedRandomFontGenerator,
					gradientBackgroundGenerator, randomPaster);

			// Words are drawn only from the ten digits, so answers are numeric strings such as
			// five digits in a row.
			addFactory(new GimpyFactory(new RandomWordGenerator(
					"0123456789"),
					wordToImg));
		}
	}

}
