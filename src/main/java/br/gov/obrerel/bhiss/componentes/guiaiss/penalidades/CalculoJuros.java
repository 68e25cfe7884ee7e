package br.gov.obrerel.bhiss.componentes.guiaiss.penalidades;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

/**
 * Classe que implementa o cálculo de juros incidente na guia.
 */
public class CalculoJuros implements CalculoPenalidadeVisitor {
	
	/**
	 * Calculo do percentual de juros cobrado caso o pagamento da guia ocorra após o vencimento
	 * @param dtVcto Data do vencimento
	 * @param dtPgto Data do pagamento
	 * @return o percentual cobrado referente a juros
	 */
	private double calcularPercentualJuros(Calendar dtVcto, Calendar dtPgto) {
		// Returns a fraction at 1% per counted month; zero when payment is not after the due date.
		double pedencialidade = 0;
        Date dataVencimento = dtVcto.getTime();  
        Date dataPagamento = dtPgto.getTime(); 
        //pagamento em atraso
        if(dataPagamento.compareTo(dataVencimento) > 0) {
        	Calendar vencimento = (Calendar)dtVcto.clone();
        	Calendar pagamento = (Calendar)dtPgto.clone();
        	// Payment is moved back 5 days before the month difference is taken. For example, due
        	// on the 5th and paid on the 8th of the next month: the shifted payment is the 3rd,
        	// months 1, plus 1 for a weekday due date gives 0.02.
        	pagamento.add(Calendar.DAY_OF_MONTH,-5);
			// Calculo da diferença de meses
			int meses = pagamento.get(Calendar.MONTH) - vencimento.get(Calendar.MONTH);
			// A due date on Saturday or Sunday does not get the extra month.
			if((dtVcto.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY ) && (dtVcto.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY ) ) {
				//Somando para caso venciumento não ocorrido no sábado ou domingo
				if(dataPagamento.compareTo(dataVencimento) > 0) {
					meses = meses + 1;
				}
			}
			// Months across a year boundary: due in December, paid late in February of the next
			// year gives MONTH 1 - 11 = -10, plus 1 = -9, then 12 - 9 = 3, so 0.03.
			int anos = pagamento.get(Calendar.YEAR) - vencimento.get(Calendar.YEAR);
			if (anos == 0) {
				pedencialidade = meses * 0.01;
			}else {
				pedencialidade = (anos * 12 + meses) * 0.01;
			}
			// After a weekend due date the shifted payment can fall in the month before it: no months.
			if (pedencialidade < 0) {
				pedencialidade = 0;
			}
        }
        return pedencialidade;
	}
	
	/**
	 * Calculo do percentual de juros cobrado, em BigDecimal
	 * @param dtVcto Data do vencimento
	 * @param dtPgto Data do pagamento
	 * @return o percentual cobrado referente a juros
	 */
	private BigDecimal calcularPercentualJurosBD(Calendar dtVcto, Calendar dtPgto) {
		BigDecimal pedencialidade = BigDecimal.ZERO;
        Date dataVencimento = dtVcto.getTime();  
        Date dataPagamento = dtPgto.getTime(); 
        //pagamento em atraso
        if(dataPagamento.compareTo(dataVencimento) > 0) {
        	Calendar vencimento = (Calendar)dtVcto.clone();
        	Calendar pagamento = (Calendar)dtPgto.clone();
        	pagamento.add(Calendar.DAY_OF_MONTH,-5);
			// Calculo da diferença de meses
			int meses = pagamento.get(Calendar.MONTH) - vencimento.get(Calendar.MONTH);
			if((dtVcto.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY ) && (dtVcto.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY ) ) {
				//Somando para caso venciumento não ocorrido no sábado ou domingo
				if(dataPagamento.compareTo(dataVencimento) > 0) {
					meses = meses + 1;
				}
			}
			int anos = pagamento.get(Calendar.YEAR) - vencimento.get(Calendar.YEAR);
			BigDecimal juros = new BigDecimal("0.01");
			BigDecimal taxaAnual = new BigDecimal(12);
			if (anos == 0) {
				// setScale(1) only adds a zero decimal place to the whole number; nothing is
				// rounded.
				pedencialidade = juros.multiply(new BigDecimal(meses).setScale(1));
			}else {
				pedencialidade = taxaAnual.multiply(new BigDecimal(anos)).add(
						new BigDecimal(meses).setScale(1)).multiply(juros);
			}
			if (pedencialidade.signum() < 0) {
				pedencialidade = BigDecimal.ZERO;
			}
        }
        return pedencialidade;
	}
	
