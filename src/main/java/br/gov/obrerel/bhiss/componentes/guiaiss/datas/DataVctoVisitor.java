package br.gov.obrerel.bhiss.componentes.guiaiss.datas;

import br.gov.obrerel.bhiss.componentes.CalculoInterface;

/**
 * CalculoDataVcto fills only DataVcto and returns any other visitable untouched.
 */
public interface DataVctoVisitor extends CalculoInterface<DataVctoVisitable> {
	/**
	 * calcula a data de Vencimento
	 * @return retorna a foto do objeto com a nova data calculada
	 */
	public Object calcular(DataVctoVisitable visitable);

}
