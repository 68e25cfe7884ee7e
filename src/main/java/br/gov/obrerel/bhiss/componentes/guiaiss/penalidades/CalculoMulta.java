package br.gov.obrerel.bhiss.componentes.guiaiss.penalidades;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

/**
 * Classe que implementa o cálculo de multa incidente na guia.
 */
public class CalculoMulta implements CalculoPenalidadeVisitor {
	
	/**
	 * Calculo do percentual de multa cobrado caso o pagamento da guia ocorra após o vencimento
	 * @param dtVcto Data do vencimento
	 * @param dtPgto Data do pagamento
	 * @param dtValidade Data de validade atual da guia
	 * @return o percentual cobrado referente a multa
	 */
	private double calcularPercentualMulta(Calendar dtVcto, Calendar dtPgto,Calendar dtValidade) {
		// Tiers while late: 1% up to day 15 of the due month, 3% up to 20 days after that, and 5%
		// beyond. Zero when payment is not after the due date.
		double pedencialidade = 0.0;
        Date dataVencimento = dtVcto.getTime();  
        Date dataPagamento = dtPgto.getTime(); 
        //pagamento em atraso
        if(dataPagamento.compareTo(dataVencimento) > 0) {
        	Calendar cal10dias = (Calendar) dtVcto.clone();
        	// Anchored on day 5 of the due month whatever the actual due day is. Adding 10 gives
        	// day 15, and the clone keeps the due date's time of day.
        	cal10dias.set(Calendar.DAY_OF_MONTH,5);
			cal10dias.add(Calendar.DAY_OF_MONTH,10);
            //pagamento até o dia 15 do mês de vencimento
			if(dataPagamento.compareTo(cal10dias.getTime()) <= 0) {
				if(dataPagamento.compareTo(dataVencimento) <= 0) {//pagamento até o vencimento não gera multa
					pedencialidade = 0;
				}else
				pedencialidade = 0.01;
			}else {
				// Day 15 plus 20 days is the 5th of the next month after a 30-day month, the 4th
				// after a 31-day month, and 7 March after a 28-day February.
				cal10dias.add(Calendar.DAY_OF_MONTH,20);
				if(dataPagamento.compareTo(cal10dias.getTime()) <= 0) {
					pedencialidade = 0.03;
				}else {
					pedencialidade = 0.05;
				}
			}
        }
        return pedencialidade;
	}
	
	/**
	 * Calculo do percentual de multa cobrado, em BigDecimal
	 * @param dtVcto Data do vencimento
	 * @param dtPgto Data do pagamento
	 * @param dtValidade Data de validade atual da guia
	 * @return o percentual cobrado referente a multa
	 */
	private BigDecimal calcularPercentualMultaBD(Calendar dtVcto, Calendar dtPgto,Calendar dtValidade) {
		// Same tiers as the double version.
		BigDecimal pedencialidade = BigDecimal.ZERO;
        Date dataVencimento = dtVcto.getTime();  
        Date dataPagamento = dtPgto.getTime(); 
        //pagamento em atraso
        if(dataPagamento.compareTo(dataVencimento) > 0) {
        	Calendar cal10dias = (Calendar) dtVcto.clone();
        	cal10dias.set(Calendar.DAY_OF_MONTH,5);
			cal10dias.add(Calendar.DAY_OF_MONTH,10);
            //pagamento até o dia 15 do mês de vencimento
			if(dataPagamento.compareTo(cal10dias.getTime()) <= 0) {
				if(dataPagamento.compareTo(dataVencimento) <= 0) {//pagamento até o vencimento não gera multa
					pedencialidade = BigDecimal.ZERO.setScale(2);
				}else
				pedencialidade = new BigDecimal("0.01");
			}else {
				cal10dias.add(Calendar.DAY_OF_MONTH,20);
				if(dataPagamento.compareTo(cal10dias.getTime()) <= 0) {
					pedencialidade = new BigDecimal("0.03");
				}else {
					pedencialidade = new BigDecimal("0.05");
				}
			}
        }
        return pedencialidade;
	}
	
