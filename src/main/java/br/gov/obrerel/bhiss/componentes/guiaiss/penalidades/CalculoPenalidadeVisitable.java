package br.gov.obrerel.bhiss.componentes.guiaiss.penalidades;

/**
 * Calculators check the concrete type and return other visitables unchanged.
 */
public interface CalculoPenalidadeVisitable {
	/**
	 * metodo responsável pelo cálculo da penalidade
	 * @return o objeto modificado com o valor da penalidade já calculado
	 */
	public Object calcular(CalculoPenalidadeVisitor visitor);

}
