/*
 * Exercises the generic JSF register bean through a test subclass, against a real table reached
 * both through the bean's service and directly through JdbcTemplate. Each test empties the table
 * and opens a fresh JSF context, builds beans with bean(), drives gravar, listar, set, excluir and
 * the navigation methods, then checks rows with nomes() and posted messages with ultimaMensagem().
 * The subclass hooks record calls or switch behaviour, so the tests can see when the base class
 * calls them and how it reacts to a vetoed save or a duplicate key.
 */
package br.gov.obrerel.base.view.jsf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.gov.obrerel.base.persistencia.dao.BaseHibernateDao;
import br.gov.obrerel.base.teste.Banco;
import br.gov.obrerel.base.teste.ContextoJsf;
import br.gov.obrerel.base.teste.ContribuinteTeste;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.faces.application.FacesMessage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.jdbc.core.JdbcTemplate;

public class BaseBeanTest {

	/** Bean de cadastro como as aplicacoes escrevem. */
	static class ContribuinteBean extends BaseBean<ContribuinteTeste, Integer> {
		private static final long serialVersionUID = 1L;
		ContribuinteTeste form = new ContribuinteTeste();
		boolean permitirGravacao = true;
		final List<String> ganchos = new ArrayList<String>();
		/** Quando nao nulo, recebe as violacoes em vez de relanca-las. */
		List<DataIntegrityViolationException> tratadas;

		/**
		 * With tratadas null the base handling runs and, as chaveDuplicadaSobeSalvoQuandoTratada
		 * shows, the violation reaches the caller; otherwise it is only recorded and gravar
		 * returns normally.
		 */
		protected void trataDuplicacaoChavePrimaria(DataIntegrityViolationException ex) {
			if (tratadas == null) {
				super.trataDuplicacaoChavePrimaria(ex);
			} else {
				tratadas.add(ex);
			}
		}

		protected void resetForm() {
			form = new ContribuinteTeste();
			id = null;
		}

		protected ContribuinteTeste getForm() {
			return form;
		}

		protected void setForm(ContribuinteTeste pojo) {
			form = pojo;
			id = pojo.getId();
		}

		/**
		 * Returning false vetoes the save: the test that sets it sees no row and no new message.
		 */
		protected boolean antesGravacao() {
			return permitirGravacao;
		}

		protected void antesInicializacao() {
			ganchos.add("inicializacao");
		}

		protected void antesRetornar() {
			ganchos.add("retorno");
		}

		protected String getNavigationRuleInit() {
			return "cadastroContribuinte";
		}

		protected String getNavigationRuleReturn() {
			return "menu";
		}
	}

	static Banco banco;
	static JdbcTemplate jdbc;
	ContextoJsf jsf;

	@BeforeClass
	public static void montar() throws Exception {
		// Built once for the class and shared by all tests; limpar resets only the data between
		// tests.
		banco = new Banco(new BaseHibernateDao(), ContribuinteTeste.class);
		jdbc = new JdbcTemplate(banco.dataSource);
	}

	@Before
	public void limpar() {
		// Clears rows left by the previous test and replaces the JSF context, so message counts
		// start at zero in each test.
		jdbc.update("delete from contribuinte_teste");
		jsf = new ContextoJsf();
	}

	/**
	 * Each call gives a new bean with its own search list; only the table is shared between beans.
	 */
	private static ContribuinteBean bean(String nome, String inscricao) {
		ContribuinteBean bean = new ContribuinteBean();
		bean.setService(banco.service);
		bean.form = new ContribuinteTeste(nome, inscricao);
		return bean;
	}

	private static List<?> nomes() {
		return jdbc.queryForList("select nome from contribuinte_teste order by nome", String.class);
	}

	private FacesMessage ultimaMensagem() {
		// Reads the newest message, so a test must have produced at least one before calling it.
		return jsf.mensagens.get(jsf.mensagens.size() - 1);
	}

	@Test
	public void cadastroIncluiAlteraListaEExclui() {
		ContribuinteBean bean = bean("Padaria", "0123456789");
		bean.gravar();
		// The leading space makes " Acougue" sort before "Padaria" in nomes().
		bean(" Acougue", "1111111111").gravar();
		assertEquals(Arrays.asList(" Acougue", "Padaria"), nomes());
		assertEquals("Registro gravado com sucesso.", ultimaMensagem().getSummary());
		assertEquals(FacesMessage.SEVERITY_INFO, ultimaMensagem().getSeverity());
		// The first bean's list still holds one row: it was filled on that bean's own save, before
		// the second bean inserted its record.
		assertEquals(1, bean.getLstPesquisa().getRowCount());

		bean.listar();
		assertEquals(2, bean.getLstPesquisa().getRowCount());
		// Row 0 is the Padaria record, so set() loads it into form and, through setForm, copies
		// its id.
		bean.getLstPesquisa().setRowIndex(0);
		bean.set();
		assertEquals("Padaria", bean.form.getNome());
		assertEquals(bean.form.getId(), bean.getId());

		bean.form.setNome("Padaria Nova");
		bean.gravar();
		assertEquals(Arrays.asList(" Acougue", "Padaria Nova"), nomes());

		bean.excluir();
		assertEquals(Arrays.asList(" Acougue"), nomes());
		// excluir clears the selection through resetForm, so both id and the form's name are null
		// afterwards.
		assertNull(bean.getId());
		assertNull(bean.form.getNome());
		assertEquals("Registro excluído com sucesso.", ultimaMensagem().getSummary());
		assertEquals(1, bean.getLstPesquisa().getRowCount());

		assertEquals("cadastroContribuinte", bean.iniciarTela());
		assertEquals("menu", bean.retornar());
		assertEquals(Arrays.asList("inicializacao", "retorno"), bean.ganchos);
	}

	@Test
	public void excluirSemSelecaoAvisaEGravacaoCanceladaNaoGrava() {
		ContribuinteBean bean = bean("Padaria", "0123456789");
		bean.excluir();
		assertEquals("Selecione um item da lista.", ultimaMensagem().getSummary());
		assertEquals(FacesMessage.SEVERITY_WARN, ultimaMensagem().getSeverity());

		bean.permitirGravacao = false;
		bean.gravar();
		assertTrue(nomes().isEmpty());
		// Only the warning from excluir is present: the vetoed gravar added neither a row nor a
		// message.
		assertEquals(1, jsf.mensagens.size());
	}

	@Test
	public void chaveDuplicadaSobeSalvoQuandoTratada() {
		bean("Padaria", "0123456789").gravar();
		try {
			// Same inscricao as the stored record, so the insert breaks a table constraint and the
			// exception escapes gravar; the message list still holds only the first success.
			bean("Outra", "0123456789").gravar();
			fail();
		} catch (DataIntegrityViolationException e) {
			assertEquals(1, jsf.mensagens.size());
		}
		ContribuinteBean tratando = bean("Outra", "0123456789");
		tratando.tratadas = new ArrayList<DataIntegrityViolationException>();
		tratando.gravar();
		assertEquals(1, tratando.tratadas.size());
		assertEquals(1, jsf.mensagens.size());
		// When the violation is handled, gravar posts no message and builds no search list, which
		// stays null.
		assertNull(tratando.getLstPesquisa());
		assertEquals(Arrays.asList("Padaria"), nomes());
	}
}
