package br.gov.obrerel.bhiss.utilitarios;

import java.security.SecureRandom;

public class ProtocoloUtil {

	private static final String CARACTERES = "0123456789abcdefghijklmnopqrstuvwxyz";

	private static final SecureRandom ALEATORIO = new SecureRandom();

	private ProtocoloUtil() {
	}

	/**
	 * Gera uma sequencia aleatoria de letras minusculas e digitos com o tamanho informado.
	 */
	public static String gerarSenhaAleatoria(int tamanho) {
		StringBuilder senha = new StringBuilder(tamanho);
		for (int i = 0; i < tamanho; i++) {
			senha.append(CARACTERES.charAt(ALEATORIO.nextInt(CARACTERES.length())));
		}
		return senha.toString();
	}

}
