package br.gov.obrerel.bhiss.componentes.guiaiss.datas;

import java.util.Calendar;
import java.util.Date;

/**
 * Visitor that sets a guia's validity date. It takes the later of the due date and the payment
 * date and moves it forward to the next business day, using the holidays held by the visited
 * object.
 */
public class CalculoDataValidade implements DataValidadeVisitor {
 	/** 
	 * Verificar se uma data passada é feriado
	 * @param data
	 *             data a ser verificada
	 * @param feriados
	 *             Array de datas feriados
	 * @return true caso a data seja um dia de feriado, false caso a data não seja um dia de feriado.
	 */
	private boolean isFeriado(final Date data,Date[] feriados) {

		boolean eFeriado = false;

		// Only year, month and day are compared, so time of day never affects the match. An empty
		// array means no holidays; a null array throws here.
		for (int i = 0; i < feriados.length; i++){

			Date feriado = feriados[i];

			//Converte o objecto Date para Calendar para poder comparar as datas ...

			Calendar calFeriado = Calendar.getInstance();

			Calendar calData = Calendar.getInstance();

			calFeriado.setTime(feriado);

			calData.setTime(data);

			if ( (calData.get(Calendar.YEAR) == calFeriado.get(Calendar.YEAR))

				&& (calData.get(Calendar.MONTH) == calFeriado.get(Calendar.MONTH))

				&& (calData.get(Calendar.DAY_OF_MONTH) == calFeriado.get(Calendar.DAY_OF_MONTH)) ){

				eFeriado = true;

				break;

			}

		}

		return eFeriado;
	}
	
	/** 
	 * verifica se a data passada é um dia útil. Caso contrário ele procra o próximo dia útil.
	 * 
	 * @param calendar
	 *              data para ser verificada
	 * @param feriados
	 *              Array de datas feriados      
	 * @return Dia util        
	 */
	public Calendar verificaDiaUtil(Calendar calendar,Date[] feriados){

		// Starts true so at least one pass runs. Passes repeat until nothing moves, because
		// skipping a holiday can land on a weekend, and a Monday can be a holiday.
		boolean foiAlterada = true;

		//enquanto uma data for alterada devemos verificar a nova variavem de data

		while ( foiAlterada ){

			foiAlterada = false;
			
			// se for dia de feriado adicionar um dia

			if(isFeriado(calendar.getTime(),feriados)){

				 calendar.add(Calendar.DAY_OF_MONTH,1);

				 foiAlterada = true;

			}
				
			// se for sábado altera para segunda feira

			if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY){

				 // Saturday plus 2 is Monday. The continue sends Monday back through the holiday
				 // check before any weekday test.
				 calendar.add(Calendar.DAY_OF_MONTH,2);

				 foiAlterada = true;

				 continue;
				
			}else if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){

				 calendar.add(Calendar.DAY_OF_MONTH,1);

				 foiAlterada = true;
				
			}

		}

		// The Calendar passed in is changed in place and returned; it is not a copy.
		return calendar;

	}
	
	/** 
	 * verifica se a data passada é um dia útil, caso contrário, procura o dia útil anterior.
	 * 
	 * @param calendar
	 *              data para ser verificada
	 * @param feriados
	 *              Array de datas feriados        
	 * @return Dia util        
	 */
	public Calendar verificaDiaUtilRetroativo(Calendar calendar,Date[] feriados){

		boolean foiAlterada = true;

		//enquanto uma data for alterada devemos verificar a nova variavem de data

		while ( foiAlterada ){

			foiAlterada = false;

			// se for dia de feriado subtrair um dia

			if(isFeriado(calendar.getTime(),feriados)){

				 // Moves backward: a holiday goes back one day, Saturday back 1 to Friday, Sunday
				 // back 2 to Friday, and the loop repeats until the date stops moving.
				 calendar.add(Calendar.DAY_OF_MONTH,-1);

				 foiAlterada = true;

			}
				
			// se for sábado ou domingo altera para sexta feira

			if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY){

				 calendar.add(Calendar.DAY_OF_MONTH,-1);

				 foiAlterada = true;

				 continue;

			}else if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){

				 calendar.add(Calendar.DAY_OF_MONTH,-2);

				 foiAlterada = true;
				
			}

		}

		return calendar;

	}

	public Object calcular(DataValidadeVisitable visitable) {
		if (visitable instanceof DataValidade) {
			DataValidade dataValidade = (DataValidade) visitable;
			Date dtVcto = dataValidade.getDtVcto();
			Date dtPgto = dataValidade.getDtPgto();
			// Payment counts only when present and later than the due date. A null payment date
			// falls back to the due date.
			if(dtPgto != null && dtPgto.compareTo(dtVcto) > 0) {			
				Calendar cal = Calendar.getInstance();
				cal.setTime(dtPgto);
				// Time is cleared to midnight so the stored validity carries only the day.
				cal.set(Calendar.HOUR_OF_DAY,0);
				cal.set(Calendar.MINUTE,0);
				cal.set(Calendar.SECOND,0);
				cal.set(Calendar.MILLISECOND,0);
				dataValidade.setDtValidade(verificaDiaUtil(cal,dataValidade.getFeriados()).getTime());
			}else {
				Calendar cal = Calendar.getInstance();
				cal.setTime(dtVcto);
				cal.set(Calendar.HOUR_OF_DAY,0);
				cal.set(Calendar.MINUTE,0);
				cal.set(Calendar.SECOND,0);
				cal.set(Calendar.MILLISECOND,0);	
				dataValidade.setDtValidade(verificaDiaUtil(cal,dataValidade.getFeriados()).getTime());
			}
			return dataValidade;
		}else {
			// Other visitable types are returned unchanged.
			return visitable;
		}
	}
}
