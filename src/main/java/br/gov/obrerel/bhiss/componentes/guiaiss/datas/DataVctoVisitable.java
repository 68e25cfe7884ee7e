package br.gov.obrerel.bhiss.componentes.guiaiss.datas;

/**
 * Data holder side of the due-date calculation; calcular hands this object to the visitor.
 */
public interface DataVctoVisitable {

	/**
	 * Calcula a data de vencimento da guia.
	 * @return Retorna a fotografia atual do objeto com a nova data inserida
	 */
	public Object calcular(DataVctoVisitor visitor);
}
