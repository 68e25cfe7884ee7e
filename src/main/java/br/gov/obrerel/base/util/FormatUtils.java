package br.gov.obrerel.base.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FormatUtils {

	private FormatUtils() {
	}

	/**
	 * Formata um numero escrito com ponto decimal ("1234.50") no padrao brasileiro, com separador
	 * de milhar e a quantidade de casas pedida ("1.234,50"). As casas excedentes sao arredondadas
	 * para cima a partir da metade.
	 */
	public static String formataFracionalComSeparadores(String valor, int casasDecimais) {
		DecimalFormat formato = new DecimalFormat("#,##0", new DecimalFormatSymbols(new Locale("pt", "BR")));
		formato.setMinimumFractionDigits(casasDecimais);
		formato.setMaximumFractionDigits(casasDecimais);
		formato.setRoundingMode(RoundingMode.HALF_UP);
		return formato.format(new BigDecimal(valor));
	}

}
