/*
 * Helpers that tolerate null strings: a blank check and a concatenation.
 */
package br.gov.obrerel.bhiss.utilitarios.jseutils;

public class StringUtils {
	
	private StringUtils() {
		
	}
	
	public static final String STRING_VAZIA = "";
	
	public static boolean estaVazia(String texto){
		// Trimming first makes whitespace-only text such as "  " count as empty.
		if (texto == null || texto.trim().equals(STRING_VAZIA)) {
			return true;
		}
		return false;
	}
	
	public static String gerarString(Object...objetos){
		StringBuilder sb = new StringBuilder();
		// Null arguments are skipped, so gerarString("a", null, 3) yields "a3", not "anull3".
		for (Object object : objetos) {
			if (object != null) {
				sb.append(object.toString());
			}
		}
		return sb.toString();
	}
}
