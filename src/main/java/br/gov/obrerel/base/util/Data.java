package br.gov.obrerel.base.util;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Classe que auxilia a leitura e formatação de datas e horários (timestamps)
 * 
 * Padrão para seus atributos:
 * "dd/MM/aaaa"		-> formato nacional (padrão)
 * "aaaa-MM-dd"		-> formato internacional (ISO Standard)
 */
public class Data {

	/**
	 * Retorna um objeto Date representando a data atual
	 */
	public static Date dataAtual () {
		// Recupera a data atual com base no calendário do Sistema.
		// O mês em um objeto calendario é 0-based,
		// logo janeiro é 0, e outubro é 9
		java.util.Calendar cal = java.util.Calendar.getInstance(java.util.Locale.getDefault());
		return cal.getTime();
	}

	/**
         * Retorna uma string "dd/MM/yyyy" a partir de um objeto Date
	 */
	public static String showData(Date data){
		// A new formatter on every call because SimpleDateFormat is not thread-safe. A null date
		// yields "".
		SimpleDateFormat formatador = new SimpleDateFormat("dd/MM/yyyy");
		String retorno = "";
		if (data != null) {
			retorno = formatador.format(data);
		}
		return retorno;
	}//fim do método show

        /**
         * Retorna uma string "yyyy-MM-dd" a partir de um objeto Date
         *
         */
        public static Object showDataUSA(Date data){
            SimpleDateFormat formatador = new SimpleDateFormat("yyyy-MM-dd");
            String retorno = "";
            if (data != null) {
                    retorno = formatador.format(data);
            }
            return retorno;
        }//fim do método show

	/**
	 * Retorna uma string "HH:mm:ss" a partir de um objeto Timestamp
	 */
	public static String showHora(Timestamp times){
		// HH is the 24-hour clock, so a quarter past two in the afternoon prints as 14:15:00.
		SimpleDateFormat formatador = new SimpleDateFormat("HH:mm:ss");
		String retorno = "";
		if (times != null) {
			retorno = formatador.format(times);
		}
		return retorno;
	}//fim do método show

