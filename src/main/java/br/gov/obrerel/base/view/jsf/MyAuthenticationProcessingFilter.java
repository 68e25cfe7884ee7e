/*
 * Wraps Acegi's form-login processing filter with console logging. Before and after passing the
 * request to the parent filter, it prints the request URI and, if a session exists, the last user
 * name and the security context stored in it. The parent filter does all the authentication work,
 * and this class only reports on it.
 */
package br.gov.obrerel.base.view.jsf;

import java.io.IOException;
import java.util.Date;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.acegisecurity.context.HttpSessionContextIntegrationFilter;
import org.acegisecurity.context.SecurityContext;
import org.acegisecurity.ui.webapp.AuthenticationProcessingFilter;

public class MyAuthenticationProcessingFilter extends AuthenticationProcessingFilter {
	
	@Override
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		
		HttpServletRequest httpRequest;
		HttpSession        session;
		SecurityContext    securityContext;
		
		httpRequest = (HttpServletRequest) request;
		
		System.out.println("--------> Interceptando requisição para " + httpRequest.getRequestURI()); 
		
		// getSession(false) only looks up a session, so the logging never creates one for
		// anonymous requests.
		session = httpRequest.getSession(false);
		
		//Informações de log adicionais para auxiliar nosso trabalho
		
		if (session == null) {
			System.out.println("--------> " + new Date() + ": Sessão não encontrada");
		} else {
			System.out.println("--------> " + new Date() + ": Sessão encontrada");
			// Each line calls new Date() again, so timestamps within one request can differ.
			System.out.println("--------> " + new Date() + ": Username: " + session.getAttribute(ACEGI_SECURITY_LAST_USERNAME_KEY));
			securityContext = (SecurityContext)session.getAttribute(HttpSessionContextIntegrationFilter.ACEGI_SECURITY_CONTEXT_KEY);
			System.out.println("--------> " + new Date() + ": Contexto de segurança: " + securityContext);
		}        
		// If the parent filter or the rest of the chain throws, the closing log lines below are
		// not printed.
		super.doFilter(request, response, chain);
		
		System.out.println("--------> " + new Date() + ": Fim da interceptação de " + httpRequest.getRequestURI());
		
		// Looked up again because the chain may have created or invalidated the session since the
		// first lookup.
		session = httpRequest.getSession(false);
		
		//Informações de log adicionais para auxiliar nosso trabalho
		
		if (session == null) {
			System.out.println("--------> " + new Date() + ": Sessão não encontrada");
		} else {
			System.out.println("--------> " + new Date() + ": Sessão encontrada");
			System.out.println("--------> " + new Date() + ": Username: " + session.getAttribute(ACEGI_SECURITY_LAST_USERNAME_KEY));
			securityContext = (SecurityContext)session.getAttribute(HttpSessionContextIntegrationFilter.ACEGI_SECURITY_CONTEXT_KEY);
			System.out.println("--------> " + new Date() + ": Contexto de segurança: " + securityContext);
			System.out.println("-------------------------------------------------------------------");
		}
	}

}
