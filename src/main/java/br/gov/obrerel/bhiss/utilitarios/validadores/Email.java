package br.gov.obrerel.bhiss.utilitarios.validadores;

import java.util.regex.Pattern;

/**
 * Valida o formato de um endereco de e-mail.
 */
public class Email {

	private static final Pattern FORMATO = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");

	public static boolean validarEmail(String email) {
		return email != null && FORMATO.matcher(email.trim()).matches();
	}

}
