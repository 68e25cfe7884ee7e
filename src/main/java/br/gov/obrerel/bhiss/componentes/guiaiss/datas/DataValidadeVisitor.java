package br.gov.obrerel.bhiss.componentes.guiaiss.datas;

import br.gov.obrerel.bhiss.componentes.CalculoInterface;

/**
 * CalculoDataValidade fills only DataValidade and returns any other visitable untouched.
 */
public interface DataValidadeVisitor extends CalculoInterface<DataValidadeVisitable> {
	/**
	 * calcula a data de validade
	 * @return retorna a foto do objeto com a nva data calculada
	 */
	public Object calcular(DataValidadeVisitable visitable);
}
