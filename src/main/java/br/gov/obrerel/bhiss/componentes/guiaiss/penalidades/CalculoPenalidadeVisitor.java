package br.gov.obrerel.bhiss.componentes.guiaiss.penalidades;

/**
 * Calcula uma penalidade (juros ou multa) sobre o objeto recebido.
 */
public interface CalculoPenalidadeVisitor {

	public Object calcular(CalculoPenalidadeVisitable visitable);

}
