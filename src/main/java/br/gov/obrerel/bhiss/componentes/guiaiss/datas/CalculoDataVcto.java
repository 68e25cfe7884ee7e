/*
 * Computes the due date of a DataVcto, stores it with setDtVcto and returns the same object; each
 * private path shifts a Calendar from an input date, then CalculoDataValidade.verificaDiaUtil
 * moves it forward past listed holidays and weekends. Inputs that are not DataVcto come back
 * unchanged.
 */
package br.gov.obrerel.bhiss.componentes.guiaiss.datas;

import java.util.Calendar;

public class CalculoDataVcto implements DataVctoVisitor {
	
	/**
	 * Day 5 of the next month: a March reference gives April 5, or Monday April 7 if April 5 is a
	 * Saturday.
	 */
	private DataVcto calcularVcto(DataVcto dataVcto) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(dataVcto.getMesReferencia());
		cal.add(Calendar.MONTH,1);
		cal.set(Calendar.DAY_OF_MONTH,5);
		CalculoDataValidade calculoData = new CalculoDataValidade();
		dataVcto.setDtVcto(calculoData.verificaDiaUtil(cal,dataVcto.getFeriados()).getTime());
		return dataVcto;
	}
	
	private DataVcto calcularVctoDivPub(DataVcto dataVcto) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(dataVcto.getDtEvento());
		cal.add(Calendar.DAY_OF_MONTH,2);
		CalculoDataValidade calculoData = new CalculoDataValidade();
		dataVcto.setDtVcto(calculoData.verificaDiaUtil(cal,dataVcto.getFeriados()).getTime());		
		return dataVcto;
	}
	
	private DataVcto calcularVctoTC(DataVcto dataVcto) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(dataVcto.getMesReferencia());
		// The month is added before the days, so a January 31 reference becomes the last day of
		// February and then moves 19 days later.
		cal.add(Calendar.MONTH,1);
		cal.add(Calendar.DAY_OF_MONTH,19);
		CalculoDataValidade calculoData = new CalculoDataValidade();
		dataVcto.setDtVcto(calculoData.verificaDiaUtil(cal,dataVcto.getFeriados()).getTime());
		return dataVcto;
	}

	 
	public Object calcular(DataVctoVisitable visitable) {
		if(visitable instanceof DataVcto) {
			DataVcto dataVcto = (DataVcto) visitable;
			// Transport is checked first, so it wins when both flags are set.
			if(dataVcto.isTransporteColetivo()) {
				return calcularVctoTC(dataVcto);
			}else if (!dataVcto.isDiversaoPublica())
				return calcularVcto(dataVcto);
			else
				return calcularVctoDivPub(dataVcto);
		}
		return visitable;
	}
	
	public Object calcularDP(DataVctoVisitable visitable) {
		if(visitable instanceof DataVcto) {
			DataVcto dataVcto = (DataVcto) visitable;
			return calcularVctoDivPub(dataVcto);
		}else {
			return visitable;
		}
	}

}
