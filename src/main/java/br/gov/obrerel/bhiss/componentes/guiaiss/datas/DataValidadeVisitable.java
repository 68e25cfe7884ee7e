package br.gov.obrerel.bhiss.componentes.guiaiss.datas;

/**
 * Data holder side of the validity calculation; calcular hands this object to the visitor.
 */
public interface DataValidadeVisitable {

	/**
	 * Calcula a validade da guia.
	 * @return Retorna a fotografia atual do objeto com a nova data inserida
	 */
	public Object calcular(DataValidadeVisitor visitor);
}
