package br.gov.obrerel.bhiss.componentes;

/**
 * Tipo comum dos calculos de CalculaImposto: o visitor recebe o objeto com os dados e devolve o
 * mesmo objeto com o resultado preenchido.
 */
public interface CalculoInterface<T> {

	public Object calcular(T visitable);

}
