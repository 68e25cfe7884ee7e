/*
 * Checks the 44-digit payment code built from a guia's value, dates, number, tax type and
 * municipal inscription, both in plain numeric form and in its printed form of four 11-digit
 * blocks each followed by a check digit. The Siatu and public-entertainment variants change the
 * tail fields, and missing data yields null. A last test checks the 8-character verification code
 * from CodigoVerificacao.
 */
package br.gov.obrerel.bhiss.componentes.guiaiss.codigobarras;

import static br.gov.obrerel.bhiss.componentes.CalculaImpostoTest.d;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.gov.obrerel.bhiss.componentes.CodigoVerificacao;

import java.math.BigInteger;

import org.junit.Test;

public class DadosCodBarrasTest {

	private static DadosCodBarras dados() {
		DadosCodBarras dados = new DadosCodBarras();
		dados.setValorAPagar(2220.54);
		dados.setDataVencimento(d("2026-10-06"));
		dados.setDataPagamento(d("2026-11-10"));
		dados.setNumeroGuia(123L);
		dados.setTipoImposto(DadosCodBarras.TIPO_ISS_PROPRIO);
		dados.setInscMunicipal("0123456/789");
		return dados;
	}

	/** Confere o digito geral na posicao 3 e devolve os outros 43 digitos. */
	private static String semDigitoGeral(String codigo) {
		// The digit at index 3 is recomputed over the other 43 with CalculosDV and must match, so
		// the expected strings in the tests can leave it out.
		assertEquals(44, codigo.length());
		String semDv = codigo.substring(0, 3) + codigo.substring(4);
		assertEquals(new CalculosDV().calcularDvBarra(43, semDv), codigo.substring(3, 4));
		return semDv;
	}

	/**
	 * Head shared by the layouts: the value 2220,54 becomes 222054 zero-padded to 11 digits, and
	 * the payment date 2026-11-10 appears as 20261110.
	 */
	private static final String INICIO = "816" + "00000222054" + "0521" + "20261110";

	@Test
	public void codigoCompletoENumerico() {
		// Each of the four printed blocks ends with a space, the last one included.
		assertEquals("81620000022-1 20540521202-3 61110610123-5 45678902123-9 ", dados().gerarCodigoCompleto());
		// Tail of the plain layout: 61, the inscription digits without the slash, 02 and guia
		// number 123.
		assertEquals(INICIO + "61" + "0123456789" + "02" + "123", semDigitoGeral(dados().gerarCodigoNumerico()));
	}

	@Test
	public void codigoSiatuComESemCodigoDeCredito() {
		// Without a credit code, null and empty alike, the inscription keeps 9 digits and the guia
		// number is padded to 0123.
		assertEquals(INICIO + "61" + "012345678" + "02" + "0123", semDigitoGeral(dados().gerarCodigoNumericoSiatu(null)));
		assertEquals(INICIO + "61" + "012345678" + "02" + "0123", semDigitoGeral(dados().gerarCodigoNumericoSiatu("")));
		// A 13-digit credit code replaces the tail, followed by 0000.
		assertEquals(INICIO + "1234567890123" + "0000", semDigitoGeral(dados().gerarCodigoNumericoSiatu("1234567890123")));
		String completo = dados().gerarCodigoCompletoSiatu("1234567890123");
		CalculosDV dv = new CalculosDV();
		// Each 14-character block is 11 digits, a hyphen, their check digit from calcularDvBarra
		// and a space.
		for (int bloco = 0; bloco < 4; bloco++) {
			String trecho = completo.substring(bloco * 14, bloco * 14 + 14);
			assertEquals(trecho.substring(0, 11) + "-" + dv.calcularDvBarra(11, trecho) + " ", trecho);
		}
	}

	@Test
	public void codigoDiversaoPublica() {
		// With true the DP tail is the inscription's last 9 digits, 02 and 0123; with false the
		// field becomes 01 and the last field takes 1234 from the given text.
		assertEquals(INICIO + "61" + "123456789" + "02" + "0123", semDigitoGeral(dados().gerarCodigoNumericoDP(true, null)));
		assertEquals(INICIO + "61" + "123456789" + "01" + "1234", semDigitoGeral(dados().gerarCodigoNumericoDP(false, "12/34/2026")));
		assertTrue(dados().gerarCodigoCompletoDP(false, "12/34/2026").matches("(\\d{11}-\\d ){4}"));
	}

	@Test
	public void semDadosObrigatoriosNaoGeraCodigo() {
		DadosCodBarras dados = dados();
		// A zero value, guia number 0 or a missing payment date each stop generation with null.
		dados.setValorAPagar(0);
		assertNull(dados.gerarCodigoCompleto());
		dados = dados();
		dados.setNumeroGuia(0L);
		assertNull(dados.gerarCodigoNumericoSiatu(null));
		dados = dados();
		dados.setDataPagamento(null);
		assertNull(dados.gerarCodigoNumericoDP(true, null));
	}

	@Test
	public void codigoVerificacaoTemOitoCaracteresEParteFixa() {
		String codigo = new CodigoVerificacao("11222333000181", "0123456789", new BigInteger("15"), 7L).gerarCodigoVerificacao();
		// Eight lowercase hex characters, and the same for equal inputs.
		assertTrue(codigo.matches("[0-9a-f]{8}"));
		assertEquals(codigo, new CodigoVerificacao("11222333000181", "0123456789", new BigInteger("15"), 7L).gerarCodigoVerificacao());
		// hash curto: completado com caracteres aleatorios a esquerda
		String curto = new CodigoVerificacao("1", "2", BigInteger.ZERO, 3L).gerarCodigoVerificacao();
		// For a short hash only the 6-character tail is compared across two instances, since the
		// left padding may differ.
		assertEquals(8, curto.length());
		assertTrue(curto.endsWith("251f84"));
		assertTrue(new CodigoVerificacao("1", "2", BigInteger.ZERO, 3L).gerarCodigoVerificacao().endsWith("251f84"));
	}
}
