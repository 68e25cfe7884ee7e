/*
 * Tests BaseServiceImpl through the transactional proxy from Banco against a real PostgreSQL table
 * for ContribuinteTeste: saving, updating, HQL and query-by-example searches, deleting, constraint
 * errors, direct DAO calls and the download helper. DaoRegistrado records whether each save and
 * findAll ran read-only, read-write or with no transaction, so the test can check that the
 * service's @Transactional rules reach the DAO. The schema, DAO and proxy are built once for the
 * class, while rows and records are cleared before each test.
 */
package br.gov.obrerel.base.service.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.verify;

import br.gov.obrerel.base.persistencia.dao.BaseHibernateDao;
import br.gov.obrerel.base.teste.Banco;
import br.gov.obrerel.base.teste.ContextoJsf;
import br.gov.obrerel.base.teste.ContribuinteTeste;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.transaction.support.TransactionTemplate;

public class BaseServiceImplTest {

	/** DAO que anota em que transacao cada gravacao e cada busca correu. */
	static class DaoRegistrado extends BaseHibernateDao {
		final List<String> registros = new ArrayList<String>();

		private void registrar(String operacao) {
			// "sem transacao" when no transaction is active, otherwise "leitura" for read-only and
			// "escrita" for the rest.
			String transacao = !TransactionSynchronizationManager.isActualTransactionActive() ? "sem transacao"
					: TransactionSynchronizationManager.isCurrentTransactionReadOnly() ? "leitura" : "escrita";
			registros.add(operacao + " " + transacao);
		}

		public Object save(Object entity) {
			registrar("save");
			return super.save(entity);
		}

		public List<?> findAll(Class clazz, String sortProperty) {
			registrar("findAll");
			return super.findAll(clazz, sortProperty);
		}
	}

	static Banco banco;
	static DaoRegistrado dao;
	static JdbcTemplate jdbc;

	@BeforeClass
	public static void montar() throws Exception {
		dao = new DaoRegistrado();
		banco = new Banco(dao, ContribuinteTeste.class);
		jdbc = new JdbcTemplate(banco.dataSource);
	}

	@Before
	public void limpar() {
		jdbc.update("delete from contribuinte_teste");
		dao.registros.clear();
	}

	private static List<?> nomes() {
		return jdbc.queryForList("select nome from contribuinte_teste order by nome", String.class);
	}

	private static ContribuinteTeste salvar(String nome, String inscricao) {
		// Calls go through the proxy so BaseServiceImpl's @Transactional rules apply, unlike the
		// direct dao calls in chamadasDiretasAoDao.
		return (ContribuinteTeste) banco.service.updSalvar(new ContribuinteTeste(nome, inscricao));
	}

	@Test
	public void servicoGravaBuscaPesquisaEExcluiNoPostgres() {
		ContribuinteTeste padaria = salvar("Padaria Pao Quente", "0123456789");
		assertNotNull(padaria.getId());
		salvar("Acougue Boi Gordo", "1111111111");
		ContribuinteTeste mercado = new ContribuinteTeste("Mercado Central", "2222222222");
		banco.service.updSalvarOuAtualizar(mercado);
		// nomes sorts by name, so the three saves compare in alphabetical order.
		assertEquals(Arrays.asList("Acougue Boi Gordo", "Mercado Central", "Padaria Pao Quente"), nomes());

		List<?> todos = banco.service.fndBuscarTodos(ContribuinteTeste.class, "nome");
		// Sorted by nome, the list is Acougue, Mercado, Padaria, so Mercado Central sits at index
		// 1.
		assertEquals("Mercado Central", ((ContribuinteTeste) todos.get(1)).getNome());
		ContribuinteTeste achado = (ContribuinteTeste) banco.service.fndBuscar(ContribuinteTeste.class, padaria.getId());
		assertEquals("0123456789", achado.getInscricao());

		achado.setNome("Padaria Pao Quente e Doce");
		banco.service.updAtualizar(achado);
		mercado.setInscricao("3333333333");
		// mercado already has an id, so this call updates its row; the single matching inscricao
		// shows no second row was inserted.
		banco.service.updSalvarOuAtualizar(mercado);
		assertEquals(Arrays.asList("3333333333"), jdbc.queryForList(
				"select inscricao from contribuinte_teste where nome = 'Mercado Central'", String.class));

		// Only Mercado Central's new inscricao 3333333333 starts with 3.
		List<?> hql = banco.service.fndPesquisar("from ContribuinteTeste where inscricao like '3%'");
		assertEquals(mercado.getId(), ((ContribuinteTeste) hql.get(0)).getId());

		ContribuinteTeste exemplo = new ContribuinteTeste();
		exemplo.setNome("PADARIA");
		// Properties named here are left out of the example, so only nome filters.
		String[] naoPreenchidas = {"inscricao", "userCriacao", "dtCriacao", "userAlteracao", "dtAlteracao"};
		// "PADARIA" finds "Padaria Pao Quente e Doce", so the match ignores case.
		List<?> porExemplo = banco.service.fndPesquisar(exemplo, null, naoPreenchidas, "nome");
		assertEquals(1, porExemplo.size());
		assertEquals("Padaria Pao Quente e Doce", ((ContribuinteTeste) porExemplo.get(0)).getNome());
		exemplo.setNome("ce");
		// "ce" matches inside "Mercado Central" and "Padaria Pao Quente e Doce" but not "Acougue
		// Boi Gordo", so the match also works on substrings.
		porExemplo = banco.service.fndPesquisar(exemplo, null, naoPreenchidas, "nome");
		assertEquals(2, porExemplo.size());
		assertEquals("Mercado Central", ((ContribuinteTeste) porExemplo.get(0)).getNome());
		assertEquals("Padaria Pao Quente e Doce", ((ContribuinteTeste) porExemplo.get(1)).getNome());
		// propriedades nulas do exemplo ficam fora; cada propriedade incluida e uma coluna
		exemplo.setNome("padaria");
		assertEquals(1, banco.service.fndPesquisar(exemplo, null, null, null).size());
		// With a projection each row is an Object[] whose columns follow the listed property
		// names.
		Object[] colunas = (Object[]) banco.service.fndPesquisar(exemplo, new String[] {"nome", "inscricao"}, null, "nome").get(0);
		assertArrayEquals(new Object[] {"Padaria Pao Quente e Doce", "0123456789"}, colunas);

		banco.service.updExcluir(achado);
		assertNull(banco.service.fndBuscar(ContribuinteTeste.class, padaria.getId()));
		assertEquals(Arrays.asList("Acougue Boi Gordo", "Mercado Central"), nomes());

		// save ran read-write, findAll ran read-only, and nothing reached the DAO without a
		// transaction.
		assertTrue(dao.registros.contains("save escrita"));
		assertTrue(dao.registros.contains("findAll leitura"));
		assertTrue(!dao.registros.toString().contains("sem transacao"));
	}

