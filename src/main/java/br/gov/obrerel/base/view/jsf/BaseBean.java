package br.gov.obrerel.base.view.jsf;

import br.gov.obrerel.base.dominio.BasePojo;
import br.gov.obrerel.base.service.BaseService;
import br.gov.obrerel.base.util.JSFUtil;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;

import javax.faces.context.FacesContext;
import javax.faces.model.ListDataModel;

import org.acegisecurity.context.SecurityContextHolder;
import org.springframework.dao.DataIntegrityViolationException;

/**
 * 
 * Classe para ser estendida por qualquer bean
 * 
 * 
 */
public abstract class BaseBean<T, ID extends Serializable> implements Serializable {

	private static final long serialVersionUID = -1636979892034628365L;

	/**
	 * Tipo da entidade envolvida, obtido do parâmetro genérico informado
	 * pela subclasse (estende BasePojo)
	 */
	private Class<T> entityBeanType = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
			.getActualTypeArguments()[0];

	/**
	 * entityBeanType is read from the direct superclass's type argument at construction. A
	 * subclass must therefore extend BaseBean with a concrete type, such as BaseBean<Foo, Long>. A
	 * raw or deeper subclass fails with a ClassCastException.
	 */
	public Class<T> getEntityBeanType() {
		return entityBeanType;
	}

	protected BaseService service;
	/* Campo ID genérico que representará qualquer tipo de chave primária de identificação  */
	protected ID id;
	/**
	 * This is the search table model. After each save or delete it is rebuilt with all records,
	 * passing "id" to fndBuscarTodos.
	 */
	protected ListDataModel lstPesquisa;

	/**
	 * Reseta o formulário
	 */
	protected abstract void resetForm();

	/**
	 * Pega o formulário atual
	 * 
	 * @return Entidade
	 */
	protected abstract T getForm();

	/**
	 * Preenche o bean com o registro solicitado
	 * 
	 * @param pojo
	 *            Entidade a ser setada no formulário
	 */
	protected abstract void setForm(T pojo);

	/**
	 * Método executado antes da gravação do registro
	 * 
	 * @return Retornar falso para invalidar gravação
	 */
	protected boolean antesGravacao() {
		return true;
	}

	/**
	 * Método executado antes da exclusão do registro
	 * 
	 * @return Retornar falso para invalidar exclusão
	 */
	protected boolean antesExclusao() {
		return true;
	}

	/**
	 * Execuatado depois da gravação do registro
	 * 
	 * @param pojo
	 */
	protected void depoisGravacao(T pojo) {
		lstPesquisa = new ListDataModel(service.fndBuscarTodos(this.getEntityBeanType(), "id"));
		FacesContext.getCurrentInstance().addMessage(null,JSFUtil.loadMessageInfo("info.sucesso.gravacao"));
	}

	/**
	 * Execuatado depois da exclusão do registro
	 */
	protected void depoisExclusao() {
		// Unlike after saving, the form is reset after a delete.
		lstPesquisa = new ListDataModel(service.fndBuscarTodos(this.getEntityBeanType(), "id"));
		resetForm();
		FacesContext.getCurrentInstance().addMessage(null,JSFUtil.loadMessageInfo("info.sucesso.exclusao"));
	}

	/**
	 * Executado antes do iniciar a tela
	 */
	protected void antesInicializacao() {

	}

	/**
	 * Executado antes do iniciar o retorno
	 */
	protected void antesRetornar() {

	}

	/**
	 * Pegar a regra de navegação da inicialização do bean
	 * 
	 * @return String regra de navegação
	 */
	protected String getNavigationRuleInit() {
		return "";
	}

	/**
	 * Pegar a regra de navegação ao retornar na tela
	 * 
	 * @return String regra de navegação
	 */
	protected String getNavigationRuleReturn() {
		return "";
	}

	/**
	 * Método para inicialização da tela
	 * 
	 * @return String regra de navegação
	 */
	public String iniciarTela() {
		antesInicializacao();
		return getNavigationRuleInit();
	}

	/**
	 * Método para retorno da tela
	 * 
	 * @return String regra de navegação
	 */
	public String retornar() {
		antesRetornar();
		return getNavigationRuleReturn();
	}

	/**
	 * Envia um erro e invalida o retorno, adicionando uma mensagem
	 * 
	 * @param chaveMsg
	 * @param msgRetorno
	 */
	protected boolean invalidarRetorno(String chaveMsg, Object msgRetorno) {
		// This always returns false, so a hook can use "return invalidarRetorno(...)" to report an
		// error and cancel in one step.
		FacesContext.getCurrentInstance().addMessage(null, JSFUtil.loadMessageError(null, chaveMsg, msgRetorno));

		return false;
	}

	/**
	 * Método criado para realizar o salvar/atualizar do form (T form)
	 * chamando método antesGravacao();
	 * 
	 */
	public void gravar() {
		
		boolean corrigirQuestoesDuplicadas = false;
		
		// When antesGravacao returns false, saving stops and no message is added here.
		if (!antesGravacao())
			return;
		
		T pojo = getForm();
		SecurityContextHolder.getContext();
		
		try {
			// A set id means update. Otherwise the entity is inserted and replaced by the object
			// the service returns. The comparison with "" only matches when ID is a String.
			if (id != null && !id.equals("")) {
				service.updAtualizar(pojo);
			} else {
				pojo = (T) service.updSalvar(pojo);
			}
			
		} catch (DataIntegrityViolationException ex) {
			// The default handler rethrows, so the flag matters only when a subclass overrides it
			// to absorb the violation. In that case depoisGravacao is skipped.
			corrigirQuestoesDuplicadas = true;
			trataDuplicacaoChavePrimaria(ex);
		}

		if (!corrigirQuestoesDuplicadas) {	
			depoisGravacao(pojo);
		}
	}	

	/**
	 * Subclasses may override this to report a duplicate key instead of letting the exception
	 * propagate.
	 */
	protected void trataDuplicacaoChavePrimaria(DataIntegrityViolationException ex) {
		throw ex;
	}
	
	/**
	 * Método criado para realizar a exclusão do registro identificado pelo id atual
	 */
	public void excluir() {
		// Without an id, nothing is deleted and the user is warned to select an item.
		if ((id != null) && (!id.equals(""))) {
			if (!antesExclusao()) {
				return;
			}
			T pojo = (T) service.fndBuscar(getEntityBeanType(), this.id);
			service.updExcluir(pojo);
			
			depoisExclusao();
		} else {			
			FacesContext.getCurrentInstance().addMessage(null,JSFUtil.loadMessageWarn("warn.selecionar.item"));
		}
	}

	/**
	 * Método criado para realizar a busca do registro
	 */
	public void listar() { 
		lstPesquisa = new ListDataModel(service.fndBuscarTodos(this.getEntityBeanType(), "id"));
	}

	/**
	 * Método criado para carregar no formulário o registro selecionado na pesquisa
	 */
	public void set() {
		// getRowData needs a selected row, so this must run from an action on a search table row.
		// The row must be a BasePojo, and the entity is reloaded by its id.
		T pojo = (T) lstPesquisa.getRowData();
		setForm((T) service.fndBuscar(this.getEntityBeanType(), ((BasePojo) pojo).id));
	}

	public BaseService getService() {
		return service;
	}

	public void setService(BaseService service) {
		this.service = service;
	}

	public ID getId() {
		return id;
	}

	public void setId(ID id) {
		this.id = id;
	}

	public ListDataModel getLstPesquisa() {
		return lstPesquisa;
	}

	public void setLstPesquisa(ListDataModel lstPesquisa) {
		this.lstPesquisa = lstPesquisa;
	}
}
