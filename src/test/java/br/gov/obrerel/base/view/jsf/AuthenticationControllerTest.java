/*
 * Drives AuthenticationController and MyAuthenticationProcessingFilter against an in-memory Acegi
 * user store and the fake JSF context. Before each test a filter is configured with its target,
 * failure and processing URLs, then handed to a fresh controller together with the same
 * authentication manager. After each test the thread's security context and any registered JSF
 * factories are cleared, so nothing carries over. The tests cover a successful login followed by
 * logout, a login that resumes a saved request, a failed login, and the filter acting on raw
 * servlet requests.
 */
package br.gov.obrerel.base.view.jsf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import br.gov.obrerel.base.teste.ContextoJsf;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import javax.faces.FactoryFinder;
import javax.faces.application.Application;
import javax.faces.application.ApplicationFactory;
import javax.faces.application.ViewHandler;
import javax.faces.component.UIViewRoot;

import org.acegisecurity.AuthenticationManager;
import org.acegisecurity.GrantedAuthority;
import org.acegisecurity.GrantedAuthorityImpl;
import org.acegisecurity.context.SecurityContext;
import org.acegisecurity.context.SecurityContextHolder;
import org.acegisecurity.providers.ProviderManager;
import org.acegisecurity.providers.dao.DaoAuthenticationProvider;
import org.acegisecurity.ui.savedrequest.SavedRequest;
import org.acegisecurity.userdetails.User;
import org.acegisecurity.userdetails.memory.InMemoryDaoImpl;
import org.acegisecurity.userdetails.memory.UserMap;
import org.acegisecurity.util.PortResolverImpl;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class AuthenticationControllerTest {

	/** Fabrica de Application que o FactoryFinder entrega ao controlador. */
	public static class FabricaAplicacao extends ApplicationFactory {
		/**
		 * Static because FactoryFinder creates this factory itself from the class name, so the
		 * test can only pass the Application through the class.
		 */
		static Application aplicacao;

		public Application getApplication() {
			return aplicacao;
		}

		public void setApplication(Application application) {
			aplicacao = application;
		}
	}

	private ContextoJsf jsf;
	private AuthenticationController controlador;
	private MyAuthenticationProcessingFilter filtro;

	/**
	 * One enabled user with a single role, held in an in-memory store behind a DAO provider; each
	 * afterPropertiesSet call checks the wiring before use.
	 */
	static AuthenticationManager gerenciador() throws Exception {
		UserMap usuarios = new UserMap();
		usuarios.addUser(new User("maria", "segredo", true, true, true, true,
				new GrantedAuthority[] {new GrantedAuthorityImpl("ROLE_USUARIO")}));
		InMemoryDaoImpl dao = new InMemoryDaoImpl();
		dao.setUserMap(usuarios);
		DaoAuthenticationProvider provedor = new DaoAuthenticationProvider();
		provedor.setUserDetailsService(dao);
		provedor.afterPropertiesSet();
		ProviderManager gerenciador = new ProviderManager();
		gerenciador.setProviders(Arrays.asList(provedor));
		gerenciador.afterPropertiesSet();
		return gerenciador;
	}

	@Before
	public void montar() throws Exception {
		// The security context is held per thread, so any authentication left over from another
		// test is dropped first.
		SecurityContextHolder.clearContext();
		jsf = new ContextoJsf();
		// Redirects are built on this context path, which gives /app/inicio.jsf.
		jsf.requisicao.setContextPath("/app");
		filtro = new MyAuthenticationProcessingFilter();
		filtro.setAuthenticationManager(gerenciador());
		filtro.setDefaultTargetUrl("/inicio.jsf");
		filtro.setAuthenticationFailureUrl("/login.jsf?erro=1");
		filtro.setFilterProcessesUrl("/j_acegi_security_check");
		// Must run after the setters, because it checks the configured properties.
		filtro.afterPropertiesSet();
		controlador = new AuthenticationController();
		controlador.setAuthenticationManager(filtro.getAuthenticationManager());
		controlador.setAuthenticationProcessingFilter(filtro);
	}

	@After
	public void limpar() {
		SecurityContextHolder.clearContext();
		// Undoes the factory registration made in the saved-request test.
		FactoryFinder.releaseFactories();
	}

	@Test
	public void loginCertoGuardaOContextoNaSessaoERedireciona() {
		// The session id and an attribute are noted before login, so the session change can be
		// checked below.
		String sessaoAnterior = jsf.requisicao.getSession().getId();
		jsf.requisicao.getSession().setAttribute("carrinho", "guia 123");
		controlador.setUserName("maria");
		controlador.setPassword("segredo");
		controlador.authenticate();
		// sessao de id novo, com os atributos da anterior
		assertFalse(sessaoAnterior.equals(jsf.requisicao.getSession().getId()));
		assertEquals("guia 123", jsf.requisicao.getSession().getAttribute("carrinho"));
		// The login stores the security context and the last user name in the session, under
		// Acegi's keys.
		SecurityContext contexto = (SecurityContext) jsf.requisicao.getSession().getAttribute("ACEGI_SECURITY_CONTEXT");
		assertEquals("maria", contexto.getAuthentication().getName());
		assertTrue(contexto.getAuthentication().isAuthenticated());
		assertEquals("maria", jsf.requisicao.getSession().getAttribute("ACEGI_SECURITY_LAST_USERNAME"));
		// Without a saved request, the controller redirects to the default target under the
		// context path and calls responseComplete, so JSF renders nothing else; no message is
		// added.
		assertEquals("/app/inicio.jsf", jsf.resposta.getRedirectedUrl());
		verify(jsf.contexto).responseComplete();
		assertTrue(jsf.mensagens.isEmpty());

		// Logout returns the Logout outcome, clears the thread's authentication and invalidates
		// the session.
		assertEquals("Logout", controlador.logout());
		assertNull(SecurityContextHolder.getContext().getAuthentication());
		assertNull(jsf.requisicao.getSession(false));
	}

	@Test
	public void requisicaoSalvaEhEncaminhada() {
		// aplicacao na raiz, pedido com parametros
		jsf.requisicao.setContextPath("");
		MockHttpServletRequest original = new MockHttpServletRequest("GET", "/paginas/guia.jsf");
		original.setServletPath("/paginas/guia.jsf");
		original.setQueryString("ano=2026");
		// A saved request in the session makes the controller resume that page inside JSF instead
		// of redirecting.
		jsf.requisicao.getSession().setAttribute("ACEGI_SAVED_REQUEST_KEY", new SavedRequest(original, new PortResolverImpl()));
		// The controller reaches the mocked Application through FactoryFinder, so the fake factory
		// is registered and handed that Application; its view handler builds the view for the
		// saved servlet path.
		FabricaAplicacao.aplicacao = jsf.aplicacao;
		FactoryFinder.setFactory(FactoryFinder.APPLICATION_FACTORY, FabricaAplicacao.class.getName());
		ViewHandler visoes = mock(ViewHandler.class);
		UIViewRoot guia = new UIViewRoot();
		when(jsf.aplicacao.getViewHandler()).thenReturn(visoes);
		when(visoes.createView(jsf.contexto, "/paginas/guia.jsf")).thenReturn(guia);

		controlador.setUserName("maria");
		controlador.setPassword("segredo");
		controlador.authenticate();
		// The new view becomes the root and is rendered at once; the saved request is removed from
		// the session, and no redirect is sent.
		verify(jsf.contexto).setViewRoot(guia);
		verify(jsf.contexto).renderResponse();
		assertNull(jsf.requisicao.getSession().getAttribute("ACEGI_SAVED_REQUEST_KEY"));
		assertNull(jsf.resposta.getRedirectedUrl());
	}

	@Test
	public void senhaErradaSoAdicionaAMensagem() {
		controlador.setUserName("maria");
		controlador.setPassword("errada");
		// A wrong password only adds the error message: no context is stored in the session and no
		// redirect is sent.
		controlador.authenticate();
		assertEquals("Usuário ou senha inválidos.", jsf.mensagens.get(0).getSummary());
		assertNull(jsf.requisicao.getSession().getAttribute("ACEGI_SECURITY_CONTEXT"));
		assertNull(jsf.resposta.getRedirectedUrl());
	}

	@Test
	public void filtroAutenticaOLoginEDeixaPassarOResto() throws Exception {
		// The filter logs to standard output, which is captured in UTF-8 here and restored in
		// finally even when an assertion fails.
		PrintStream saidaPadrao = System.out;
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		System.setOut(new PrintStream(saida, true, "UTF-8"));
		try {
			MockHttpServletRequest login = new MockHttpServletRequest("POST", "/app/j_acegi_security_check");
			login.setContextPath("/app");
			login.addParameter("j_username", "maria");
			login.addParameter("j_password", "segredo");
			MockHttpServletResponse resposta = new MockHttpServletResponse();
			MockFilterChain cadeia = new MockFilterChain();
			// The filter itself authenticates a POST to the processing URL and redirects it; the
			// chain is not called, so it saw no request.
			filtro.doFilter(login, resposta, cadeia);
			assertEquals("/app/inicio.jsf", resposta.getRedirectedUrl());
			assertNull(cadeia.getRequest());
			assertEquals("maria", SecurityContextHolder.getContext().getAuthentication().getName());

			MockHttpServletRequest pagina = new MockHttpServletRequest("GET", "/app/paginas/guia.jsf");
			pagina.setContextPath("/app");
			cadeia = new MockFilterChain();
			// Any other URL goes on down the chain with the same request object.
			filtro.doFilter(pagina, new MockHttpServletResponse(), cadeia);
			assertSame(pagina, cadeia.getRequest());
		} finally {
			System.setOut(saidaPadrao);
		}
		// Read after the stream is restored; the lines show the start of the intercepted login and
		// the end of the page request.
		String linhas = saida.toString("UTF-8");
		assertTrue(linhas.contains("--------> Interceptando requisição para /app/j_acegi_security_check"));
		assertTrue(linhas.contains("Username: maria"));
		assertTrue(linhas.contains("Fim da interceptação de /app/paginas/guia.jsf"));
		assertTrue(linhas.contains("Sessão não encontrada"));
	}
}