	/**
	 * Calculo do percentual de multa para guias do tipo Diversao publica
	 * @param dtVcto Data do vencimento
	 * @param dtPgto Data do pagamento
	 * @return o percentual cobrado referente a multa
	 */
	private double calcularPercentualMultaDP(Calendar dtVcto,Calendar dtPgto) {
		// Windows count from the due date, or from the next Monday when it falls on a weekend: the
		// first 10 days cost 1%, the next 20 days cost 3%, and later payments cost 5%.
		double pedencialidade = 0.0;
        Date dataVencimento = dtVcto.getTime();  
        Date dataPagamento = dtPgto.getTime(); 
        //pagamento em atraso
        if(dataPagamento.compareTo(dataVencimento) > 0) {
        	Calendar cal10dias = (Calendar) dtVcto.clone();
			// A due date on Saturday or Sunday counts from the next Monday.
			while((cal10dias.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ) || (cal10dias.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)){
				cal10dias.add(Calendar.DAY_OF_MONTH,1);
			}
			dataVencimento = cal10dias.getTime();
			cal10dias.add(Calendar.DAY_OF_MONTH,10);
			Date dt10dias = cal10dias.getTime();
			//pagamento até 10 dias após o vencimento
			if(dataPagamento.compareTo(dt10dias) <= 0) {
				if(dataPagamento.compareTo(dataVencimento) <= 0){//pagamento até o vencimento não gera multa
					pedencialidade = 0;
				}else
				pedencialidade = 0.01;
			}else {
				cal10dias.add(Calendar.DAY_OF_MONTH,20);
				if(dataPagamento.compareTo(cal10dias.getTime()) <= 0) {
					pedencialidade = 0.03;
				}else {
					pedencialidade = 0.05;
				}
			}
        }
        return pedencialidade;
	}
	
	/**
	 * Calculo do percentual de multa para guias do tipo Transporte coletivo
	 * @param dtVcto Data do vencimento
	 * @param dtPgto Data do pagamento
	 * @param dtValidade Data de validade atual da guia
	 * @return o percentual cobrado referente a multa
	 */
	private double calcularPercentualMultaTC(Calendar dtVcto, Calendar dtPgto, Calendar dtValidade) {
		// Anchored on day 20 of the due month: plus 10 days is day 30, or 2 March after a 28-day
		// February. The next 20 days give the 3% tier.
		double pedencialidade = 0.0;
        Date dataVencimento = dtVcto.getTime();  
        Date dataPagamento = dtPgto.getTime(); 
        //pagamento em atraso
        if(dataPagamento.compareTo(dataVencimento) > 0) {
        	Calendar cal10dias = (Calendar) dtVcto.clone();
        	cal10dias.set(Calendar.DAY_OF_MONTH,20);
 			cal10dias.add(Calendar.DAY_OF_MONTH,10);
             //pagamento até 10 dias após o dia 20 do mês de vencimento
 			if(dataPagamento.compareTo(cal10dias.getTime()) <= 0) {
				if(dataPagamento.compareTo(dataVencimento) <= 0) {//pagamento até o vencimento não gera multa
					pedencialidade = 0;
				}else
				pedencialidade = 0.01;
 			}else {
				cal10dias.add(Calendar.DAY_OF_MONTH,20);
				if(dataPagamento.compareTo(cal10dias.getTime()) <= 0) {
					pedencialidade = 0.03;
				}else {
					pedencialidade = 0.05;
				}
			}
        }
        return pedencialidade;
	}
	
	
	
	/**
	 * The percentual is stored first because the penalty reads it back: penalty = ISS ×
	 * percentual.
	 */
	public Object calcular(CalculoPenalidadeVisitable visitable) {
		if (visitable instanceof Multa) {
			Multa multa = (Multa) visitable;
			multa.setPercentual(calcularPercentualMulta(multa.getDtVcto(), multa.getDtPgto(), multa.getDtValidade()));
			double penalidade = new BigDecimal(multa.getValorIss()).multiply(new BigDecimal(multa.getPercentual())).doubleValue();
			multa.setPenalidade(penalidade);
			return multa;
		}else {
			return visitable;
		}
	}
	
	/**
	 * Fills only the BD fields; the double percentual and penalty are left as they were.
	 */
	public Object calcularBD(CalculoPenalidadeVisitable visitable) {
		if (visitable instanceof Multa) {
			Multa multa = (Multa) visitable;
			multa.setPercentualBD(calcularPercentualMultaBD(multa.getDtVcto(), multa.getDtPgto(), multa.getDtValidade()));
			BigDecimal penalidade = multa.getValorIssBD().multiply(multa.getPercentualBD());
			multa.setPenalidadeBD(penalidade);
			return multa;
		}else {
			return visitable;
		}
	}
	
	public Object calcularDP(CalculoPenalidadeVisitable visitable) {
		if (visitable instanceof Multa) {
			Multa multa = (Multa) visitable;
			multa.setPercentual(calcularPercentualMultaDP(multa.getDtVcto(), multa.getDtPgto()));
			double penalidade = new BigDecimal(multa.getValorIss()).multiply(new BigDecimal(multa.getPercentual())).doubleValue();
			multa.setPenalidade(penalidade);
			return multa;
		}else {
			return visitable;
		}
	}
	
	public Object calcularTC(CalculoPenalidadeVisitable visitable) {
		if (visitable instanceof Multa) {
			Multa multa = (Multa) visitable;
			multa.setPercentual(calcularPercentualMultaTC(multa.getDtVcto(), multa.getDtPgto(), multa.getDtValidade()));
			double penalidade = new BigDecimal(multa.getValorIss()).multiply(new BigDecimal(multa.getPercentual())).doubleValue();
			multa.setPenalidade(penalidade);
			return multa;
		}else {
			return visitable;
		}
	}
}
