package br.gov.obrerel.bhiss.componentes.guiaiss.penalidades;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * Classe abstrata que recebe os paramêtros principais para cálculo dos diversos tipos de penalidades da guia.
 */

public abstract class AbstractCalculoPenalidade implements CalculoPenalidadeVisitable {
	/**
	 * The setters clear the time of day but the constructor does not. The calculators compare full
	 * timestamps, so a leftover time can move a date across a tier boundary.
	 */
	private Calendar dtPgto;//Data de pagamento da guia.
	private Calendar dtVcto;//Data de vencimento da guia.
	private Calendar dtValidade;//Data de validade da guia.
	/**
	 * The double fields are filled by calcular, calcularDP and calcularTC; the BD fields only by
	 * calcularBD. Percentual is a fraction: 0.01 is 1%.
	 */
	private double penalidade;//Valor da penalidade incidente sobre a guia.
	private double percentual;
	private double valorIss;//Valor do Iss informado na guia, usado como base para cálculo dos valores incidentes de penalidades.
	private BigDecimal penalidadeBD;
	private BigDecimal percentualBD;
	private BigDecimal valorIssBD;
	
	
	public AbstractCalculoPenalidade() {
		super();
	}

	/**
	 * Stores the calendars as given, with their time of day intact.
	 */
	public AbstractCalculoPenalidade(Calendar dtVcto, Calendar dtPgto, double valorIss) {
		this.dtPgto = dtPgto;
		this.dtVcto = dtVcto;
		this.valorIss = valorIss;
	}
	
	/**
	 * Mutates the caller's Calendar in place; a null argument throws.
	 */
	private void zerarHorario(Calendar cal) {
		cal.set(Calendar.HOUR_OF_DAY,0);
		cal.set(Calendar.MINUTE,0);
		cal.set(Calendar.SECOND,0);
		cal.set(Calendar.MILLISECOND,0);
	}
	
	public Calendar getDtPgto() {
		return dtPgto;
	}
	public Calendar getDtVcto() {
		return dtVcto;
	}
	public void setDtPgto(Calendar dtPgto) {
		zerarHorario(dtPgto);
		this.dtPgto = dtPgto;
	}
	public void setDtVcto(Calendar dtVcto) {
		zerarHorario(dtVcto);
		this.dtVcto = dtVcto;
	}
	public double getPenalidade() {
		return penalidade;
	}
	public void setPenalidade(double penalidade) {
		this.penalidade = penalidade;
	}
	public double getPercentual() {
		return percentual;
	}
	public void setPercentual(double percentual) {
		this.percentual = percentual;
	}
	public double getValorIss() {
		return valorIss;
	}
	public void setValorIss(double valorIss) {
		this.valorIss = valorIss;
	}
	
	public Calendar getDtValidade() {
		return dtValidade;
	}

	/**
	 * Stored without clearing the time, unlike the payment and due dates.
	 */
	public void setDtValidade(Calendar dtValidade) {
		this.dtValidade = dtValidade;
	}

	public BigDecimal getPenalidadeBD() {
		return penalidadeBD;
	}

	public void setPenalidadeBD(BigDecimal penalidadeBD) {
		this.penalidadeBD = penalidadeBD;
	}

	public BigDecimal getPercentualBD() {
		return percentualBD;
	}

	public void setPercentualBD(BigDecimal percentualBD) {
		this.percentualBD = percentualBD;
	}

	public BigDecimal getValorIssBD() {
		return valorIssBD;
	}

	public void setValorIssBD(BigDecimal valorIssBD) {
		this.valorIssBD = valorIssBD;
	}
}
