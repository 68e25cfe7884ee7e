/*
 * Renders ISS and NFSA payment slips from compiled Jasper report files and inspects the output:
 * PDF files and streams are read back as page-one text, web output as a JPEG image, and on-screen
 * output through the modal dialog it opens. dados() fills every field of a DadosGuia with
 * recognisable values, so each test can tell which sections the chosen guia type prints by
 * searching for them. emTela() runs a blocking emission on a worker thread and closes its dialog
 * from the test thread, so the Swing tests finish without user input.
 */
package br.gov.obrerel.bhiss.componentes.guiaiss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

public class GuiaTest {

	/**
	 * Package-style prefix for the .jasper paths handed to the generators.
	 */
	private static final String PASTA = "br/gov/obrerel/bhiss/componentes/guiaiss/";

	static DadosGuia dados(String tipoGuia, int codTipoGuia) {
		DadosGuia dados = new DadosGuia();
		dados.setTipoGuia(tipoGuia);
		dados.setCodTipoGuia(codTipoGuia);
		dados.setInscMunicipal("0123456/789");
		dados.setCpfCnpj("11.222.333/0001-81");
		dados.setNomeRazaoSocial("Padaria Exemplo Ltda");
		dados.setReferencia("09/2026");
		dados.setDataValidade("10/11/2026");
		dados.setNumGuia("123");
		dados.setValorIss("2.000,00");
		dados.setValorCorrecao("70,60");
		dados.setJuros("41,41");
		dados.setMulta("103,53");
		dados.setValorDocumento("2.220,54");
		dados.setIssqnDevido("300,00");
		dados.setIssqnRetido("20,00");
		dados.setIssqnApurado("1.999,99");
		dados.setBcTotal5("40.000,00");
		dados.setValorEconomico("5.000,00");
		dados.setValorRetencao("150,00");
		dados.setAtividade("Show musical");
		// Same digit line that DadosCodBarrasTest expects from its sample data, without the
		// trailing space.
		dados.setCodigo("81620000022-1 20540521202-3 61110610123-5 45678902123-9");
		dados.setTextoCodigo("Pagável em qualquer banco");
		dados.setListTributos(Arrays.asList(new TributoGuia("30.000,00", "5%", "1.500,00"),
				new TributoGuia("10.000,00", "2%", "200,00")));
		return dados;
	}

	static GuiaIss guiaIss(DadosGuia dados) {
		GuiaIss guia = new GuiaIss();
		guia.setDadosGuia(dados);
		guia.setPathJasper(PASTA + "guiaIss.jasper");
		return guia;
	}

	private static GuiaNfsa guiaNfsa() {
		DadosNfsa dados = new DadosNfsa();
		dados.setCodigo("81620000022-1 20540521202-3");
		dados.setTextoCodigo("Nota avulsa 42");
		GuiaNfsa guia = new GuiaNfsa();
		guia.setDadosGuia(dados);
		guia.setPathGuia(PASTA + "guiaNfsa.jasper");
		return guia;
	}

	private static String texto(byte[] pdf) throws Exception {
		// The first bytes must hold the %PDF header; ISO-8859-1 maps each byte to one char, so the
		// check works on the raw bytes.
		assertTrue(new String(pdf, 0, 5, "ISO-8859-1").startsWith("%PDF"));
		// Only page one's text is extracted, so every checked value must appear on that page.
		return new PdfTextExtractor(new PdfReader(pdf)).getTextFromPage(1);
	}

	private static void contem(String texto, String... trechos) {
		for (String trecho : trechos) {
			// The failure message carries the whole extracted text, showing what was rendered
			// instead.
			assertTrue(trecho + " em:\n" + texto, texto.contains(trecho));
		}
	}

