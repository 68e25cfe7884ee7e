/*
 * Single shared formatter whose only method passes the value to FormatUtils as text, with two
 * decimal places.
 */
package br.gov.obrerel.bhiss.utilitarios.formatadores;

import br.gov.obrerel.base.util.FormatUtils;

/**
 * Instancia unica da formatacao numerica no padrao brasileiro.
 */
public class FormatacaoNumericaImpl implements FormatacaoNumerica {

	private static final FormatacaoNumericaImpl INSTANCIA = new FormatacaoNumericaImpl();

	private FormatacaoNumericaImpl() {
	}

	public static FormatacaoNumericaImpl getInstance() {
		return INSTANCIA;
	}

	public String formatarNumeroDecimal(double valor) {
		// String.valueOf gives forms like "1.0E7" for large values; BigDecimal still parses them,
		// so 1.0E7 prints "10.000.000,00".
		return FormatUtils.formataFracionalComSeparadores(String.valueOf(valor), 2);
	}

}
