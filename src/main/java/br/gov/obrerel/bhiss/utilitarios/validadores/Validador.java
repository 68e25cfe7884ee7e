package br.gov.obrerel.bhiss.utilitarios.validadores;

/**
 * Base dos validadores de numeros com mascara.
 */
public class Validador {

	/**
	 * Retira a mascara (".", "-" e "/") de um numero: "123.456.789-09" gera "12345678909".
	 */
	public static String retirarMascara(String numero) {
		return numero.replaceAll("[./-]", "");
	}

}
