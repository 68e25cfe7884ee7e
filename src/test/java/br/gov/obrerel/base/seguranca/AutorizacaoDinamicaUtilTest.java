/*
 * Runs AutorizacaoDinamicaUtil against PostgreSQL. Each test reseeds the tables for user joao,
 * puts a CasAuthenticationToken in the security context, calls the util, and reads the resulting
 * authorities back from the context. The session attribute idEmpresa names the company whose roles
 * are being left, and the argument names the company being entered. ContextoJsf supplies that
 * session through a mocked FacesContext.
 */
package br.gov.obrerel.base.seguranca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.gov.obrerel.base.teste.Banco;
import br.gov.obrerel.base.teste.ContextoJsf;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.acegisecurity.Authentication;
import org.acegisecurity.GrantedAuthority;
import org.acegisecurity.GrantedAuthorityImpl;
import org.acegisecurity.context.SecurityContextHolder;
import org.acegisecurity.providers.UsernamePasswordAuthenticationToken;
import org.acegisecurity.providers.cas.CasAuthenticationToken;
import org.acegisecurity.userdetails.User;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.FileCopyUtils;

/**
 * Troca de autorizacoes no PostgreSQL com o script autorizacao.sql carregado. O servidor CAS nao
 * e refeito: o teste monta o token que ele emitiria.
 */
public class AutorizacaoDinamicaUtilTest {

	static JdbcTemplate jdbc;
	AutorizacaoDinamicaUtil util;
	ContextoJsf jsf;

	/**
	 * Values stored in cod_cnpj_cpf; CODIGO has events but no empresas row, and the Ca and Func
	 * calls use it.
	 */
	static final long EMPRESA_A = 11222333000181L;
	static final long EMPRESA_B = 22333444000155L;
	static final long CODIGO = 4242L;

	@BeforeClass
	public static void carregarScript() throws Exception {
		jdbc = new JdbcTemplate(Banco.dataSource());
		// getResourceAsStream resolves autorizacao.sql relative to the package of
		// AutorizacaoDinamicaUtil.
		Reader script = new InputStreamReader(AutorizacaoDinamicaUtil.class.getResourceAsStream("autorizacao.sql"), "UTF-8");
		jdbc.execute(FileCopyUtils.copyToString(script));
	}

	@Before
	public void dados() {
		// Every table the util reads is emptied, so rows from an earlier test cannot change the
		// results.
		jdbc.update("delete from autorizacao.eventos_usuario");
		jdbc.update("delete from autorizacao.authorities");
		jdbc.update("delete from autorizacao.papeis");
		jdbc.update("delete from getm.empresas");
		for (String papel : new String[] {"ROLE_COMUM", "ROLE_AUDITOR", "ROLE_FISCAL"}) {
			// Only ROLE_FISCAL is marked with ind_ppel_unic = true.
			jdbc.update("insert into autorizacao.papeis (authority, ind_ppel_unic) values (?, ?)",
					new Object[] {papel, Boolean.valueOf(papel.equals("ROLE_FISCAL"))});
		}
		jdbc.update("insert into autorizacao.authorities (username, authority) values (?, ?)", new Object[] {"fiscal", "ROLE_FISCAL"});
		// Company 1 is marked authorized for NFS-e and company 2 is not; getPermissoesFuturo is
		// expected to drop ROLE_ENVIA_LOTE only for company 2.
		jdbc.update("insert into getm.empresas (idn_empr, cod_cnpj_cpf, ind_auth_nfse) values (?, ?, ?)", new Object[] {1L, EMPRESA_A, true});
		jdbc.update("insert into getm.empresas (idn_empr, cod_cnpj_cpf, ind_auth_nfse) values (?, ?, ?)", new Object[] {2L, EMPRESA_B, false});
		// joao gets two roles for company A, three for company B and ROLE_CONTADOR for CODIGO.
		evento(EMPRESA_A, "ROLE_CONSULTA_A");
		evento(EMPRESA_A, "ROLE_GERACAO_NFSE");
		evento(EMPRESA_B, "ROLE_ATUALIZACAO_EMAIL");
		evento(EMPRESA_B, "ROLE_CONSULTA_B");
		evento(EMPRESA_B, "ROLE_ENVIA_LOTE");
		evento(CODIGO, "ROLE_CONTADOR");
		util = new AutorizacaoDinamicaUtil();
		util.setJdbcTemplate(jdbc);
		jsf = new ContextoJsf();
		// o usuario que entrou pelo CAS ja tem sessao
		jsf.requisicao.getSession();
	}

