package br.gov.obrerel.bhiss.utilitarios.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.security.cert.X509Certificate;
import java.util.Iterator;

import javax.mail.Address;
import javax.mail.AuthenticationFailedException;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;

/**
 * Os tres remetentes contra o GreenMail em 127.0.0.1, nas portas que o codigo usa: 587 (STARTTLS
 * quando oferecido), 465 (SSL) e 25.
 */
public class EmailTest {

	/**
	 * GreenMail num carregador de classes proprio, com o seu JavaMail: ele pede a sessao padrao sem
	 * autenticador, o que a sessao padrao dos remetentes, criada com um, recusaria.
	 */
	static class ServidorSmtp {

		/**
		 * Kept as Object because its class comes from the isolated loader and cannot be cast to
		 * the test's GreenMail type.
		 */
		private final Object greenMail;

		ServidorSmtp(int porta, String protocolo) throws Exception {
			// Locates the jars of GreenMail, JavaMail, JavaBeans Activation and SLF4J from classes
			// already loaded, so the isolated loader gets its own copies of them.
			URL[] jars = new URL[4];
			Class<?>[] origens = {GreenMail.class, Session.class, javax.activation.DataHandler.class, org.slf4j.Logger.class};
			for (int i = 0; i < jars.length; i++) {
				jars[i] = origens[i].getProtectionDomain().getCodeSource().getLocation();
			}
			// The parent is the platform loader, so none of these classes are shared with the
			// test's class path.
			ClassLoader carregador = new URLClassLoader(jars, ClassLoader.getPlatformClassLoader());
			// Builds ServerSetup(port, host, protocol) by reflection; smtp or smtps chooses plain
			// or SSL.
			Object setup = carregador.loadClass("com.icegreen.greenmail.util.ServerSetup")
					.getConstructor(int.class, String.class, String.class).newInstance(porta, "127.0.0.1", protocolo);
			greenMail = carregador.loadClass(GreenMail.class.getName()).getConstructor(setup.getClass()).newInstance(setup);
			greenMail.getClass().getMethod("start").invoke(greenMail);
		}

		void setUser(String email, String login, String senha) throws Exception {
			greenMail.getClass().getMethod("setUser", String.class, String.class, String.class).invoke(greenMail, email, login, senha);
		}

		/** As mensagens recebidas, relidas pelo JavaMail dos testes. */
		MimeMessage[] getReceivedMessages() throws Exception {
			Object[] recebidas = (Object[]) greenMail.getClass().getMethod("getReceivedMessages").invoke(greenMail);
			MimeMessage[] mensagens = new MimeMessage[recebidas.length];
			for (int i = 0; i < recebidas.length; i++) {
				ByteArrayOutputStream bruta = new ByteArrayOutputStream();
				// Serialises each message to bytes inside the server's loader and parses them
				// again with a session from the test's loader.
				recebidas[i].getClass().getMethod("writeTo", java.io.OutputStream.class).invoke(recebidas[i], bruta);
				mensagens[i] = new MimeMessage(Session.getInstance(new java.util.Properties()), new java.io.ByteArrayInputStream(bruta.toByteArray()));
			}
			return mensagens;
		}

		void stop() throws Exception {
			greenMail.getClass().getMethod("stop").invoke(greenMail);
		}
	}

	private ServidorSmtp servidor;

