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
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * FacesContext dos testes: mocks do JSF e do servlet, tornado o contexto corrente da thread, com a
 * aplicacao usando Messages_pt_BR como message-bundle e guardando as mensagens adicionadas.
 */
public class ContextoJsf {

	public final FacesContext contexto = mock(FacesContext.class);
	public final Application aplicacao = mock(Application.class);
	public final ExternalContext externo = mock(ExternalContext.class);
	public final HttpServletRequest requisicao = mock(HttpServletRequest.class);
	public final HttpServletResponse resposta = mock(HttpServletResponse.class);
	public final HttpSession sessao = mock(HttpSession.class);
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
		when(externo.getSession(anyBoolean())).thenReturn(sessao);
		when(requisicao.getSession()).thenReturn(sessao);
		when(requisicao.getSession(anyBoolean())).thenReturn(sessao);
		doAnswer(invocacao -> mensagens.add(invocacao.getArgument(1))).when(contexto).addMessage(any(), any());
		atual(contexto);
	}

	public static void atual(FacesContext contexto) {
		try {
			Method metodo = FacesContext.class.getDeclaredMethod("setCurrentInstance", FacesContext.class);
			metodo.setAccessible(true);
			metodo.invoke(null, contexto);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
