/*
 * Declares untyped persistence operations (save, update, save-or-update, delete, lookup by id,
 * list-all, string query, search by example) plus one that sends bytes as a file download.
 */
package br.gov.obrerel.base.service;

import java.io.Serializable;
import java.util.List;

public interface BaseService {
	public void updSalvarOuAtualizar(Object obj);
	
	public Object updSalvar(Object entity);
	
	public void updAtualizar(Object entity);
	
	public void updExcluir(Object entity);
            
	public List<?> fndPesquisar(String consulta);
	
	public Object fndBuscar(Class<?> entityClass, Serializable id);
	
	public List<?> fndBuscarTodos(Class<?> entityClass,String nomeAtributo);
	
	/**
	 * Search by example: a sample object, property names to include and exclude, and an ordering
	 * string.
	 */
	public List<?> fndPesquisar(Object exemplo, String[] propriedadesIncluidas, String[] propriedadesExcluidas, String ordem);
	
        public void fndDownload(byte[] dados, String nomeArquivo, String tipoConteudo);
}
