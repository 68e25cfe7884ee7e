package br.gov.obrerel.bhiss.componentes.guiaiss.penalidades;

/**
 * Penalidade de juros: contem os dados para o calculo dos juros incidente na guia.
 */
public class Juros extends AbstractCalculoPenalidade {

	public Object calcular(CalculoPenalidadeVisitor visitor) {
		return visitor.calcular(this);
	}

}
