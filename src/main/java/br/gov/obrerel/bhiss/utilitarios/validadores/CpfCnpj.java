package br.gov.obrerel.bhiss.utilitarios.validadores;

/**
 * Valida CPF e CNPJ, com ou sem mascara, pelo digito verificador.
 */
public class CpfCnpj extends Validador {

	/**
	 * Onze digitos sao lidos como CPF e os demais como CNPJ.
	 * @return <CODE>true</CODE> se o numero for um CPF ou CNPJ valido.
	 */
	public static boolean validarCpfCnpj(String cpfCnpj) {
		String numero = retirarMascara(cpfCnpj);
		if (numero.length() == 11) {
			return ValidadorDigitoVerificado.checkDV("cpf", numero);
		}
		return ValidadorDigitoVerificado.checkDV("cnpj", numero);
	}

}