	private static void evento(long codigo, String papel) {
		jdbc.update("insert into autorizacao.eventos_usuario (cod_cnpj_cpf, username, nom_evnt) values (?, ?, ?)",
				new Object[] {codigo, "joao", papel});
	}

	@After
	public void limpar() {
		SecurityContextHolder.clearContext();
	}

	/** Token que o provedor CAS emitiria para o usuario com esses papeis. */
	private static CasAuthenticationToken entrar(String usuario, String... papeis) {
		GrantedAuthority[] autoridades = new GrantedAuthority[papeis.length];
		for (int i = 0; i < papeis.length; i++) {
			autoridades[i] = new GrantedAuthorityImpl(papeis[i]);
		}
		// The provider key is later compared through getKeyHash on the token the util builds.
		CasAuthenticationToken token = new CasAuthenticationToken("chave-do-provedor-cas", usuario, "ST-1-cas", autoridades,
				new User(usuario, "ST-1-cas", true, true, true, true, autoridades), new ArrayList<Object>(), "PGTIOU-1");
		// The token is placed in the context and also returned, so tests can check whether the
		// util replaced it.
		SecurityContextHolder.getContext().setAuthentication(token);
		return token;
	}

	private static List<String> papeis() {
		List<String> papeis = new ArrayList<String>();
		// Authorities are read in order, and Arrays.asList equality is order-sensitive, so the
		// assertions also fix which roles come first.
		for (GrantedAuthority autoridade : SecurityContextHolder.getContext().getAuthentication().getAuthorities()) {
			papeis.add(autoridade.getAuthority());
		}
		return papeis;
	}

	@Test
	public void trocaDeEmpresaTrocaOsPapeis() {
		entrar("joao", "ROLE_COMUM", "ROLE_CONSULTA_A", "ROLE_GERACAO_NFSE");
		jsf.requisicao.getSession().setAttribute("idEmpresa", 1L);
		// Leaving company 1 removes ROLE_CONSULTA_A and ROLE_GERACAO_NFSE, keeps ROLE_COMUM, and
		// appends company 2's three roles.
		assertTrue(util.estabelecerAutorizacoes(2L, true));
		assertEquals(Arrays.asList("ROLE_COMUM", "ROLE_ATUALIZACAO_EMAIL", "ROLE_CONSULTA_B", "ROLE_ENVIA_LOTE"), papeis());
		CasAuthenticationToken token = (CasAuthenticationToken) SecurityContextHolder.getContext().getAuthentication();
		assertEquals("joao", token.getName());
		// The replacement token keeps the user name and the hash of the key given in entrar.
		assertEquals("chave-do-provedor-cas".hashCode(), token.getKeyHash());

		jsf.requisicao.getSession().setAttribute("idEmpresa", 2L);
		// Entering the company already held in the session returns false and leaves the same token
		// object in place.
		assertFalse(util.estabelecerAutorizacoes(2L, true));
		assertSame(token, SecurityContextHolder.getContext().getAuthentication());

		jsf.requisicao.getSession().setAttribute("idEmpresa", 2L);
		// The one-argument form, moving from company 2 back to company 1, drops company 2's roles
		// and restores company 1's two roles.
		assertTrue(util.estabelecerAutorizacoes(1L));
		assertEquals(Arrays.asList("ROLE_COMUM", "ROLE_CONSULTA_A", "ROLE_GERACAO_NFSE"), papeis());
	}

	@Test
	public void erroAoLerOsPapeisDaEmpresaAnteriorNaoTrocaOToken() {
		CasAuthenticationToken token = entrar("joao", "ROLE_COMUM", "ROLE_CONSULTA_A");
		// empresa da sessao sem linha em getm.empresas
		jsf.requisicao.getSession().setAttribute("idEmpresa", 99L);
		try {
			// Company 99 has no getm.empresas row, so the lookup is expected to throw, and the
			// original token must stay.
			util.estabelecerAutorizacoes(2L, true);
			fail();
		} catch (DataAccessException e) {
			assertSame(token, SecurityContextHolder.getContext().getAuthentication());
		}
	}

