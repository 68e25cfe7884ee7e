/*
 * Checks the tax calculator in its double version with String-formatted results and in the
 * BigDecimal version, fed with fixed reference months, holiday lists and payment dates. Helpers d
 * and s convert between yyyy-MM-dd strings and Date and are also used by the barcode tests;
 * imposto() sets the reference month and holidays, and atrasada() builds a 1000,00 guia with due
 * and payment dates for the interest and fine tables. The first test walks the whole chain of due
 * date, validity, base, correction, interest, fine and total, then checks that the BigDecimal
 * class gives the same figures; later tests pin each step's edge cases.
 */
package br.gov.obrerel.bhiss.componentes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class CalculaImpostoTest {

	/**
	 * Parses in the default time zone; unparseable text becomes an IllegalArgumentException
	 * carrying the input, so a bad test date fails at once.
	 */
	public static Date d(String data) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(data);
		} catch (ParseException e) {
			throw new IllegalArgumentException(data);
		}
	}

	public static String s(Date data) {
		return new SimpleDateFormat("yyyy-MM-dd").format(data);
	}

	private static CalculaImposto imposto(String mesReferencia, Date... feriados) {
		CalculaImposto imposto = new CalculaImposto();
		imposto.setMesReferencia(d(mesReferencia));
		imposto.setFeriados(feriados);
		return imposto;
	}

	/** Guia com vencimento, pagamento e valor corrigido de 1000,00 informados. */
	private static CalculaImposto atrasada(String vcto, String pgto) {
		CalculaImposto imposto = imposto("2026-01-01");
		imposto.setDtVcto(d(vcto));
		imposto.setDtPgto(d(pgto));
		imposto.setValorCorrigido(1000);
		// Called here so every guia used by the interest and fine tests has its validity computed
		// from the due and payment dates before those methods run.
		imposto.calcularDtValidade();
		return imposto;
	}

	@Test
	public void calculoCompletoDaGuiaEmDoubleEEmBigDecimal() {
		CalculaImposto imposto = imposto("2026-09-01", d("2026-10-05"));
		// Due on day 5 of the month after the reference; 2026-10-05 is a Monday but listed as a
		// holiday, so the date moves to Tuesday 10-06.
		assertEquals("2026-10-06", s(imposto.calcularDtVcto()));
		imposto.setDtPgto(d("2026-11-10"));
		assertEquals("2026-11-10", s(imposto.calcularDtValidade()));
		imposto.setIss(CalculaImposto.calculaISS(5, 40000));
		assertEquals("2.000,00", imposto.calcularBaseCalculo());
		imposto.setIndicesCorrecao(new double[] {1.5, 2.0});
		// Worked numbers: 2000,00 × 1,015 × 1,020 = 2070,60, and the accumulated factor 1,0353
		// minus 1 is reported as 3,53.
		assertArrayEquals(new String[] {"3,53", "2.070,60"}, imposto.calcularValorCorrigido());
		assertEquals("70,60", imposto.calcularValorCorrecao());
		// Interest is 2% of 2070,60 = 41,41 and the fine 5% of it = 103,53; the total adds the
		// 5,00 fee: 2070,60 + 41,41 + 103,53 + 5,00 = 2220,54.
		assertArrayEquals(new String[] {"0,02", "41,41"}, imposto.calcularJuros());
		assertArrayEquals(new String[] {"0,05", "103,53"}, imposto.calcularMulta());
		imposto.setValorTxExpediente(5);
		assertEquals("2.220,54", imposto.calcularTotal());

		CalculosImposto calculos = new CalculosImposto();
		calculos.setMesReferencia(d("2026-09-01"));
		calculos.setFeriados(new Date[] {d("2026-10-05")});
		assertEquals(imposto.getDtVcto(), calculos.calcularDtVcto());
		calculos.setDtPgto(d("2026-11-10"));
		assertEquals(imposto.getDtValidade(), calculos.calcularDtValidade());
		calculos.setBaseCalculo(new BigDecimal("2000.00"));
		calculos.setIndicesCorrecao(new BigDecimal[] {new BigDecimal("1.5"), new BigDecimal("2.0")});
		BigDecimal[] corrigido = calculos.calcularValorCorrigido();
		// compareTo ignores scale, so the rate is checked by value only, while the following
		// equals also demands the two-decimal scale of 2070.60.
		assertEquals(0, new BigDecimal("3.53").compareTo(corrigido[0]));
		assertEquals(new BigDecimal("2070.60"), corrigido[1]);
		// The BigDecimal interest, fine and total keep more decimals, so they are rounded half-up
		// to two places before comparing.
		assertEquals(new BigDecimal("41.41"), calculos.calcularJuros()[1].setScale(2, BigDecimal.ROUND_HALF_UP));
		assertEquals(new BigDecimal("0.02"), calculos.getPorcentagemJuros());
		assertEquals(new BigDecimal("103.53"), calculos.calcularMulta()[1].setScale(2, BigDecimal.ROUND_HALF_UP));
		calculos.setValorTotal(BigDecimal.ZERO);
		calculos.setValorTxExpediente(new BigDecimal("5.00"));
		assertEquals(new BigDecimal("2220.54"), calculos.calcularTotal().setScale(2, BigDecimal.ROUND_HALF_UP));

		// taxas exatas: 1000,50 x 3% = 30,015
		calculos.setBaseCalculo(new BigDecimal("1000.50"));
		// Without indices the corrected value comes from the base alone; a payment on 10-20 is 14
		// days after the 10-06 due date, inside the 3% band, and 30,015 rounds half-up to 30.02.
		calculos.setIndicesCorrecao(null);
		calculos.calcularValorCorrigido();
		calculos.setDtPgto(d("2026-10-20"));
		assertEquals(new BigDecimal("30.02"), calculos.calcularMulta()[1].setScale(2, BigDecimal.ROUND_HALF_UP));
		// A zero base still yields a zero rate and a 0.00 value with scale two.
		calculos.setBaseCalculo(BigDecimal.ZERO);
		corrigido = calculos.calcularValorCorrigido();
		assertEquals(0, corrigido[0].signum());
		assertEquals(new BigDecimal("0.00"), corrigido[1]);
	}

	@Test
	public void vencimentosPassamFimDeSemanaEFeriado() {
		// dia 5 num sabado, a segunda seguinte e feriado
		assertEquals("2026-09-08", s(imposto("2026-08-01", d("2026-09-07")).calcularDtVcto()));
		// dia 5 num domingo
		assertEquals("2026-07-06", s(imposto("2026-06-01").calcularDtVcto()));
		// TC: um mes e 19 dias depois, caindo num domingo
		assertEquals("2026-12-21", s(imposto("2026-11-01").calcularDtVctoTC()));
		// For a September reference the TC date 2026-10-20 is a Tuesday, so no shift applies.
		assertEquals("2026-10-20", s(imposto("2026-09-01").calcularDtVctoTC()));
		// dois dias depois da data, caindo num sabado; a segunda e feriado
		assertEquals("2026-12-29", s(imposto("2026-11-01", d("2026-12-28")).calcularDtVcto(d("2026-12-24"))));
		// DP: dois dias depois do evento
		CalculaImposto diversao = imposto("2026-11-01");
		diversao.setDtEvento(d("2026-12-24"));
		// calcularDtVctoDP also stores the date, as getDtVcto returns it; 12-26 is a Saturday and
		// no holiday is listed, so it lands on Monday 12-28.
		assertEquals("2026-12-28", s(diversao.calcularDtVctoDP()));
		assertEquals("2026-12-28", s(diversao.getDtVcto()));
	}

	@Test
	public void dataDePagamentoPorAnoDeCompetencia() {
		// Dates are built from the current year, so the cases keep their meaning in whatever year
		// the test runs.
		int ano = Calendar.getInstance().get(Calendar.YEAR);
		CalculaImposto imposto = imposto(ano + "-05-01");
		imposto.setDtPgto(d(ano + "-06-05"));
		assertTrue(imposto.validarDataPagamento(false));
		imposto.setMesReferencia(d((ano + 1) + "-05-01"));
		// The same payment date is judged against reference months of this year and the next; for
		// next year's December the boolean argument decides the result.
		assertFalse(imposto.validarDataPagamento(true));
		imposto.setMesReferencia(d((ano + 1) + "-12-01"));
		assertFalse(imposto.validarDataPagamento(false));
		assertTrue(imposto.validarDataPagamento(true));
	}

	@Test
	public void validadeEhAMaiorDataNumDiaUtil() {
		CalculaImposto imposto = imposto("2026-01-01");
		imposto.setDtVcto(d("2026-10-06"));
		imposto.setDtPgto(d("2026-10-01"));
		// Validity is the later of the due and payment dates: 10-01 precedes the due date, so
		// 10-06 stays.
		assertEquals("2026-10-06", s(imposto.calcularDtValidade()));
		imposto.setDtPgto(d("2026-11-14"));
		// 2026-11-14 is a Saturday, so validity moves to Monday 11-16.
		assertEquals("2026-11-16", s(imposto.calcularDtValidade()));
		imposto.setDtPgto(null);
		imposto.setFeriados(new Date[] {d("2026-10-06")});
		// With no payment date the due date is used, and since it is now a holiday it moves one
		// day.
		assertEquals("2026-10-07", s(imposto.calcularDtValidade()));
	}

	@Test
	public void issBaseECorrecao() {
		// In these cases a rate above 1 is taken as a percentage and one up to 1 as a fraction: 5
		// and 0,05 both give 50,00 on 1000, 1 gives the whole 1000, and 333,33 × 2,5% = 8,33325
		// comes back as 8,33.
		assertEquals(50.0, CalculaImposto.calculaISS(5, 1000), 0);
		assertEquals(50.0, CalculaImposto.calculaISS(0.05, 1000), 0);
		assertEquals(8.33, CalculaImposto.calculaISS(2.5, 333.33), 0);
		assertEquals(1000.0, CalculaImposto.calculaISS(1, 1000), 0);

		CalculaImposto imposto = new CalculaImposto();
		imposto.setIss(100);
		imposto.setIncentivo(20);
		imposto.setCompensacao(50);
		imposto.setDeducao(40);
		// 100 − 20 − 50 − 40 = −10 is clamped to 0,00; with a deduction of 10 the base becomes
		// 20,00.
		assertEquals("0,00", imposto.calcularBaseCalculo());
		imposto.setDeducao(10);
		assertEquals("20,00", imposto.calcularBaseCalculo());
		imposto.setIndicesCorrecao(new double[] {10, 10});
		// Two 10% indices on 20,00: 20 × 1,1 × 1,1 = 24,2, an accumulated 21% also kept as
		// valorCorrecaoT; the correction is 24,20 − 20,00 = 4,20.
		double[] corrigido = imposto.calcularValorCorrigidoEstimativa();
		assertEquals(21.0, corrigido[0], 1e-9);
		assertEquals(24.2, corrigido[1], 0);
		assertEquals(new BigDecimal("21.00"), imposto.getValorCorrecaoT());
		assertEquals("4,20", imposto.calcularValorCorrecao());

		imposto.setBaseCalculo(0);
		// With the base reset to zero the rate is reported as zero.
		assertEquals(0.0, imposto.calcularValorCorrigidoEstimativa()[0], 0);
	}

	@Test
	public void jurosPorMesDeAtraso() {
		// Payment on the due date carries no interest; five days late already counts 1%, and on
		// 11-10 the second month gives 2%, that is 20,00 on 1000.
		assertEquals(0.0, atrasada("2026-10-06", "2026-10-06").calcularJurosEstimativa()[0], 0);
		assertEquals(0.01, atrasada("2026-10-06", "2026-10-11").calcularJurosEstimativa()[0], 1e-9);
		double[] juros = atrasada("2026-10-06", "2026-11-10").calcularJurosEstimativa();
		assertEquals(0.02, juros[0], 1e-9);
		assertEquals(20.0, juros[1], 0);
		// vencimento no sabado nao soma o mes, nem fica negativo quando o pagamento recuado cai no mes anterior
		assertEquals(0.01, atrasada("2026-09-05", "2026-10-12").calcularJurosEstimativa()[0], 1e-9);
		// 2026-08-01 is also a Saturday; paying on 08-04 gives zero interest in the String version
		// and a zero BigDecimal amount.
		assertArrayEquals(new String[] {"0,00", "0,00"}, atrasada("2026-08-01", "2026-08-04").calcularJuros());
		CalculosImposto calculos = new CalculosImposto();
		calculos.setDtVcto(d("2026-08-01"));
		calculos.setDtPgto(d("2026-08-04"));
		calculos.setValorCorrigido(new BigDecimal("1000.00"));
		assertEquals(0, calculos.calcularJuros()[1].signum());
		// virada de ano
		assertEquals(0.03, atrasada("2026-12-07", "2027-02-10").calcularJurosEstimativa()[0], 1e-9);

		// DP: no mesmo mes, dias arredondados para meses de 30; em outro mes, conta o dia
		assertArrayEquals(new String[] {"0,01", "10,00"}, atrasada("2026-10-06", "2026-10-09").calcularJurosDP());
		// Two full months give 2%; two days more make it 3%.
		assertEquals("0,02", atrasada("2026-10-10", "2026-12-10").calcularJurosDP()[0]);
		assertEquals("0,03", atrasada("2026-10-10", "2026-12-12").calcularJurosDP()[0]);
		// Fourteen months and two days give 15%, 150,00 on 1000.
		assertArrayEquals(new String[] {"0,15", "150,00"}, atrasada("2026-01-10", "2027-03-12").calcularJurosDP());

		// TC: pagamento recuado 20 dias
		assertArrayEquals(new String[] {"0,01", "10,00"}, atrasada("2026-10-20", "2026-11-20").calcularJurosTC());
		// One day past the month adds the next percent.
		assertEquals("0,02", atrasada("2026-10-20", "2026-11-21").calcularJurosTC()[0]);
	}

	@Test
	public void multaPorFaixa() {
		// Bands by days late after 10-06: up to 9 days 1%, from 10 days 3%, from 30 days (11-05)
		// 5%, giving 50,00 on 1000.
		assertEquals(0.0, atrasada("2026-10-06", "2026-10-06").calcularMultaEstimativa()[0], 0);
		assertEquals(0.01, atrasada("2026-10-06", "2026-10-15").calcularMultaEstimativa()[0], 1e-9);
		assertEquals(0.03, atrasada("2026-10-06", "2026-10-16").calcularMultaEstimativa()[0], 1e-9);
		assertEquals(0.03, atrasada("2026-10-06", "2026-11-04").calcularMultaEstimativa()[0], 1e-9);
		assertArrayEquals(new String[] {"0,05", "50,00"}, atrasada("2026-10-06", "2026-11-05").calcularMulta());

		// DP: janelas contadas do vencimento, ou da segunda seguinte quando ele cai no fim de semana
		assertEquals("0,01", atrasada("2026-10-06", "2026-10-16").calcularMultaDP()[0]);
		// The DP bands start one day later than the plain ones: 10 days late is still 1%, 11 days
		// 3%, 31 days 5%.
		assertEquals("0,03", atrasada("2026-10-06", "2026-10-17").calcularMultaDP()[0]);
		assertEquals("0,03", atrasada("2026-10-06", "2026-11-05").calcularMultaDP()[0]);
		assertEquals("0,05", atrasada("2026-10-06", "2026-11-06").calcularMultaDP()[0]);
		// 2026-09-05 is a Saturday, so counting starts on Monday 09-07, which is free; 09-17 is
		// ten days after that Monday and still 1%.
		assertEquals("0,00", atrasada("2026-09-05", "2026-09-07").calcularMultaDP()[0]);
		assertEquals("0,01", atrasada("2026-09-05", "2026-09-17").calcularMultaDP()[0]);
		assertEquals("0,05", atrasada("2026-09-05", "2026-11-06").calcularMultaDP()[0]);

		// TC: ancorada no dia 20 do mes do vencimento
		assertEquals("0,01", atrasada("2026-10-20", "2026-10-30").calcularMultaTC()[0]);
		// From 10-20: 10 days late is 1%, 11 days 3%, 30 days 3%, 31 days 5%.
		assertEquals("0,03", atrasada("2026-10-20", "2026-10-31").calcularMultaTC()[0]);
		assertEquals("0,03", atrasada("2026-10-20", "2026-11-19").calcularMultaTC()[0]);
		assertEquals("0,05", atrasada("2026-10-20", "2026-11-20").calcularMultaTC()[0]);
	}

	@Test
	public void totalSomaAsParcelasSemFicarNegativo() {
		CalculaImposto imposto = atrasada("2026-10-06", "2026-11-10");
		// Interest and fine run first so their amounts are stored for the total: 1000 + 20 (2%) +
		// 50 (5%) + 3,5 fee.
		imposto.calcularJuros();
		imposto.calcularMulta();
		imposto.setValorTxExpediente(3.5);
		assertEquals(1000 + 20 + 50 + 3.5, imposto.calcularTotalEstimativa(), 1e-9);
		imposto.setValorCorrigido(-2000);
		// A negative corrected value pulls the sum below zero, which the total shows as 0,00.
		assertEquals("0,00", imposto.calcularTotal());
	}
}
