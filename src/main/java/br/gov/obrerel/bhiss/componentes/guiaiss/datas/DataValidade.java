/*
 * Holds the dates that CalculoDataValidade reads (dtPgto, dtVcto, feriados) and the dtValidade it
 * writes back; calcular passes this object to the visitor and returns its result.
 */
package br.gov.obrerel.bhiss.componentes.guiaiss.datas;

import java.util.Date;

/**
 * Contem as datas usadas para calcular a validade da guia
 */
public class DataValidade implements DataValidadeVisitable{
	private Date dtPgto;
	private Date dtVcto;
	private Date dtValidade;
	private Date[] feriados;
	
	public DataValidade() {
	}
	
	/**
	 * Leaves feriados null, so setFeriados must be called before calcular, whose holiday check
	 * loops over the array.
	 */
	public DataValidade(Date dtPgto, Date dtVcto) {
		this.dtPgto = dtPgto;
		this.dtVcto = dtVcto;
	}
	

	
	public Object calcular(DataValidadeVisitor visitor) {
		return visitor.calcular(this);
	}
	
	public Date getDtPgto() {
		return dtPgto;
	}
	public void setDtPgto(Date dtPgto) {
		this.dtPgto = dtPgto;
	}

	public Date getDtValidade() {
		return dtValidade;
	}

	public void setDtValidade(Date dtValidade) {
		this.dtValidade = dtValidade;
	}

	public Date getDtVcto() {
		return dtVcto;
	}

	public void setDtVcto(Date dtVcto) {
		this.dtVcto = dtVcto;
	}


	public Date[] getFeriados() {
		return feriados;
	}


	public void setFeriados(Date[] feriados) {
		this.feriados = feriados;
	}


}
