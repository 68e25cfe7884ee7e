/*
 * Exercises three shared components: the captcha service singleton, file upload into a folder, and
 * a Spring AOP interceptor that caches method results in Ehcache. The upload test writes into a
 * JUnit temporary folder that is discarded after the test. The cache test registers its cache in
 * the process-wide CacheManager and removes it again in a finally block.
 */
package br.gov.obrerel.base.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import br.gov.obrerel.base.captcha.CaptchaServiceSingleton;
import br.gov.obrerel.base.util.cache.MethodCacheInterceptor;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.aop.framework.ProxyFactory;

public class ComponentesTest {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	@Test
	public void captchaDeCincoDigitosPorSessao() {
		// Both calls must yield the same service object, so a challenge issued for an ID is
		// checked by that same instance.
		assertSame(CaptchaServiceSingleton.getInstance().getService(), CaptchaServiceSingleton.getInstance().getService());
		BufferedImage imagem = CaptchaServiceSingleton.getInstance().getService().getImageChallengeForID("sessao-1");
		assertEquals(250, imagem.getWidth());
		assertEquals(63, imagem.getHeight());
		// A guessed answer for an ID with a pending challenge is rejected.
		assertFalse(CaptchaServiceSingleton.getInstance().getService().validateResponseForID("sessao-1", "abcde").booleanValue());
	}

	/**
	 * Saves into the temporary folder's root and returns the name Upload chose, or null when it
	 * refused the name.
	 */
	private String salvar(String nome, byte[] conteudo) throws Exception {
		return Upload.salvar(nome, new ByteArrayInputStream(conteudo), pasta.getRoot().getPath());
	}

	@Test
	public void uploadRenomeiaERecusaNomesInvalidos() throws Exception {
		assertEquals("foto.jpg", salvar("foto.jpg", new byte[] {1, 2}));
		// A repeated name gets a counter before the extension: the second foto.jpg becomes
		// foto(1).jpg and the third foto(2).jpg, each keeping its own content.
		assertEquals("foto(1).jpg", salvar("foto.jpg", new byte[] {3}));
		assertEquals("foto(2).jpg", salvar("foto.jpg", new byte[] {4}));
		assertArrayEquals(new byte[] {3}, Files.readAllBytes(new File(pasta.getRoot(), "foto(1).jpg").toPath()));
		// A name with an empty extension, or with no extension at all, is refused with null.
		assertNull(salvar("foto.", new byte[] {5}));
		assertNull(salvar("foto", new byte[] {5}));
		pasta.newFolder("dentro");
		// A name that climbs out of the target folder is refused, and nothing lands in the parent
		// folder.
		assertNull(Upload.salvar("../fora.txt", new ByteArrayInputStream(new byte[] {6}), new File(pasta.getRoot(), "dentro").getPath()));
		assertFalse(new File(pasta.getRoot(), "fora.txt").exists());
		// The root holds the three photos plus the dentro folder, hence the minus one; the count
		// also proves the refused saves wrote nothing.
		assertEquals(3, pasta.getRoot().list().length - 1);
	}

	public interface Consulta {
		String buscar(String chave);
	}

	/**
	 * Target whose result embeds a call counter, so a cached answer can be told apart from a fresh
	 * call.
	 */
	static class ConsultaContada implements Consulta {
		int chamadas;

		public String buscar(String chave) {
			chamadas++;
			return chave + "-" + chamadas;
		}
	}

	@Test
	public void cacheDeMetodoDevolveOResultadoGuardado() throws Exception {
		// Ehcache arguments: at most 100 entries in memory, no disk overflow, not eternal, and 60
		// seconds of time to live and of idle time.
		Cache cache = new Cache("metodos", 100, false, false, 60, 60);
		CacheManager.create().addCache(cache);
		try {
			MethodCacheInterceptor interceptador = new MethodCacheInterceptor();
			interceptador.setCache(cache);
			// Must run after setCache; without a cache it throws, as the last block checks.
			interceptador.afterPropertiesSet();
			ConsultaContada alvo = new ConsultaContada();
			ProxyFactory fabrica = new ProxyFactory(alvo);
			fabrica.addAdvice(interceptador);
			Consulta consulta = (Consulta) fabrica.getProxy();
			assertEquals("a-1", consulta.buscar("a"));
			// An equal but distinct String still hits the cache, so the key depends on argument
			// equality and not on identity.
			assertEquals("a-1", consulta.buscar(new String("a")));
			assertEquals("b-2", consulta.buscar("b"));
			// Only the first a and the b reached the target, and the cache holds one entry per
			// distinct argument.
			assertEquals(2, alvo.chamadas);
			assertEquals(2, cache.getSize());
		} finally {
			CacheManager.getInstance().removeCache("metodos");
		}
		try {
			new MethodCacheInterceptor().afterPropertiesSet();
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("Propriedade inválida (Invalid property): cache", e.getMessage());
		}
	}
}
