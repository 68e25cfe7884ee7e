package br.gov.obrerel.bhiss.utilitarios.formatadores;

/**
 * Formatacao de valores numericos para exibicao.
 */
public interface FormatacaoNumerica {

	/**
	 * Formata o valor no padrao brasileiro, com duas casas decimais: 1234.5 gera "1.234,50".
	 */
	public String formatarNumeroDecimal(double valor);

}
