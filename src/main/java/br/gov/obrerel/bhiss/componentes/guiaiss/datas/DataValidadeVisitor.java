package br.gov.obrerel.bhiss.componentes.guiaiss.datas;

/**
 * CalculoDataValidade fills only DataValidade and returns any other visitable untouched.
 */
public interface DataValidadeVisitor {
	/**
	 * calcula a data de validade
	 * @return retorna a foto do objeto com a nva data calculada
	 */
	public Object calcular(DataValidadeVisitable visitable);
}
