/*
 * Compares two Calendar instances field by field. verificaDatasIguais checks the day of month and
 * then defers to verificaMesesAnosIguais for month and year. verificaHorasMinutosIguais checks
 * minutes and then defers to verificaHorasIguais for the hour.
 */
package br.gov.obrerel.bhiss.utilitarios.jseutils;

import java.util.Calendar;

public class CalendarUtils {

	/**
	 * Verifica se duas instâncias de Calendar possuem os mesmos valores de dias, mês e ano. 
	 */
	public static boolean verificaDatasIguais(Calendar instancia1, Calendar instancia2){
		// Each field is read in its instance's own time zone, so the same instant held in two
		// zones can compare unequal.
		if (instancia1.get(Calendar.DAY_OF_MONTH) == instancia2.get(Calendar.DAY_OF_MONTH)) {
			return verificaMesesAnosIguais(instancia1, instancia2);
		}
		return false;
		
	}
	
	public static boolean verificaHorasMinutosIguais(Calendar instancia1, Calendar instancia2) {
		if (instancia1.get(Calendar.MINUTE) == instancia2.get(Calendar.MINUTE)) {
			return verificaHorasIguais(instancia1, instancia2);
		}
		return false;
	}

	public static boolean verificaHorasIguais(Calendar instancia1, Calendar instancia2) {
		// HOUR_OF_DAY runs 0–23, so 1 AM and 1 PM differ; seconds are never compared.
		if (instancia1.get(Calendar.HOUR_OF_DAY) == instancia2.get(Calendar.HOUR_OF_DAY)) {
			return true;
		}
		return false;
	}
	
	public static boolean verificaMesesAnosIguais(Calendar instancia1, Calendar instancia2) {
		if (instancia1.get(Calendar.MONTH) == instancia2.get(Calendar.MONTH)
				&& instancia1.get(Calendar.YEAR) == instancia2.get(Calendar.YEAR)) {
			return true;
		}
		return false;
	}
	

}