	@Test
	public void semIncluirTodasRetemOsPapeisListados() {
		entrar("joao", "ROLE_COMUM");
		// With no idEmpresa in the session and false, only ROLE_CONSULTA_B of company 2's three
		// events is added.
		assertTrue(util.estabelecerAutorizacoes(2L, false));
		assertEquals(Arrays.asList("ROLE_COMUM", "ROLE_CONSULTA_B"), papeis());
	}

	@Test
	public void autorizacoesPorCodigoPerfisEFuncionario() {
		entrar("joao", "ROLE_COMUM");
		util.estabelecerAutorizacoesCa(BigInteger.valueOf(CODIGO));
		assertEquals(Arrays.asList("ROLE_COMUM", "ROLE_CONTADOR"), papeis());
		// The perfis text is compared exactly, including the trailing space after the last role.
		assertEquals("ROLE_AUDITOR, ROLE_FISCAL ", jsf.requisicao.getSession().getAttribute("perfis"));

		util.estabelecerAutorizacoesFunc(BigInteger.valueOf(CODIGO));
		// joao has no authorities row, so isFunc is FALSE and ROLE_CONTADOR is appended a second
		// time.
		assertEquals(Boolean.FALSE, jsf.requisicao.getSession().getAttribute("isFunc"));
		assertEquals(Arrays.asList("ROLE_COMUM", "ROLE_CONTADOR", "ROLE_CONTADOR"), papeis());

		entrar("fiscal", "ROLE_FISCAL");
		// fiscal has an authorities row, so isFunc becomes TRUE and the roles stay as just
		// ROLE_FISCAL.
		util.estabelecerAutorizacoesFunc(BigInteger.valueOf(CODIGO));
		assertEquals(Boolean.TRUE, jsf.requisicao.getSession().getAttribute("isFunc"));
		assertEquals(Arrays.asList("ROLE_FISCAL"), papeis());
	}

	@Test
	public void papelDeEmpresaPrestadoraEntraESai() {
		entrar("joao", "ROLE_COMUM");
		util.addRoleEmpresaPrestadora();
		assertEquals(Arrays.asList("ROLE_COMUM", "ROLE_EMPRESA_PRESTADORA"), papeis());
		util.removeRoleEmpresaPrestadora();
		assertEquals(Arrays.asList("ROLE_COMUM"), papeis());
	}

	@Test
	public void permissoesFuturasSemNfseRetemEnvioEGeracao() {
		// No security context is needed here; both lookups take the company and user name
		// directly.
		assertEquals(Arrays.asList("ROLE_ATUALIZACAO_EMAIL", "ROLE_CONSULTA_B"), util.getPermissoesFuturo(2L, "joao"));
		assertEquals(Arrays.asList("ROLE_CONSULTA_A", "ROLE_GERACAO_NFSE"), util.getPermissoesFuturo(1L, "joao"));
		assertEquals(Arrays.asList("ROLE_CONSULTA_A", "ROLE_GERACAO_NFSE"), util.getPermissoes(1L, "joao"));
	}

	@Test
	public void exigeAutenticacaoCasEJdbcTemplate() throws Exception {
		Authentication senha = new UsernamePasswordAuthenticationToken("joao", "senha", new GrantedAuthority[0]);
		SecurityContextHolder.getContext().setAuthentication(senha);
		try {
			// A username/password token is expected to be refused, with the token's class name as
			// the message.
			util.estabelecerAutorizacoes(2L, true);
			fail();
		} catch (AutenticacaoInvalidaException e) {
			assertEquals(UsernamePasswordAuthenticationToken.class.getName(), e.getMessage());
		}
		// afterPropertiesSet passes once jdbcTemplate is set, and fails with the message checked
		// below on a fresh instance.
		util.afterPropertiesSet();
		try {
			new AutorizacaoDinamicaUtil().afterPropertiesSet();
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("Propriedade jdbcTemplate inválida.", e.getMessage());
		}
	}
}
