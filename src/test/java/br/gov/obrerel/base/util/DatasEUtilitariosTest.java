/*
 * Pins the behaviour of the date helpers in Data and CalendarUtils, of ProxyImpl, which writes
 * proxy settings into JVM system properties, and of small enum, string and list-sorting utilities.
 * The tests are independent of each other. Only the proxy test touches global state, and it undoes
 * this by clearing every key it may have set.
 */
package br.gov.obrerel.base.util;

import static br.gov.obrerel.bhiss.componentes.CalculaImpostoTest.d;
import static br.gov.obrerel.bhiss.componentes.CalculaImpostoTest.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.gov.obrerel.bhiss.componentes.guiaiss.TributoGuia;
import br.gov.obrerel.bhiss.utilitarios.jseutils.CalendarUtils;
import br.gov.obrerel.bhiss.utilitarios.jseutils.EnumUtils;
import br.gov.obrerel.bhiss.utilitarios.jseutils.StringUtils;
import br.gov.obrerel.bhiss.utilitarios.net.ProxyImpl;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class DatasEUtilitariosTest {

	/**
	 * Every system property the proxy test can set. The finally block clears each of them, so
	 * later tests in the same JVM start without a proxy.
	 */
	private static final String[] CHAVES = {"ftp.proxyHost", "ftp.proxyPort", "ftp.nonProxyHosts", "http.proxyHost",
			"http.proxyPort", "http.nonProxyHosts", "https.proxyHost", "https.proxyPort", "https.nonProxyHosts",
			"socksProxyHost", "socksProxyPort"};

	@Test
	public void proxyDefineAsPropriedadesDaJvm() {
		try {
			ProxyImpl proxy = new ProxyImpl();
			proxy.setProxyFTP("proxy.local", "2121");
			proxy.setProxyHTTP("proxy.local", "3128");
			proxy.setProxyHTTPS("proxy.local", "3129");
			proxy.setProxySOCKS("socks.local", "1080");
			proxy.setNoProxyFTPHost("localhost");
			// Host arrays are joined with the pipe separator that the nonProxyHosts properties
			// use. A single element that already contains a pipe is stored as given.
			proxy.setNoProxyHTTPHosts(new String[] {"localhost", "*.prefeitura.local"});
			proxy.setNoProxyHTTPSHosts(new String[] {"127.0.0.1|localhost"});
			assertEquals("2121", System.getProperty("ftp.proxyPort"));
			assertEquals("proxy.local", System.getProperty("http.proxyHost"));
			assertEquals("3129", System.getProperty("https.proxyPort"));
			assertEquals("socks.local", System.getProperty("socksProxyHost"));
			assertEquals("1080", System.getProperty("socksProxyPort"));
			assertEquals("localhost", System.getProperty("ftp.nonProxyHosts"));
			assertEquals("localhost|*.prefeitura.local", System.getProperty("http.nonProxyHosts"));
			assertEquals("127.0.0.1|localhost", System.getProperty("https.nonProxyHosts"));
			// The single-host setters and the array setters write the same property, so the last
			// call wins and each of these replaces the list set above.
			proxy.setNoProxyHTTPHost("intranet");
			proxy.setNoProxyFTPHosts(new String[] {"a", "b"});
			proxy.setNoProxyHTTPSHost("c");
			assertEquals("intranet", System.getProperty("http.nonProxyHosts"));
			assertEquals("a|b", System.getProperty("ftp.nonProxyHosts"));
			assertEquals("c", System.getProperty("https.nonProxyHosts"));
		} finally {
			for (String chave : CHAVES) {
				System.clearProperty(chave);
			}
		}
	}

	@Test
	public void addMesNosFinsDeMesENoFevereiroBissexto() {
		// When the target month is shorter, the day falls back to that month's last day: August 31
		// plus one month gives September 30, and January 31 gives February 28 in a common year.
		assertEquals("2023-09-30", s(Data.addMes(d("2023-08-31"), 1)));
		assertEquals("2023-02-28", s(Data.addMes(d("2023-01-31"), 1)));
		// In the leap year February 29 is reached from the 29th, whether one or two months ahead,
		// while starts on the 30th end on the 28th.
		assertEquals("2024-02-29", s(Data.addMes(d("2024-01-29"), 1)));
		assertEquals("2024-02-28", s(Data.addMes(d("2024-01-30"), 1)));
		assertEquals("2024-02-29", s(Data.addMes(d("2023-12-29"), 2)));
		assertEquals("2024-02-28", s(Data.addMes(d("2023-11-30"), 3)));
		// No fallback is needed when the target month is long enough, also across the year
		// boundary; the result is a Timestamp.
		assertEquals("2024-01-31", s(Data.addMes(d("2023-10-31"), 3)));
		assertTrue(Data.addMes(d("2023-10-31"), 3) instanceof Timestamp);
	}

	@Test
	public void validacaoELeituraDeDatas() throws Exception {
		// isDate checks the real calendar: February 29 only in leap years, and never February 31.
		assertTrue(Data.isDate("29/02/2024"));
		assertFalse(Data.isDate("31/02/2021"));
		assertFalse(Data.isDate("29/02/2023"));
		// parserData accepts day-month-year with a slash or a hyphen. It returns null, not an
		// exception, for year-first text, for month 13 and for a missing year.
		assertEquals(Timestamp.valueOf("2020-12-25 00:00:00"), Data.parserData("25/12/2020"));
		assertEquals(Timestamp.valueOf("2020-12-25 00:00:00"), Data.parserData("25-12-2020"));
		assertNull(Data.parserData("2020-12-25"));
		assertNull(Data.parserData("25/13/2020"));
		assertNull(Data.parserData("25/12"));
		// parserDataBrOrUsa also takes year-first ISO text, but it still needs a four-digit year.
		assertEquals(Timestamp.valueOf("2020-12-25 00:00:00"), Data.parserDataBrOrUsa("25/12/2020"));
		assertEquals(Timestamp.valueOf("2020-12-25 00:00:00"), Data.parserDataBrOrUsa("2020-12-25"));
		assertNull(Data.parserDataBrOrUsa("25/12/20"));
		// BrtoUSA reorders year/month/day text into month/day/year.
		assertEquals("12/25/2020", Data.BrtoUSA("2020/12/25"));
		assertEquals("25/12/2020", Data.showData(d("2020-12-25")));
		// A null date prints as an empty string.
		assertEquals("", Data.showData(null));
	}

	@Test
	public void diferencaEmDiasEVencimento() {
		Date inicio = Timestamp.valueOf("2026-03-01 00:00:00");
		// comparaDatas counts calendar days and ignores the time of day: a day and a half later
		// gives 1, half a day earlier gives -1, and a late hour on the same day gives 0.
		assertEquals(1.0, Data.comparaDatas(inicio, Timestamp.valueOf("2026-03-02 12:00:00")), 0);
		assertEquals(-1.0, Data.comparaDatas(inicio, Timestamp.valueOf("2026-02-28 12:00:00")), 0);
		assertEquals(0.0, Data.comparaDatas(inicio, Timestamp.valueOf("2026-03-01 23:59:59")), 0);

		// calcVencimento returns the next date that falls on the given day of the month. Day 25
		// after May 20 stays in May, while day 20 equals the reference day and so moves to June
		// 20.
		assertEquals("2026-05-25", s(Data.calcVencimento(new GregorianCalendar(2026, Calendar.MAY, 20), 25).getTime()));
		assertEquals("2026-06-20", s(Data.calcVencimento(new GregorianCalendar(2026, Calendar.MAY, 20), 20).getTime()));
		// Moving to the next month rolls over into the next year: December 20 with day 10 gives
		// January 10.
		assertEquals("2027-01-10", s(Data.calcVencimento(new GregorianCalendar(2026, Calendar.DECEMBER, 20), 10).getTime()));
		// Day 40 leaves the reference date unchanged.
		assertEquals("2026-05-20", s(Data.calcVencimento(new GregorianCalendar(2026, Calendar.MAY, 20), 40).getTime()));
		// dia alem do fim do mes: o ultimo dia dele
		assertEquals("2026-04-30", s(Data.calcVencimento(new GregorianCalendar(2026, Calendar.APRIL, 10), 31).getTime()));
		// Day 30 from January 30 moves on to February, which has no 30th, so the result is the
		// 28th.
		assertEquals("2026-02-28", s(Data.calcVencimento(new GregorianCalendar(2026, Calendar.JANUARY, 30), 30).getTime()));
		// Here the month is numbered from 1, not given as a Calendar constant.
		assertEquals(29, Data.pegaUltimoDiaMes(2, 2024));
	}

	@Test
	public void calendarioEnumTextoEOrdenacao() {
		Calendar manha = new GregorianCalendar(2026, Calendar.MAY, 20, 9, 30);
		// verificaDatasIguais compares only the date: 9:30 and 18:00 on the same day match, but
		// the same day a year earlier does not.
		assertTrue(CalendarUtils.verificaDatasIguais(manha, new GregorianCalendar(2026, Calendar.MAY, 20, 18, 0)));
		assertFalse(CalendarUtils.verificaDatasIguais(manha, new GregorianCalendar(2025, Calendar.MAY, 20)));
		// verificaHorasMinutosIguais compares only the hour and the minute, whatever the date.
		assertTrue(CalendarUtils.verificaHorasMinutosIguais(manha, new GregorianCalendar(2020, 0, 1, 9, 30)));
		assertFalse(CalendarUtils.verificaHorasMinutosIguais(manha, new GregorianCalendar(2026, Calendar.MAY, 20, 10, 30)));

		// The integer is the constant's ordinal. TimeUnit declares NANOSECONDS, MICROSECONDS and
		// MILLISECONDS in that order, so 2 is MILLISECONDS; an ordinal past the end gives null.
		assertEquals(TimeUnit.MILLISECONDS, EnumUtils.valueOf(TimeUnit.class, 2));
		assertNull(EnumUtils.valueOf(TimeUnit.class, 99));

		// Null and whitespace-only text count as empty; text with any non-blank character does
		// not.
		assertTrue(StringUtils.estaVazia(null));
		assertTrue(StringUtils.estaVazia("  "));
		assertFalse(StringUtils.estaVazia(" a "));
		// The null middle part adds nothing to the result.
		assertEquals("ISS61", StringUtils.gerarString("ISS", null, 61));

		// The constructor's second argument is read back as aliq and its third as valorImposto,
		// the property sorted on next.
		List<TributoGuia> tributos = new ArrayList<TributoGuia>(Arrays.asList(new TributoGuia("3", "5%", "c"),
				new TributoGuia("1", "2%", "a"), new TributoGuia("2", "3%", "b")));
		CollectionUtil.ordenaListaPorAtributoAsc(tributos, "valorImposto");
		assertEquals("a", tributos.get(0).getValorImposto());
		assertEquals("c", tributos.get(2).getValorImposto());
		// A null in an unrelated property, and an element whose aliq is null, must not break the
		// sort on aliq.
		tributos.get(1).setValorAdicional(null);
		tributos.add(new TributoGuia("0", null, "z"));
		CollectionUtil.ordenaListaPorAtributoAsc(tributos, "aliq");
		assertEquals(4, tributos.size());
		// valores nulos vao para o fim
		List<TributoGuia> aliquotas = new ArrayList<TributoGuia>();
		// Two nulls among four percentages show where null values end up after sorting.
		for (String aliq : new String[] {"5%", null, "2%", "3%", null, "1%"}) {
			aliquotas.add(new TributoGuia("0", aliq, "0"));
		}
		CollectionUtil.ordenaListaPorAtributoAsc(aliquotas, "aliq");
		List<String> ordem = new ArrayList<String>();
		for (TributoGuia tributo : aliquotas) {
			ordem.add(tributo.getAliq());
		}
		assertEquals(Arrays.asList("1%", "2%", "3%", "5%", null, null), ordem);
		// An unknown property name and a null list are both tolerated, with no exception and no
		// change to the list.
		CollectionUtil.ordenaListaPorAtributoAsc(tributos, "inexistente");
		CollectionUtil.ordenaListaPorAtributoAsc(null, "aliq");
		assertEquals(4, tributos.size());
	}
}