	/**
	 * Calculo do percentual de juros para guias do tipo Diversao publica
	 * @param dtVcto Data do vencimento
	 * @param dtPgto Data do pagamento
	 * @return o percentual cobrado referente a juros
	 */
	private double calcularPercentualJurosDP(Calendar dtVcto,Calendar dtPgto) {
		double pedencialidade = 0.0;
        Date dataVencimento = dtVcto.getTime();  
        Date dataPagamento = dtPgto.getTime(); 
        //pagamento em atraso
        if(dataPagamento.compareTo(dataVencimento) > 0) {
        	Calendar vencimento = (Calendar)dtVcto.clone();
        	Calendar pagamento = (Calendar)dtPgto.clone();
        	
        	long dtVctoInMili = vencimento.getTimeInMillis();
        	long dtPgtoInMili = pagamento.getTimeInMillis();
        	// Whole days between the two timestamps; any partial day is dropped by integer
        	// division.
        	long diferenca = (dtPgtoInMili - dtVctoInMili)/(1000 * 60 * 60 * 24);
        	// quantidade de dias entre vencimento e pagamento, inclusive
        	int meses = 0;
  	      	// Leaves meses at diferenca + 1, counting both ends: 3 days apart gives 4.
  	      	for(int k=0;k<=diferenca;k++) {
  	        	 meses++;
  	      	}
  	        
			// Date getters read the default time zone; months run from 0 to 11.
			if(dtPgto.getTime().getMonth() > dtVcto.getTime().getMonth()) {//Caso tenha uma diferença
				meses = (dtPgto.getTime().getYear()-dtVcto.getTime().getYear())*12 + dtPgto.getTime().getMonth() - dtVcto.getTime().getMonth();
				// Due on day 10 and paid on day 12 two months later: 2 + 1 = 3 months, so 0.03; a year
				// later, 12 + 2 + 1 = 15, so 0.15.
				if(dtPgto.getTime().getDate()<=dtVcto.getTime().getDate()) {//Caso o pagamento tenha sido até o dia do vencimento
					pedencialidade=meses* 0.01;
				}else {
					pedencialidade=(meses+1)* 0.01;
				}
			}else if (dtPgto.getTime().getMonth() == dtVcto.getTime().getMonth()) {//Caso no mesmo mês
				// Integer division happens before the multiply: 1 to 30 counted days give 1 month,
				// 31 give 2. With 4 days, 33/30 = 1, so 0.01.
				pedencialidade = (meses+29)/30 * 0.01;//arredonda os dias para meses de 30 dias
				
			}else if(dtPgto.getTime().getYear() > dtVcto.getTime().getYear() && dtPgto.getTime().getMonth()<dtVcto.getTime().getMonth()) {
				// Payment in a later year with an earlier month: due in month 10 and paid in month
				// 1 of the next year gives 12 - 9 = 3, plus 1 if the payment day is later.
				meses = dtVcto.getTime().getMonth() - dtPgto.getTime().getMonth();
				meses =(dtPgto.getTime().getYear()-dtVcto.getTime().getYear())*12-meses;
				if(dtPgto.getTime().getDate()<=dtVcto.getTime().getDate()) {
				pedencialidade=meses* 0.01;
			}else {
				pedencialidade=(meses+1)* 0.01;
			}
		}
	}
	return pedencialidade;	
	}
	
