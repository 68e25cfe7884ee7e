package br.gov.obrerel.base.persistencia.repositorio;

import java.io.Serializable;
import java.util.List;

/**
 * Interface base para a camada de persistencia
 */
public interface BaseRep {

	/**
	 * Salva o objeto que esta sendo passado como argumento.
	 * 
	 * @param object
	 * 
	 * @return Objeto salvo
	 */

	public Object save(Object object);

	/**
	 * Atualiza o objeto que esta sendo passado como argumento.
	 * 
	 * @param object
	 * 
	 * @return Objeto atualizado
	 */

	public Object update(Object object);

	/**
	 * 
	 * Retorna o objeto do tipo e Id informados, desconectando a sessao em
	 * seguida.
	 * @param clazz
	 * @param id
	 * @return objeto solicitado
	 */

	public Object findById2(Class<?> clazz, Serializable id);
	
	
	/**
	 * Flushes the session's pending changes to the database.
	 */
	public void flush(Object entity);
	/**
	 * Salva ou atualiza o registro que esta sendo passado como argumento.
	 * 
	 * @param entity
	 */
	public void saveOrUpdate(final Object entity);

	/**
	 * Retorna um objeto de um tipo especifico com um determinado Id no
	 * argumento
	 * 
	 * 
	 * @param id
	 * @param clazz
	 * @return
	 */
	public Object findById(Class<?> clazz, Serializable id);

	/**
	 * Retorna lista dos objetos cadastrados, ordenados segundo a definicao dos
	 * parametros do metodo
	 * 
	 * 
	 * @param clazz
	 * @param sortProperty
	 * @return List
	 */
	public List<?> findAll(Class<?> clazz, String sortProperty);

	/**
	 * Retorna uma lista de objetos baseados em "query by example", com opcoes de
	 * projecao.
	 * 
	 * @param object
	 * @param includedProperties
	 * @param excludedProperties
	 * @param sortProperty
	 * @return List
	 */
	public List<?> findByExample(final Object object,
			final String[] includedProperties,
			final String[] excludedProperties, final String sortProperty);

	/**
	 * Retorna uma lista de objetos baseados em uma string de query, utilizando
	 * linguagem HQL.
	 * 
	 * @param queryString
	 * @return List
	 */
	public List<?> find(final String queryString);

	/*
	 * Retorna um objeto baseado na estrategia de Cache de Segundo
	 * Nivel do Hibernate
	 */
	public Object findByIdSecondCache(Class<?> clazz, Serializable id);

	/**
	 * 
	 * Faz o merge do objeto passado como argumento
	 * @param obj
	 * @return objeto solicitado
	 */

	public Object merge(Object obj);
	
	/**
	 * 
	 * Recarrega o objeto passado como argumento a partir do banco.
	 * @param obj
	 * @return objeto recarregado
	 */

	public Object refresh(Object obj);
	
	/**
	 * Removes the record of the given entity.
	 */
	public void delete(final Object entity);
	
	/**
	 * Runs native SQL, not HQL, and returns the resulting rows.
	 */
	public List<?> findSQLQuery(final  String sql);
}
