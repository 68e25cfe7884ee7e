/*
 * Looks up an enum constant by its ordinal number.
 */
package br.gov.obrerel.bhiss.utilitarios.jseutils;

public final class EnumUtils {
	
	/**
	 * Scans the constants in declaration order; no match, for example ordinal 5 in a
	 * three-constant enum, returns null.
	 */
	public static Enum valueOf(Class enumClass, Integer ordinal){
		for (int i = 0, len = ((Enum[]) enumClass.getEnumConstants()).length; i < len; i++){
			if(((Enum[]) enumClass.getEnumConstants())[i].ordinal()==ordinal){
				return ((Enum[]) enumClass.getEnumConstants())[i];
			}
		}
		return null;
	}
	
	private EnumUtils() {
		
	}
	
}
