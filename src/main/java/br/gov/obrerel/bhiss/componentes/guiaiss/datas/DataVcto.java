/*
 * Carries the inputs for a due-date calculation (reference month, event date, holiday list and two
 * type flags) and receives the result in dtVcto; calcular hands this object to the visitor, which
 * in CalculoDataVcto fills dtVcto and returns the same object.
 */
package br.gov.obrerel.bhiss.componentes.guiaiss.datas;

import java.util.Date;

/**
 * Contem as informações pertinentes para cálculo da data de vencimento
 */
public class DataVcto implements DataVctoVisitable {
	/**
	 * Both flags start false, which selects the path in CalculoDataVcto that is based on
	 * mesReferencia.
	 */
	private boolean diversaoPublica = false;//Indica se a guia é de divestão pública.
	private boolean transporteColetivo = false;//Indica se a guia é de transporte coletivo.
	/**
	 * Read only by the diversaoPublica path, which adds two days to it.
	 */
	private Date dtEvento;//Data do evento
	private Date mesReferencia;//Mês de referencia
	/**
	 * Null until a visitor sets it.
	 */
	private Date dtVcto;
	private Date[] feriados;//lista de feriados
	
	public DataVcto() {
		super();
	}
	
	public DataVcto(Date mesReferencia, Date[] feriados) {
		super();
		this.diversaoPublica = false;
		this.mesReferencia = mesReferencia;
		this.feriados = feriados;
	}

	/**
	 * Differs from the transporteColetivo constructor only by the extra dtEvento argument; here
	 * the boolean sets diversaoPublica.
	 */
	public DataVcto(boolean diversaoPublica, Date dtEvento, Date mesReferencia,
			Date[] feriados) {
		super();
		this.diversaoPublica = diversaoPublica;
		this.dtEvento = dtEvento;
		this.mesReferencia = mesReferencia;
		this.feriados = feriados;
	}
	
	/**
	 * Leaves dtEvento null; the path this constructor selects reads mesReferencia, not dtEvento.
	 */
	public DataVcto(boolean transporteColetivo, Date mesReferencia, Date[] feriados) {
		this.transporteColetivo = transporteColetivo;
		this.mesReferencia = mesReferencia;
		this.feriados = feriados;
	}

	public Object calcular(DataVctoVisitor visitor) {
		return visitor.calcular(this);
	}

	public boolean isDiversaoPublica() {
		return diversaoPublica;
	}

	public void setDiversaoPublica(boolean diversaoPublica) {
		this.diversaoPublica = diversaoPublica;
	}

	public Date getDtEvento() {
		return dtEvento;
	}

	public void setDtEvento(Date dtEvento) {
		this.dtEvento = dtEvento;
	}

	public Date[] getFeriados() {
		return feriados;
	}

	public void setFeriados(Date[] feriados) {
		this.feriados = feriados;
	}

	public Date getMesReferencia() {
		return mesReferencia;
	}

	public void setMesReferencia(Date mesReferencia) {
		this.mesReferencia = mesReferencia;
	}

	public Date getDtVcto() {
		return dtVcto;
	}

	public void setDtVcto(Date dtVcto) {
		this.dtVcto = dtVcto;
	}

	public boolean isTransporteColetivo() {
		return transporteColetivo;
	}

	public void setTransporteColetivo(boolean transporteColetivo) {
		this.transporteColetivo = transporteColetivo;
	}
	
}