	/**
	 * Calculo do percentual de juros para guias do tipo Transporte coletivo
	 * @param dtVcto Data do vencimento
	 * @param dtPgto Data do pagamento
	 * @return o percentual cobrado referente a juros
	 */
	private double calcularPercentualJurosTC(Calendar dtVcto, Calendar dtPgto) {
		// Fraction at 1% per month, with the payment moved back 20 days and one month always added
		// while late.
		double pedencialidade = 0.0;
        Date dataVencimento = dtVcto.getTime();  
        Date dataPagamento = dtPgto.getTime(); 
        //pagamento em atraso
        if(dataPagamento.compareTo(dataVencimento) > 0) {
        	Calendar vencimento = (Calendar)dtVcto.clone();
        	Calendar pagamento = (Calendar)dtPgto.clone();
        	// Due on the 20th and paid on the 25th of the same month: the shifted payment is the
        	// 5th, months 0 + 1 = 1, so 0.01.
        	pagamento.add(Calendar.DAY_OF_MONTH,-20);
			// Calculo da diferença de meses
			int meses = pagamento.get(Calendar.MONTH) - vencimento.get(Calendar.MONTH);
			//Soma o mês do atraso
			if(dataPagamento.compareTo(dataVencimento) > 0) {
				meses = meses + 1;
			}
			int anos = pagamento.get(Calendar.YEAR) - vencimento.get(Calendar.YEAR);
			if (anos == 0) {
				pedencialidade = meses * 0.01;
			}else {
				pedencialidade = (anos * 12 + meses) * 0.01;
			}
        }
        return pedencialidade;
	}
	
	
	
	/**
	 * The percentual is stored first because the penalty reads it back. With an ISS of 1000 and
	 * 0.02, the penalty is about 20.0; it passes through BigDecimal and is returned as a double.
	 */
	public Object calcular(CalculoPenalidadeVisitable visitable) {
		if (visitable instanceof Juros) {
			Juros juros = (Juros) visitable;
			juros.setPercentual(calcularPercentualJuros(juros.getDtVcto(), juros.getDtPgto()));
			double penalidade = new BigDecimal(juros.getValorIss()).multiply(new BigDecimal(juros.getPercentual())).doubleValue();
			juros.setPenalidade(penalidade);
			return juros;
		}else {
			return visitable;
		}
	}
	
	/**
	 * Fills only the BD fields; the double percentual and penalty are left as they were.
	 */
	public Object calcularBD(CalculoPenalidadeVisitable visitable) {
		if (visitable instanceof Juros) {
			Juros juros = (Juros) visitable;
			juros.setPercentualBD(calcularPercentualJurosBD(juros.getDtVcto(), juros.getDtPgto()));
			BigDecimal penalidade = juros.getValorIssBD().multiply(juros.getPercentualBD());
			juros.setPenalidadeBD(penalidade);
			return juros;
		}else {
			return visitable;
		}
	}
	
	
	/**
	 * Diversão pública rule. It writes the same double fields as calcular and overwrites them.
	 */
	public Object calcularDP(CalculoPenalidadeVisitable visitable) {

		if (visitable instanceof Juros) {
			Juros juros = (Juros) visitable;
			juros.setPercentual(calcularPercentualJurosDP(juros.getDtVcto(), juros.getDtPgto()));
			double penalidade = new BigDecimal(juros.getValorIss()).multiply(new BigDecimal(juros.getPercentual())).doubleValue();
			juros.setPenalidade(penalidade);
			return juros;
		}else {
			return visitable;
		}
	}
	
	/**
	 * Transporte coletivo rule. It writes the same double fields as calcular and overwrites them.
	 */
	public Object calcularTC(CalculoPenalidadeVisitable visitable) {
		if (visitable instanceof Juros) {
			Juros juros = (Juros) visitable;
			juros.setPercentual(calcularPercentualJurosTC(juros.getDtVcto(), juros.getDtPgto()));
			double penalidade = new BigDecimal(juros.getValorIss()).multiply(new BigDecimal(juros.getPercentual())).doubleValue();
			juros.setPenalidade(penalidade);
			return juros;
		}else {
			return visitable;
		}
	}
}
