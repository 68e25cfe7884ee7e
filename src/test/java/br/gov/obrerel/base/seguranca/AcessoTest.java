/*
 * Tests two security pieces with Spring servlet mocks. AdminSecurityVoter is expected to grant for
 * ADMINISTRADOR, abstain for other authorities, and reject anything that is not a
 * FilterInvocation. PasswordValidaFilter's redirect target is read after init to check its default
 * and the UrlRedirecionamento parameter, and its doFilter is expected to pass requests on. The
 * security context is cleared after each test because SecurityContextHolder keeps authentication
 * per thread.
 */
package br.gov.obrerel.base.seguranca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import org.acegisecurity.GrantedAuthority;
import org.acegisecurity.GrantedAuthorityImpl;
import org.acegisecurity.context.SecurityContextHolder;
import org.acegisecurity.intercept.web.FilterInvocation;
import org.acegisecurity.providers.UsernamePasswordAuthenticationToken;
import org.acegisecurity.vote.AccessDecisionVoter;
import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class AcessoTest {

	private static UsernamePasswordAuthenticationToken usuario(String nome, String papel) {
		return new UsernamePasswordAuthenticationToken(nome, "senha", new GrantedAuthority[] {new GrantedAuthorityImpl(papel)});
	}

	@After
	public void limpar() {
		SecurityContextHolder.clearContext();
	}

	@Test
	public void voterConcedeAoAdministradorEAbstemParaOsDemais() {
		AdminSecurityVoter voter = new AdminSecurityVoter();
		FilterInvocation pagina = new FilterInvocation(new MockHttpServletRequest("GET", "/app/admin.jsf"),
				new MockHttpServletResponse(), new MockFilterChain());
		assertEquals(AccessDecisionVoter.ACCESS_GRANTED, voter.vote(usuario("ana", "ADMINISTRADOR"), pagina, null));
		// A user without ADMINISTRADOR gets ACCESS_ABSTAIN, not ACCESS_DENIED, so other voters
		// still decide.
		assertEquals(AccessDecisionVoter.ACCESS_ABSTAIN, voter.vote(usuario("rui", "ROLE_USUARIO"), pagina, null));
		try {
			// A plain String is not a FilterInvocation, so the voter is expected to throw with
			// that object as the message.
			voter.vote(usuario("ana", "ADMINISTRADOR"), "objeto", null);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("objeto", e.getMessage());
		}
	}

	private static String destino(PasswordValidaFilter filtro) throws Exception {
		// The redirect target sits in a private field, so the test reads it through reflection.
		Field campo = PasswordValidaFilter.class.getDeclaredField("urlRedirecionamento");
		campo.setAccessible(true);
		return (String) campo.get(filtro);
	}

	@Test
	public void filtroDeSenhaDeixaPassarComESemSessao() throws Exception {
		PasswordValidaFilter filtro = new PasswordValidaFilter();
		// An empty config has no UrlRedirecionamento, so the default path checked below is used.
		filtro.init(new MockFilterConfig());
		assertEquals("/controleAcesso/pages/security/alteraSenha.jsf", destino(filtro));
		MockFilterConfig configuracao = new MockFilterConfig();
		configuracao.addInitParameter("UrlRedirecionamento", "/senha/alterar.jsf");
		// A second init replaces the earlier target with the parameter's value.
		filtro.init(configuracao);
		assertEquals("/senha/alterar.jsf", destino(filtro));

		MockHttpServletRequest semSessao = new MockHttpServletRequest("GET", "/app/guia.jsf");
		MockFilterChain cadeia = new MockFilterChain();
		// Without a session the same request must reach the chain, and the filter must not create
		// a session, as the null from getSession(false) confirms.
		filtro.doFilter(semSessao, new MockHttpServletResponse(), cadeia);
		assertSame(semSessao, cadeia.getRequest());
		assertNull(semSessao.getSession(false));

		SecurityContextHolder.getContext().setAuthentication(usuario("rui", "ROLE_USUARIO"));
		MockHttpServletRequest comSessao = new MockHttpServletRequest("GET", "/app/guia.jsf");
		comSessao.getSession();
		MockHttpServletResponse resposta = new MockHttpServletResponse();
		cadeia = new MockFilterChain();
		// With a logged-in user and an existing session the request still passes through, and no
		// redirect is set.
		filtro.doFilter(comSessao, resposta, cadeia);
		assertSame(comSessao, cadeia.getRequest());
		assertNull(resposta.getRedirectedUrl());
	}
}