	@Test
	public void guiaIssEmArquivoPdfComTributosEDes() throws Exception {
		File arquivo = guiaIss(dados("ISSQN Próprio", 61)).gerarGuiaPDF();
		try {
			// The generated file is named anexo.PDF and stays on disk, hence the delete in
			// finally.
			assertEquals("anexo.PDF", arquivo.getName());
			String texto = texto(Files.readAllBytes(arquivo.toPath()));
			contem(texto, "Padaria Exemplo Ltda", "0123456/789", "11.222.333/0001-81", "09/2026", "10/11/2026",
					"2.000,00", "70,60", "41,41", "103,53", "2.220,54", "30.000,00", "1.500,00", "10.000,00", "200,00",
					"Declaração eletrônica de serviços", "1.999,99", "40.000,00",
					"81620000022-1 20540521202-3 61110610123-5 45678902123-9", "Pagável em qualquer banco");
			// Type 61 leaves out the activity and the withholding sections.
			assertFalse(texto.contains("Show musical"));
			assertFalse(texto.contains("retido na fonte"));
		} finally {
			arquivo.delete();
		}
	}

	@Test
	public void secoesSeguemOTipoDaGuia() throws Exception {
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		// gerarGuiaPDFRetencao writes into the given stream instead of a file; type 50 prints the
		// owed and withheld amounts but neither the tribute list nor the DES block.
		guiaIss(dados("ISSQN DESIF", 50)).gerarGuiaPDFRetencao(saida);
		String texto = texto(saida.toByteArray());
		contem(texto, "ISSQN DESIF", "300,00", "ISSQN retido", "20,00", "2.220,54");
		assertFalse(texto.contains("30.000,00"));
		assertFalse(texto.contains("Declaração eletrônica"));

		saida = new ByteArrayOutputStream();
		guiaIss(dados("ISSQN Diversões Públicas retido", 65)).gerarGuiaPDFRetencao(saida);
		// Type 65 adds the activity name, the withholding label, the economic value and the
		// withheld amount.
		contem(texto(saida.toByteArray()), "Show musical", "ISSQN retido na fonte", "5.000,00", "150,00");

		saida = new ByteArrayOutputStream();
		guiaIss(dados("ISSQN Estimativa", 63)).gerarGuiaPDFRetencao(saida);
		contem(texto(saida.toByteArray()), "ISSQN por estimativa", "5.000,00");

		saida = new ByteArrayOutputStream();
		guiaIss(dados("ISSQN SPL", 66)).gerarGuiaPDFRetencao(saida);
		texto = texto(saida.toByteArray());
		// Type 66 shows the professional-society section with the assessed value and no
		// cancelled-items block.
		contem(texto, "sociedade de profissionais", "1.999,99");
		assertFalse(texto.contains("Cancelados"));
	}

	@Test
	public void guiaNfsaEmPdfArquivoEFluxo() throws Exception {
		File arquivo = guiaNfsa().gerarGuiaPDF();
		try {
			contem(texto(Files.readAllBytes(arquivo.toPath())), "81620000022-1 20540521202-3", "Nota avulsa 42");
		} finally {
			arquivo.delete();
		}
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		guiaNfsa().gerarGuiaPDFRetencao(saida);
		contem(texto(saida.toByteArray()), "Nota avulsa 42");
	}

	@Test
	public void imagemJpegDaPrimeiraPagina() throws Exception {
		// Bytes FF D8 open a JPEG stream; the page is rendered at 1191 × 1685 pixels, and pixel
		// (600, 1560) is white when no background is set.
		byte[] jpeg = guiaIss(dados("ISSQN Próprio", 61)).gerarGuiaWeb();
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
		BufferedImage imagem = ImageIO.read(new ByteArrayInputStream(jpeg));
		assertEquals(1191, imagem.getWidth());
		assertEquals(1685, imagem.getHeight());
		assertEquals(Color.WHITE.getRGB(), imagem.getRGB(600, 1560));
		// guia cancelada: a imagem de fundo aparece atras da pagina
		GuiaIss cancelada = guiaIss(dados("ISSQN Próprio", 61));
		// A solid red background image; after JPEG compression the pixel is only required to be
		// strongly red, not exact.
		BufferedImage fundo = new BufferedImage(555, 802, BufferedImage.TYPE_INT_RGB);
		Graphics2D pincel = fundo.createGraphics();
		pincel.setColor(Color.RED);
		pincel.fillRect(0, 0, 555, 802);
		pincel.dispose();
		cancelada.setLogoCancelado(fundo);
		Color pixel = new Color(ImageIO.read(new ByteArrayInputStream(cancelada.gerarGuiaWeb())).getRGB(600, 1560));
		assertTrue(pixel.getRed() > 200 && pixel.getGreen() < 80 && pixel.getBlue() < 80);
		// The NFSA slip renders at the same width.
		imagem = ImageIO.read(new ByteArrayInputStream(guiaNfsa().gerarGuiaWeb()));
		assertEquals(1191, imagem.getWidth());
	}

