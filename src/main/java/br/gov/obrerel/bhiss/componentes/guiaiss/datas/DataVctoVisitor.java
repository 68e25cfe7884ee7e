package br.gov.obrerel.bhiss.componentes.guiaiss.datas;

/**
 * CalculoDataVcto fills only DataVcto and returns any other visitable untouched.
 */
public interface DataVctoVisitor {
	/**
	 * calcula a data de Vencimento
	 * @return retorna a foto do objeto com a nova data calculada
	 */
	public Object calcular(DataVctoVisitable visitable);

}