	/**
	 * Soma dias à uma data
	 */
	public static Timestamp addDias(int dias, Date data){
		// Calendar is lenient, so a day past the month's end rolls over: 30 Jan + 5 gives 4 Feb. A
		// negative value subtracts. The time of day is kept.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(data);
		calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + dias);
		Date d = calendar.getTime();
		return new Timestamp(d.getTime());
	}//fim do método addDias

	/**
	 * Diminui dias à uma data
	 */
	public static Timestamp subDias(int dias, Timestamp data){
		// Same rollover in reverse: 3 Mar - 5 gives 26 Feb, or 27 Feb in a leap year.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(data);
		calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - dias);
		Date d = calendar.getTime();
		return new Timestamp(d.getTime());
	}//fim do método subDias

	/**
	 * Recebe uma string no formato de data Brasileiro ("dd/MM/yyyy" ou "dd-MM-yyyy") ou internacional ("yyyy-MM-dd" ou "yyyy/MM/dd") e retorna uma no formato americano ("MM/dd/yyyy")
	 */
	public static String BrtoUSA(String dataBr){
		// Accepts day-first or year-first input, for example "25/12/2020" becomes "12/25/2020".
		// Null input, or input where no part has four digits, yields "".
		SimpleDateFormat formatador = new SimpleDateFormat("MM/dd/yyyy");
		String retorno = "";
		if (dataBr != null) {
			Timestamp data = parserDataBrOrUsa(dataBr);
			if (data != null) {
				retorno = formatador.format(data);
			}
		}
		return retorno;
	}//fim do método show

	/**
	 * Day-first only, with '/' or '-' as the separator and a four-digit year. Any other shape, or
	 * values Timestamp.valueOf rejects, returns null. "5/3/2021" becomes 2021-3-5 00:00, because
	 * valueOf accepts one-digit month and day.
	 */
	public static Timestamp parserData (String data) {
		String ano = "";
		String mes = "";
		String dia = "";
		String dataFormatada = "";
		Timestamp timestamp = null;
		if (data != null && !data.equals("")){
			String aux[] = data.split("/");
			if (aux.length != 3) aux = data.split("-");
			if (aux.length != 3) return null;
			if (aux[2].length() != 4) return null;
				ano = aux[2];
				mes = aux[1];
				dia = aux[0];
				dataFormatada = ano+"-"+mes+"-"+dia;
				dataFormatada = dataFormatada + " 00:00:00.000000000";
				try {
					timestamp = Timestamp.valueOf(dataFormatada);
				} catch (Exception ex) {
					return null;
				}

		}
		return timestamp;
	}

        /**
         * mes is 1-based and is turned into Calendar's 0-based month. The time of day is taken
         * from now. Non-numeric input returns null. Lenient rollover applies: day 31, month 4
         * gives 1 May.
         */
        public static java.util.Calendar parserData(String dia, String mes, String ano){
            try {
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dia));
                cal.set(Calendar.MONTH, Integer.parseInt(mes)-1);
                cal.set(Calendar.YEAR, Integer.parseInt(ano));
                return cal;
            } catch (NumberFormatException e) {
                return null;
            }
        }

	/**
	 * Year-first, "yyyy/MM/dd" or "yyyy-MM-dd". There is no length check. Fewer than three parts
	 * throws ArrayIndexOutOfBoundsException, and bad numbers throw IllegalArgumentException from
	 * Timestamp.valueOf.
	 */
	public static Timestamp parserDataUSA (String data) {
		String ano = "";
		String mes = "";
		String dia = "";
		String dataFormatada = "";
		Timestamp timestamp = null;
		if (data != null && !data.equals("")){
			String aux[] = data.split("/");
			if (aux.length != 3) aux = data.split("-");
				ano = aux[0];
				mes = aux[1];
				dia = aux[2];
				dataFormatada = ano+"-"+mes+"-"+dia;
				dataFormatada = dataFormatada + " 00:00:00.000000000";

				timestamp = Timestamp.valueOf(dataFormatada);
		}
		return timestamp;
	}

	/**
	 * Field order is chosen by which part has four characters. The third part is checked first
	 * (day-first), then the first (year-first). If neither has four, if there are not three parts,
	 * or if Timestamp.valueOf rejects them, null is returned.
	 */
	public static Timestamp parserDataBrOrUsa (String data) {
		String ano = "";
		String mes = "";
		String dia = "";
		String dataFormatada = "";
		Timestamp timestamp = null;
		if (data != null && !data.equals("")){
			String aux[] = data.split("/");
			if (aux.length != 3) aux = data.split("-");
			if (aux.length != 3) return null;
                        if (aux[2].length() == 4 ) {
                            ano = aux[2];
                            mes = aux[1];
                            dia = aux[0];
                        } else {
                            if (aux[0].length() == 4) {
                                ano = aux[0];
                                mes = aux[1];
                                dia = aux[2];
                            } else {
                                return null;
                            }
                        }
				dataFormatada = ano+"-"+mes+"-"+dia;
				dataFormatada = dataFormatada + " 00:00:00.000000000";
				try {
					timestamp = Timestamp.valueOf(dataFormatada);
				} catch (IllegalArgumentException ex) {
					return null;
				}
		}
		return timestamp;
	}

         /**
	 * Retorna uma data dado o numero de meses a ser adicionado
	 * somente para datas nativas do java
	 * @param data
	 * @param meses
	 * @return Date
	 */
	public static Date addMes (Date data, int meses) {
		// Days are clamped before the month is shifted. Otherwise the lenient Calendar would carry
		// the overflow forward, for example 31 Jan + 1 month would land in March.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(data);
		// The target is February when month+meses+1 is 2 or 14. The year tested for leap is the
		// next one when it is 14. Day 29 survives only in a leap target year; any other day above
		// 28 becomes 28.
		if(	calendar.get(Calendar.DAY_OF_MONTH)>28 &&
			(calendar.get(Calendar.MONTH)+meses+1==2 ||
			calendar.get(Calendar.MONTH)+meses+1==14))//FEVEREIRO
		{
			int ano = calendar.get(Calendar.YEAR);
                        if(calendar.get(Calendar.MONTH)+meses+1 == 14){
                            ano = ano + 1;
                        }
                        if(isAnoBissexto(ano)){
                            if(calendar.get(Calendar.DAY_OF_MONTH)==29){
                                System.out.println("ano bissexto e dia é 29");
                            }else{
                                calendar.set(Calendar.DAY_OF_MONTH, 28);
                            }
                        } else {
                             calendar.set(Calendar.DAY_OF_MONTH, 28);
                        }
		}
		// Day 31 moving to April, June, September or November becomes 30, for example 31 Aug + 1
		// gives 30 Sep.
		if(calendar.get(Calendar.DAY_OF_MONTH)==31){
			int mes = calendar.get(Calendar.MONTH)+1+meses;
			while (mes>12)
				mes = mes -12;
			while (mes<1)
				mes = mes +12;
			if(	mes==4 ||
				mes==6  ||
				mes==9 ||
				mes==11)//ABRIL, JUNHO, SETEMBRO, NOVEMBRO
			{
            	calendar.set(Calendar.DAY_OF_MONTH, 30);
			}
		}
		// A month past 11 rolls into later years, for example month 10 + 3 gives February of the
		// next year. The result is a Timestamp.
		calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH)+meses);
		Date d = calendar.getTime();
		return new Timestamp(d.getTime());
	}

        /**
	 * Retorna um boolean para o ano informado
	 * somente para datas nativas do java
	 * @param ano
	 * @return boolean
	 */
        private static boolean isAnoBissexto(int ano){
            // Gregorian rule: 2000 is a leap year, 1900 is not, 2024 is.
            return (ano%400 == 0) || (ano%4 == 0 && ano%100 != 0);
        }

        /**
         * Retorna uma string no formato informado a partir de um objeto Date
         * @param data
         * @param formato Ex. dd/MM/yyyy
         * @return String
         */
        public static String showData(Date data, String formato){
		// Unlike showData(Date), a null date is not handled here. An invalid pattern throws
		// IllegalArgumentException.
		SimpleDateFormat formatador = new SimpleDateFormat(formato);
                return formatador.format(data);
	}//fim do método show

        /**
         * Metodo Static para validar uma data.
         * @param date
         * @return boolean
         * @throws ParseException
         */
        public static boolean isDate(String date) throws ParseException {
            // Text that cannot be parsed throws ParseException rather than returning false.
            boolean validar = true;

            DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

            Calendar calendar = new GregorianCalendar();


            // The parse is lenient, so "31/02/2021" becomes 3 March. Comparing the parsed day,
            // month and year with the typed numbers rejects such rollovers.
            calendar.setTime(sdf.parse(date));

            String[] dados = date.split("/");
            String s_dia = dados[0];
            String s_mes = dados[1];
            String s_ano = dados[2];

            // dados informados para uma data
            Integer i_dia = new Integer(s_dia);
            Integer i_mes = new Integer(s_mes);
            Integer i_ano = new Integer(s_ano);

            // em um objeto calendar
            Integer dia = new Integer(calendar.get(Calendar.DAY_OF_MONTH));
            Integer mes = new Integer(calendar.get(Calendar.MONTH) + 1);
            Integer ano = new Integer(calendar.get(Calendar.YEAR));
            // comparando eles e verificando se realmente é uma data válida
            if (!(i_dia.intValue() == dia.intValue())) {
                validar = false;
            } else {
                if (!(i_mes.intValue() == mes.intValue())) {
                    validar = false;
                } else {
                    if (!(i_ano.intValue() == ano.intValue())) {
                        validar = false;
                    }
                }
            }
            return validar;
        }


    /**
     * Compara duas datas e retorna a difereça em dias
     * @param a_inicio
     * @param a_fim
     * @return numero de dias entre as datas
     */
    public static double comparaDatas(Date a_inicio, Date a_fim) {
        // Milliseconds to days, floored. 36 hours gives 1.0. An end before the start is negative,
        // so minus 12 hours gives -1.0.
        double dias = (a_fim.getTime() - a_inicio.getTime()) / 1000.0 / 86400.0;
        dias = Math.floor(dias);
        return dias;
    }//fim do método comparaDatas

    /**
     * Due date counted from the current moment.
     */
    public static Calendar calcVencimento(int a_dia){
    	Calendar hoje = Calendar.getInstance();
    	return calcVencimento(hoje, a_dia);
    }

    /**
     * The passed Calendar is changed and returned. An a_dia outside 1..31 leaves it unchanged. A
     * day past the due month's end gives its last day: day 31 in April gives 30 April.
     */
    public static Calendar calcVencimento(Calendar dataADMF, int a_dia){
    	// Day and month are read before DATE is overwritten, so the comparison below uses the
    	// original date.
    	int hojeDIA = dataADMF.get(Calendar.DATE);
    	int hojeMES = dataADMF.get(Calendar.MONTH);

    	if(a_dia>0 && a_dia<32){
    		// Day 1 while the month moves, so a lenient roll into the next month cannot happen.
    		dataADMF.set(Calendar.DATE, 1);

    		// se o dia de vencimento ja passou (ou e hoje),
    		// o vencimento vai para o mes seguinte
    		if(hojeDIA>=a_dia){
    			 // December (11) wraps to January (0) of the next year. Other months just advance
    			 // by one.
    			 if(hojeMES!=Calendar.DECEMBER){
    	    			dataADMF.set(Calendar.MONTH, ++hojeMES);
    	    		 }else{
    	    			dataADMF.set(Calendar.MONTH, Calendar.JANUARY);
    	    			dataADMF.set(Calendar.YEAR, (dataADMF.get(Calendar.YEAR)+1));
    	    		}
    		}
    		dataADMF.set(Calendar.DATE, Math.min(a_dia, dataADMF.getActualMaximum(Calendar.DATE)));

    	}
    	return dataADMF;
    }

    /**
     * Retorna a idade dado um Date de Nascimento
     * @param nascimento
     * @return int
     */
    public static int calculaIdade(Date nascimento){
           // Takes the year difference, then subtracts one if this year's birthday is still ahead.
           // Born on 10 Dec, checked on 1 Dec, gives the difference minus 1.
           Calendar nascimentoCal = new GregorianCalendar();
           nascimentoCal.setTime(nascimento);

           Calendar hoje = Calendar.getInstance();
           int idade = hoje.get(Calendar.YEAR) - nascimentoCal.get(Calendar.YEAR);

           // Calendar.add pins the day to the month's maximum, so a 29 Feb birth counts from 28
           // Feb in common years.
           nascimentoCal.add(Calendar.YEAR, idade);

           if(hoje.before(nascimentoCal))
               idade--;

           return idade;
       }


    /**
     * Retorna a idade dado uma data de Nascimento e uma string para formato da data
     * @param date
     * @param fmt
     * @return int
     */
    public static int calculaIdade(String date, String fmt){
	// fmt is a SimpleDateFormat pattern. The age rule is the same as calculaIdade(Date).
	DateFormat sdf = new SimpleDateFormat(fmt);
        Date nascimento = null;
        try {
            nascimento = sdf.parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Data de nascimento inválida: " + date, e);
        }
        
	 Calendar nascimentoCal = new GregorianCalendar();
           nascimentoCal.setTime(nascimento);

           Calendar hoje = Calendar.getInstance();
           int idade = hoje.get(Calendar.YEAR) - nascimentoCal.get(Calendar.YEAR);

           nascimentoCal.add(Calendar.YEAR, idade);

           if(hoje.before(nascimentoCal))
               idade--;

           return idade;
       }

     /**
      * Returns the first and last day of the current month as "dd/MM/yyyy", zero padded. In April
      * the last day is "30/04/" followed by the year.
      */
     public static String[] intervaloMesCorrente(){

		java.util.Calendar cal = java.util.Calendar.getInstance();
		int ultimoDia = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		int anoA = cal.get(Calendar.YEAR);
		int mes = cal.get(Calendar.MONTH);
		mes++;
		String mesS = null;
		String diaS = null;
		if(ultimoDia < 10){
			diaS = "0"+ultimoDia;
		}else{
			diaS = String.valueOf(ultimoDia);
		}
		if(mes < 10){
			mesS = "0"+mes;
		}else{
			mesS = String.valueOf(mes);
		}
		String d1 = "01/"+mesS+"/"+anoA;
		String d2= diaS+"/"+mesS+"/"+anoA;

		String[] periodo = new String[2];
		periodo[0] = d1;
		periodo[1] = d2;
		return periodo;
	}

     /**
      * Retorna um List contendo os últimos 3 anos
      * @return List
      */
    public static List<Integer> ultimosAnos(){
	// The current year and the two before it, newest first.
	java.util.Calendar cal = java.util.Calendar.getInstance();
	int anoS = cal.get(Calendar.YEAR);

	List<Integer> list = new ArrayList<Integer>();

	list.add(anoS);
	list.add(anoS-1);
	list.add(anoS-2);

	return list;
    }

    public static int pegaUltimoDiaMes(int mes, int ano){
            // mes is 1-based here. For example (2, 2024) gives 29.
            GregorianCalendar cal = new GregorianCalendar(ano,mes-1,1);
            cal.setLenient(false);
            return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static java.util.Date ultimoInstante(java.sql.Date dia) {
        // The same day at 23:59:59.999 in the default time zone. It serves as an inclusive upper
        // bound for a whole day.
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(dia);
        cal.set(java.util.Calendar.HOUR_OF_DAY, 23);
        cal.set(java.util.Calendar.MINUTE, 59);
        cal.set(java.util.Calendar.SECOND, 59);
        cal.set(java.util.Calendar.MILLISECOND, 999);
        return cal.getTime();
    }

    public static java.util.Date ultimoInstante(java.util.Date dia) {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(dia);
        cal.set(java.util.Calendar.HOUR_OF_DAY, 23);
        cal.set(java.util.Calendar.MINUTE, 59);
        cal.set(java.util.Calendar.SECOND, 59);
        cal.set(java.util.Calendar.MILLISECOND, 999);
        return cal.getTime();
    }

    public static java.util.Date subAnos(java.util.Date dia, int anos) {
        // Calendar.add pins the day, so 29 Feb minus 1 year gives 28 Feb.
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(dia);
        cal.add(java.util.Calendar.YEAR, -anos);
        return cal.getTime();
    }

     public static java.util.Date addAnos(java.util.Date dia, int anos) {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(dia);
        cal.add(java.util.Calendar.YEAR, +anos);
        return cal.getTime();
    }

}//FIM DA CLASSE