	@BeforeClass
	public static void confiarNoCertificadoDeTeste() throws Exception {
		SSLContext contexto = SSLContext.getInstance("TLS");
		// Accepts any client and server chain and lists no issuers; as the JVM default it serves
		// every connection opened without its own SSL context.
		contexto.init(null, new TrustManager[] {new X509TrustManager() {
			public void checkClientTrusted(X509Certificate[] cadeia, String tipo) {
			}

			public void checkServerTrusted(X509Certificate[] cadeia, String tipo) {
			}

			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}
		}}, null);
		SSLContext.setDefault(contexto);
	}

	@Before
	public void iniciar() throws Exception {
		// o JavaMail guarda a sessao padrao e as propriedades de sistema por JVM: cada teste comeca limpo
		Field padrao = Session.class.getDeclaredField("defaultSession");
		padrao.setAccessible(true);
		padrao.set(null, null);
		// Removes through the iterator, which avoids a ConcurrentModificationException while
		// walking the live properties.
		Iterator<Object> chaves = System.getProperties().keySet().iterator();
		while (chaves.hasNext()) {
			if (chaves.next().toString().startsWith("mail.")) {
				chaves.remove();
			}
		}
	}

	private void iniciar(int porta, String protocolo) throws Exception {
		servidor = new ServidorSmtp(porta, protocolo);
	}

	@After
	public void parar() throws Exception {
		// Tests that start no server leave servidor null; JUnit makes a new instance per test, so
		// it never holds an earlier server.
		if (servidor != null) {
			servidor.stop();
		}
	}

	private static byte[] bytes(InputStream entrada) throws Exception {
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int lidos; (lidos = entrada.read(buffer)) > 0;) {
			saida.write(buffer, 0, lidos);
		}
		return saida.toByteArray();
	}

	private static File anexo() throws Exception {
		// Each call writes a new temporary file with the same 8 bytes, so a fresh call serves as
		// the expected content; files are removed when the JVM exits.
		File arquivo = File.createTempFile("guia", ".pdf");
		arquivo.deleteOnExit();
		Files.write(arquivo.toPath(), new byte[] {'%', 'P', 'D', 'F', 0, 1, 2, (byte) 0xFF});
		return arquivo;
	}

	private static String enderecos(Address[] enderecos) {
		StringBuilder texto = new StringBuilder();
		for (Address endereco : enderecos) {
			// Each address is followed by ';', so one address yields "address;".
			texto.append(endereco.toString()).append(';');
		}
		return texto.toString();
	}

	private static final String HTML = "<p>Guia nº 12 – ISS</p>";

	/** Uma copia para o destinatario, uma para a copia e uma para a copia oculta, que nao aparece. */
	private static void confereDestinatarios(MimeMessage[] recebidas) throws Exception {
		// GreenMail stores one copy per envelope recipient (TO, CC, BCC); the Cc header survives
		// while no Bcc header may appear.
		assertEquals(3, recebidas.length);
		assertTrue(enderecos(recebidas[0].getRecipients(Message.RecipientType.CC)).contains("contador@empresa.example"));
		assertEquals(null, recebidas[0].getRecipients(Message.RecipientType.BCC));
	}

	/** Confere texto, HTML acentuado e anexo da mensagem multipart/mixed com alternativas. */
	private static void confereCorpo(MimeMessage mensagem) throws Exception {
		// Expected layout: multipart/mixed holding a multipart/alternative (text, then HTML)
		// followed by the attachment.
		Multipart misto = (Multipart) mensagem.getContent();
		assertTrue(misto.getContentType().startsWith("multipart/mixed"));
		Multipart alternativas = (Multipart) misto.getBodyPart(0).getContent();
		assertTrue(alternativas.getContentType().startsWith("multipart/alternative"));
		assertEquals("Segue a guia.", alternativas.getBodyPart(0).getContent());
		assertTrue(alternativas.getBodyPart(1).isMimeType("text/html"));
		// The en dash and º check that the HTML part keeps its non-ASCII characters.
		assertEquals(HTML, alternativas.getBodyPart(1).getContent());
		Part anexo = misto.getBodyPart(1);
		assertEquals(Part.ATTACHMENT, anexo.getDisposition());
		assertEquals("guia-09-2026.pdf", anexo.getFileName());
		assertArrayEquals(Files.readAllBytes(anexo().toPath()), bytes(anexo.getInputStream()));
	}

	@Test
	public void emailComAutenticacaoNaPorta587() throws Exception {
		iniciar(587, "smtp");
		servidor.setUser("sistema@prefeitura.example", "sistema@prefeitura.example", "segredo");
		Email email = new Email("127.0.0.1", "Sistema", "sistema@prefeitura.example", "Contribuinte",
				"contribuinte@empresa.example", "contador@empresa.example", "auditoria@prefeitura.example",
				"Guia de ISS", "Segue a guia.", null, null, null);
		email.setFromMailPassword("segredo");
		assertTrue(email.ehValido());
		// The first send has text only, so the message is single-part text; the host and password
		// must not leak into the system properties.
		assertTrue(email.enviar());

		MimeMessage[] recebidas = servidor.getReceivedMessages();
		confereDestinatarios(recebidas);
		MimeMessage mensagem = recebidas[0];
		assertEquals("Sistema <sistema@prefeitura.example>", enderecos(mensagem.getFrom()).replace(";", ""));
		// a senha e o servidor ficam na sessao do envio, nao nas propriedades da JVM
		assertNull(System.getProperty("mail.pass"));
		assertNull(System.getProperty("mail.smtp.host"));
		assertEquals("contribuinte@empresa.example;", enderecos(mensagem.getRecipients(Message.RecipientType.TO)));
		assertEquals("Guia de ISS", mensagem.getSubject());
		assertEquals("Segue a guia.", ((String) mensagem.getContent()).trim());

		// HTML only and no copies, so exactly one new message, of type text/html, brings the total
		// to 4.
		email.setConteudoTexto(null);
		email.setConteudoHtml(HTML);
		email.setToMailCC(null);
		email.setToMailBCC(null);
		assertTrue(email.enviar());
		recebidas = servidor.getReceivedMessages();
		assertEquals(4, recebidas.length);
		int html = 0;
		for (MimeMessage recebida : recebidas) {
			if (recebida.isMimeType("text/html")) {
				assertEquals(HTML, ((String) recebida.getContent()).trim());
				html++;
			}
		}
		assertEquals(1, html);

		// With an attachment but no text, the mixed message's first part is the HTML itself rather
		// than an alternative part.
		email.setAnexo(anexo());
		email.setNomeAnexo("guia-09-2026.pdf");
		assertTrue(email.enviar());
		Multipart partes = null;
		for (MimeMessage recebida : servidor.getReceivedMessages()) {
			if (recebida.isMimeType("multipart/mixed")) {
				partes = (Multipart) recebida.getContent();
			}
		}
		assertEquals(HTML, partes.getBodyPart(0).getContent());
		assertEquals("guia-09-2026.pdf", partes.getBodyPart(1).getFileName());
		assertArrayEquals(Files.readAllBytes(anexo().toPath()), bytes(partes.getBodyPart(1).getInputStream()));

		// With a wrong password Email.enviar returns false instead of throwing, and the count
		// stays at 5 (3 + 1 + 1).
		email.setFromMailPassword("errada");
		assertFalse(email.enviar());
		assertEquals(5, servidor.getReceivedMessages().length);
	}

	@Test
	public void ehValidoApontaCadaCampoQueFalta() {
		Email email = new Email();
		assertFalse(email.ehValido());
		// getErros gives a message per missing field and an empty string for a field that is
		// filled.
		assertEquals("Por favor, digite o nome do remetente .", email.getErros("fromName"));
		assertEquals("Por favor, digite o e-mail do remetente.", email.getErros("fromMail"));
		assertEquals("Por favor, digite o e-mail do destinatario.", email.getErros("toMail"));
		DesEmail des = new DesEmail();
		des.setFromName("Sistema");
		assertFalse(des.ehValido());
		assertEquals("", des.getErros("fromName"));
		assertEquals("Por favor, digite o e-mail do destinatario.", des.getErros("toMail"));
		br.gov.obrerel.base.util.Email base = new br.gov.obrerel.base.util.Email();
		base.setFromMail("sistema@prefeitura.example");
		assertFalse(base.ehValido());
		assertEquals("", base.getErros("fromMail"));
		assertEquals("Por favor, digite o nome do remetente .", base.getErros("fromName"));
	}

	@Test
	public void desEmailPorSslNaPorta465ComAnexo() throws Exception {
		// SMTPS on 465, with a login that differs from the sender address.
		iniciar(465, "smtps");
		servidor.setUser("des@prefeitura.example", "des", "senha-des");
		DesEmail email = new DesEmail();
		email.setSmtpServer("127.0.0.1");
		email.setUsuario("des");
		email.setSenha("senha-des");
		email.setFromName("DES");
		email.setFromMail("des@prefeitura.example");
		email.setToName("Contribuinte");
		email.setToMail("contribuinte@empresa.example");
		email.setToMailCC("contador@empresa.example");
		email.setToMailBCC("auditoria@prefeitura.example");
		email.setMailSubject("Declaração recebida");
		email.setConteudoTexto("Segue a guia.");
		email.setConteudoHtml(HTML);
		email.setAnexo(anexo());
		email.setNomeAnexo("guia-09-2026.pdf");
		assertTrue(email.ehValido());
		assertTrue(email.enviar());

		MimeMessage[] recebidas = servidor.getReceivedMessages();
		confereDestinatarios(recebidas);
		assertEquals("DES <des@prefeitura.example>", recebidas[0].getFrom()[0].toString());
		assertEquals("Contribuinte <contribuinte@empresa.example>", recebidas[0].getRecipients(Message.RecipientType.TO)[0].toString());
		assertEquals("Declaração recebida", recebidas[0].getSubject());
		confereCorpo(recebidas[0]);

		// o segundo envio usa a senha nova, nao a sessao do primeiro
		email.setSenha("errada");
		// DesEmail throws AuthenticationFailedException on the bad password, and nothing new is
		// stored.
		try {
			email.enviar();
			fail();
		} catch (AuthenticationFailedException e) {
			assertEquals(3, servidor.getReceivedMessages().length);
		}
	}

	@Test
	public void emailDaBaseComCredenciaisFixas() throws Exception {
		// Port 25; the base Email constructor receives no password, and mail.pass must still be
		// unset after sending.
		iniciar(25, "smtp");
		servidor.setUser("usuario@servidor.example", "usuario@servidor.example", "SENHA_PLACEHOLDER");
		br.gov.obrerel.base.util.Email email = new br.gov.obrerel.base.util.Email("127.0.0.1", "Sistema",
				"sistema@prefeitura.example", "Contribuinte", "contribuinte@empresa.example", "contador@empresa.example",
				"auditoria@prefeitura.example", "Guia de ISS", "Segue a guia.", HTML, anexo(), "guia-09-2026.pdf");
		assertTrue(email.ehValido());
		assertTrue(email.enviar());

		MimeMessage[] recebidas = servidor.getReceivedMessages();
		confereDestinatarios(recebidas);
		assertEquals("Sistema <sistema@prefeitura.example>", recebidas[0].getFrom()[0].toString());
		assertEquals("Guia de ISS", recebidas[0].getSubject());
		confereCorpo(recebidas[0]);
		assertNull(System.getProperty("mail.pass"));
	}
}