	@Test
	public void semDadosNaoHaGuia() throws Exception {
		GuiaIss guia = new GuiaIss();
		guia.setPathJasper(PASTA + "guiaIss.jasper");
		// Without DadosGuia the file and image generators return null, while gerarGuia throws; the
		// assertions require exactly Exception, not a subclass.
		assertNull(guia.gerarGuiaPDF());
		assertNull(guia.gerarGuiaWeb());
		GuiaNfsa nfsa = new GuiaNfsa();
		nfsa.setPathJasper(PASTA + "guiaNfsa.jasper");
		assertNull(nfsa.gerarGuiaWeb());
		assertNull(nfsa.gerarGuiaPDF());
		try {
			guia.gerarGuia();
			fail();
		} catch (Exception e) {
			assertEquals(Exception.class, e.getClass());
		}
		try {
			nfsa.gerarGuia();
			fail();
		} catch (Exception e) {
			assertEquals(Exception.class, e.getClass());
		}
	}

	/**
	 * Lets emTela take any emission call that may throw a checked exception.
	 */
	private interface Emissao {
		void gerar() throws Exception;
	}

	/**
	 * Depth-first search of the component tree, comparing by identity.
	 */
	private static boolean contemBotao(Container container, JButton botao) {
		for (Component componente : container.getComponents()) {
			if (componente == botao || (componente instanceof Container && contemBotao((Container) componente, botao))) {
				return true;
			}
		}
		return false;
	}

	/** Abre o dialogo modal numa thread, confere titulo e botao de e-mail e o fecha. */
	private static void emTela(final Emissao emissao, JButton botao) throws Exception {
		// One-slot array that hands the worker's exception back; it is read only after join.
		final Exception[] erro = new Exception[1];
		// The modal dialog blocks the thread that opens it, so the emission runs here while the
		// test thread looks for the window.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					emissao.gerar();
				} catch (Exception e) {
					erro[0] = e;
				}
			}
		});
		thread.start();
		JDialog dialogo = null;
		// Polls every 200 ms, up to 150 times (30 seconds), for any showing JDialog; the last one
		// found in a pass is kept.
		for (int i = 0; i < 150 && dialogo == null; i++) {
			Thread.sleep(200);
			for (Window janela : Window.getWindows()) {
				if (janela instanceof JDialog && janela.isShowing()) {
					dialogo = (JDialog) janela;
				}
			}
		}
		try {
			assertEquals("Emissão de guia", dialogo.getTitle());
			assertTrue(dialogo.isModal());
			assertTrue(botao.isShowing());
			assertTrue(contemBotao(dialogo.getContentPane(), botao));
		} finally {
			final JDialog aberto = dialogo;
			// dispose runs on the event thread; closing the modal dialog lets gerar return, and
			// join waits up to 10 seconds for that.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					aberto.dispose();
				}
			});
			thread.join(10000);
		}
		// The worker must have finished and thrown nothing.
		assertFalse(thread.isAlive());
		assertNull(erro[0]);
	}

	@Test
	public void guiasEmTelaComBotaoDeEmail() throws Exception {
		final GuiaIss guia = guiaIss(dados("ISSQN Próprio", 61));
		JButton botao = new JButton("E-mail");
		guia.setBtnEmail(botao);
		emTela(new Emissao() {
			public void gerar() throws Exception {
				guia.gerarGuia();
			}
		}, botao);
		// After the dialog closes, the kept print holds a single page.
		assertEquals(1, guia.getImpressao().getPages().size());

		final GuiaNfsa nfsa = guiaNfsa();
		botao = new JButton("Enviar");
		nfsa.setBtnEmail(botao);
		emTela(new Emissao() {
			public void gerar() throws Exception {
				nfsa.gerarGuia();
			}
		}, botao);
	}
}
