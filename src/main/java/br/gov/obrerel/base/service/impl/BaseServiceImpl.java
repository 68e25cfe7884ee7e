/*
 * Implements BaseService by handing each persistence call to a BaseRep inside a Spring
 * transaction. Write methods roll back on any Exception, including checked ones, and read methods
 * run read-only. The repository must be set through setBaseRep before any call. fndDownload skips
 * the repository and the transaction and passes the bytes to HttpServletUtil for the current JSF
 * request.
 */
package br.gov.obrerel.base.service.impl;

import br.gov.obrerel.base.persistencia.repositorio.BaseRep;
import br.gov.obrerel.base.service.BaseService;
import br.gov.obrerel.base.util.HttpServletUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import javax.faces.context.FacesContext;

import org.springframework.transaction.annotation.Transactional;

public class BaseServiceImpl implements BaseService {
	/**
	 * Injected through setBaseRep; every method except fndDownload dereferences it, so calling
	 * them with it unset throws NullPointerException.
	 */
	BaseRep baseRep;

	@Transactional(readOnly = false, rollbackFor=Exception.class)
	public void updExcluir(Object entity) {
		// Deletion uses the object that update returns, not the argument; both calls run in one
		// transaction, so a failure in delete also rolls back the update.
		Object obj = baseRep.update(entity);
		baseRep.delete(obj);
	}

	@Transactional(readOnly = true)
	public List<?> fndPesquisar(String consulta) {
		return baseRep.find(consulta);
	}

	@Transactional(readOnly = true)
	public List<?> fndPesquisar(Object exemplo,String[] propriedadesIncluidas, String[] propriedadesExcluidas, String ordem){
		return baseRep.findByExample(exemplo, propriedadesIncluidas, propriedadesExcluidas, ordem);
	}

	@Transactional(readOnly = false,rollbackFor = Exception.class)
	public void updSalvarOuAtualizar(Object obj) {
		baseRep.saveOrUpdate(obj);
	}

	@Transactional(readOnly = false, rollbackFor=Exception.class)
	public void updAtualizar(Object entity) {
		baseRep.update(entity);
	}

	@Transactional(readOnly = false, rollbackFor=Exception.class)
	public Object updSalvar(Object entity){
		return baseRep.save(entity);
	}

	@Transactional(readOnly = true)
	public Object fndBuscar(Class<?> entityClass, Serializable id) {
		return baseRep.findById(entityClass, id);
	}

	@Transactional(readOnly = true)
	public List<?> fndBuscarTodos(Class<?> entityClass,String nomeAtributo){
		return baseRep.findAll(entityClass, nomeAtributo);
	}

	public BaseRep getBaseRep() {
		return this.baseRep;
	}

	public void setBaseRep(BaseRep baseRep) {
		this.baseRep = baseRep;
	}

        @Override
        public void fndDownload(byte[] dados, String nomeArquivo, String tipoConteudo) {
            try {
		// FacesContext.getCurrentInstance() gives the JSF context bound to the calling thread, and
		// is null outside a JSF request.
		HttpServletUtil.initDownload(FacesContext.getCurrentInstance(), dados, nomeArquivo, tipoConteudo);
            } catch (IOException e) {
                // The IOException ends here after its stack trace prints, so the caller returns
                // normally either way.
                e.printStackTrace();
            }
        }
}