	@Test
	public void chaveDuplicadaViraDataIntegrityViolation() {
		salvar("Padaria", "0123456789");
		try {
			// The repeated inscricao is expected to surface as Spring's
			// DataIntegrityViolationException, leaving only the first row.
			salvar("Outra padaria", "0123456789");
			fail();
		} catch (DataIntegrityViolationException e) {
			assertEquals(Arrays.asList("Padaria"), nomes());
		}
	}

	@Test
	public void chamadasDiretasAoDao() {
		final ContribuinteTeste contribuinte = salvar("Padaria", "0123456789");
		// findById2 and findByIdSecondCache are called on the DAO outside any transaction.
		assertEquals("Padaria", ((ContribuinteTeste) dao.findById2(ContribuinteTeste.class, contribuinte.getId())).getNome());
		assertEquals("Padaria", ((ContribuinteTeste) dao.findByIdSecondCache(ContribuinteTeste.class, contribuinte.getId())).getNome());

		contribuinte.setNome("Padaria Nova");
		dao.merge(contribuinte);
		assertEquals(Arrays.asList("Padaria Nova"), nomes());
		contribuinte.setNome("Nome em memoria");
		// refresh reloads the row and overwrites the unsaved in-memory name.
		dao.refresh(contribuinte);
		assertEquals("Padaria Nova", contribuinte.getNome());

		// Recreating the sequence lets last_value show how many nextval calls the block below
		// made.
		jdbc.execute("drop sequence if exists guia_seq; create sequence guia_seq");
		// All calls share one transaction and Hibernate session. The flush sends the UPDATE before
		// the native select, so the select already returns "Padaria Final".
		Object linhas = new TransactionTemplate(banco.transacoes).execute(new TransactionCallback() {
			public Object doInTransaction(TransactionStatus status) {
				ContribuinteTeste carregado = (ContribuinteTeste) dao.findById(ContribuinteTeste.class, contribuinte.getId());
				carregado.setNome("Padaria Final");
				dao.flush(carregado);
				dao.findSQLQuery("select nextval('guia_seq')");
				return dao.findSQLQuery("select nome from contribuinte_teste");
			}
		});
		assertEquals(Arrays.asList("Padaria Final"), linhas);
		// A last_value of 1 shows the nextval query ran once.
		assertEquals(1, jdbc.queryForLong("select last_value from guia_seq"));
	}

	@Test
	public void downloadEnviaOsBytesNaResposta() throws Exception {
		// Creating ContextoJsf installs its mocked FacesContext as the current instance;
		// fndDownload is given no context, so the checks read the mock response behind it.
		ContextoJsf jsf = new ContextoJsf();
		byte[] dados = {'%', 'P', 'D', 'F', 1, 2, 3};
		banco.service.fndDownload(dados, "guia.pdf", "application/pdf");
		assertEquals("application/pdf", jsf.resposta.getContentType());
		// 7 is the byte count of dados.
		assertEquals(7, jsf.resposta.getContentLength());
		assertEquals("attachment; filename=\"guia.pdf\"", jsf.resposta.getHeader("Content-Disposition"));
		verify(jsf.contexto).responseComplete();
		assertArrayEquals(dados, jsf.resposta.getContentAsByteArray());
	}
}
