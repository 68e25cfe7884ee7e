package br.gov.obrerel.bhiss.componentes.guiaiss.penalidades;

/**
 * Penalidade de multa: contem os dados para o calculo da multa incidente na guia.
 */
public class Multa extends AbstractCalculoPenalidade {

	public Object calcular(CalculoPenalidadeVisitor visitor) {
		return visitor.calcular(this);
	}

}
