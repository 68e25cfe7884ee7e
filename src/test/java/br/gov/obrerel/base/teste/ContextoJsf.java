/*
 * The constructor stubs the FacesContext chain to hand out the real mock request and response,
 * backs session lookups with the request's own session, and collects every added FacesMessage in
 * mensagens. It then calls atual, so code that reads the current FacesContext sees this mock.
 */
package br.gov.obrerel.base.teste;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.faces.application.Application;
import javax.faces.application.FacesMessage;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * FacesContext dos testes: mocks do JSF sobre requisicao e resposta do servlet de teste do Spring, tornado o contexto corrente da thread, com a
 * aplicacao usando Messages_pt_BR como message-bundle e guardando as mensagens adicionadas.
 */
public class ContextoJsf {

	public final FacesContext contexto = mock(FacesContext.class);
	public final Application aplicacao = mock(Application.class);
	public final ExternalContext externo = mock(ExternalContext.class);
	public final MockHttpServletRequest requisicao = new MockHttpServletRequest();
	public final MockHttpServletResponse resposta = new MockHttpServletResponse();
	public final UIViewRoot raiz = new UIViewRoot();
	public final List<FacesMessage> mensagens = new ArrayList<FacesMessage>();

	public ContextoJsf() {
		raiz.setLocale(new Locale("pt", "BR"));
		when(contexto.getApplication()).thenReturn(aplicacao);
		when(aplicacao.getMessageBundle()).thenReturn("Messages_pt_BR");
		when(contexto.getExternalContext()).thenReturn(externo);
		when(contexto.getViewRoot()).thenReturn(raiz);
		when(externo.getRequest()).thenReturn(requisicao);
		when(externo.getResponse()).thenReturn(resposta);
		// Delegating to requisicao.getSession(create) means session attributes set in a test are
		// the ones the code reads, and getSession(false) yields null while no session exists.
		when(externo.getSession(anyBoolean())).thenAnswer(invocacao -> requisicao.getSession(invocacao.getArgument(0)));
		// Argument 1 is the FacesMessage; the client id in argument 0 is not kept.
		doAnswer(invocacao -> mensagens.add(invocacao.getArgument(1))).when(contexto).addMessage(any(), any());
		atual(contexto);
	}

	public static void atual(FacesContext contexto) {
		try {
			// setCurrentInstance is protected in FacesContext, so it is reached through reflection
			// and invoked statically with a null target.
			Method metodo = FacesContext.class.getDeclaredMethod("setCurrentInstance", FacesContext.class);
			metodo.setAccessible(true);
			metodo.invoke(null, contexto);
		} catch (Exception e) {
			// Reflection failures are rethrown unchecked, so callers and the constructor declare
			// no exceptions.
			throw new IllegalStateException(e);
		}
	}
}
