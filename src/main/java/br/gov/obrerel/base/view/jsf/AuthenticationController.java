/*
 * Performs a form login inside JSF through Acegi Security. authenticate builds a token from the
 * bound userName and password and has the AuthenticationManager check it. It then moves the
 * session attributes onto a new session and stores the security context there. Finally it renders
 * the request saved before login, or redirects to the filter's default target URL. logout removes
 * that context from the session and the thread and ends the session; a failed login becomes an
 * error message, not an exception.
 */
package br.gov.obrerel.base.view.jsf;

import br.gov.obrerel.base.util.JSFUtil;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.faces.FactoryFinder;
import javax.faces.application.Application;
import javax.faces.application.ApplicationFactory;
import javax.faces.application.ViewHandler;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.acegisecurity.Authentication;
import org.acegisecurity.AuthenticationManager;
import org.acegisecurity.context.HttpSessionContextIntegrationFilter;
import org.acegisecurity.context.SecurityContext;
import org.acegisecurity.context.SecurityContextHolder;
import org.acegisecurity.providers.UsernamePasswordAuthenticationToken;
import org.acegisecurity.ui.AbstractProcessingFilter;
import org.acegisecurity.ui.WebAuthenticationDetails;
import org.acegisecurity.ui.savedrequest.SavedRequest;
import org.acegisecurity.ui.webapp.AuthenticationProcessingFilter;
import org.springframework.beans.factory.annotation.Required;

public class AuthenticationController {
	
	private String                           userName;
	private String                           password;
	private AuthenticationManager            authenticationManager;
	/**
	 * Only its default target URL is read, as the landing page when no saved request exists.
	 */
	private AuthenticationProcessingFilter   authenticationProcessingFilter;
	private Date 							 dataAtual = new Date();
		
	public AuthenticationManager getAuthenticationManager() {
		return authenticationManager;
	}
	@Required
	public void setAuthenticationManager(
			AuthenticationManager authenticationManager) {
		this.authenticationManager = authenticationManager;
	}
	
	public AuthenticationProcessingFilter getAuthenticationProcessingFilter() {
		return authenticationProcessingFilter;
	}
	public void setAuthenticationProcessingFilter(
			AuthenticationProcessingFilter authenticationProcessingFilter) {
		this.authenticationProcessingFilter = authenticationProcessingFilter;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void authenticate() {
		UsernamePasswordAuthenticationToken token;
		Authentication authentication;
		SecurityContext securityContext;
		HttpServletRequest request;
		HttpSession session;
		String sessionKey;
		String redirectUrl;
		SavedRequest savedRequest;
		
		// Any exception in this block, including the one the AuthenticationManager throws for a
		// rejected login, ends in the catch, which only adds the error.autenticacao.falha message;
		// session changes made before the throw stay in place.
		try{
			// Cria uma instacia do token de autenticacao.
			token = new UsernamePasswordAuthenticationToken(this.userName, this.password);
			
			request = this.getRequest();
			
			// Coloca os atributos web no token de autenticacao.
			token.setDetails(new WebAuthenticationDetails(request));

			// Creates a session if the request has none, so the last user name can be stored even
			// when the login then fails.
			session = request.getSession();
				
			// Coloca último nome na sessão.
			session.setAttribute(AuthenticationProcessingFilter.ACEGI_SECURITY_LAST_USERNAME_KEY, this.userName);
									
			// A autenticacao e feita pelo AuthenticationManager
			authentication = this.getAuthenticationManager().authenticate(token);				
			
			// Autenticado, o usuario passa a uma sessao de id novo, com os atributos da anterior.
			Map atributos = new HashMap();
			// The names are copied into a list before invalidate, since reading attributes from an
			// invalidated session throws IllegalStateException.
			for (Object nome : Collections.list(session.getAttributeNames())) {
				atributos.put(nome, session.getAttribute((String) nome));
			}
			session.invalidate();
			session = request.getSession(true);
			// The copy includes any saved request under ACEGI_SAVED_REQUEST_KEY, which is how it
			// is still found on the new session below.
			for (Object nome : atributos.keySet()) {
				session.setAttribute((String) nome, atributos.get(nome));
			}
													
			securityContext = SecurityContextHolder.getContext();
						
			securityContext.setAuthentication(authentication);
			
			// Stored under the key that HttpSessionContextIntegrationFilter reads, so later
			// requests in this session carry the authentication.
			session.setAttribute(HttpSessionContextIntegrationFilter.ACEGI_SECURITY_CONTEXT_KEY, securityContext);
									
			sessionKey      = AbstractProcessingFilter.ACEGI_SAVED_REQUEST_KEY;
						
			// Lê o request salvo, caso exista, ou o caminho padrão de saída.
			savedRequest = (SavedRequest)session.getAttribute(sessionKey);
			
			redirectUrl = this.getAuthenticationProcessingFilter().getDefaultTargetUrl();
			if (savedRequest != null){
				redirectUrl = savedRequest.getRequestURI();
				session.removeAttribute(sessionKey);
				String contextPath = request.getContextPath();
				// Cuts everything up to and including the context path to get a view id:
				// "/app/pages/x.jsf" with context path "/app" gives "/pages/x.jsf"; a root context
				// "" leaves the URI unchanged.
				redirectUrl = redirectUrl.substring(redirectUrl.indexOf(contextPath) + contextPath.length());
				forward(redirectUrl);
			} else {
				// The default target URL is prefixed with the context path: "/index.jsf" becomes
				// "/app/index.jsf".
				redirectUrl = request.getContextPath() + redirectUrl;
				this.getResponse().sendRedirect(redirectUrl);
				// The redirect is the whole response: JSF renders no view after it.
				this.getFacesContext().responseComplete();
			}
		} catch(Exception ex) {
			FacesContext.getCurrentInstance().addMessage(null, JSFUtil.loadMessageError("error.autenticacao.falha"));
		}
	} 
	
	public String logout(){
		HttpServletRequest request = this.getRequest();
		// getSession(false) returns null when there is no session (expired, or never made): then
		// only the thread's context is cleared.
		HttpSession session = request.getSession(false);
		if (session != null) {
			// The attribute is removed before invalidate, because removeAttribute on an
			// invalidated session throws IllegalStateException.
			session.removeAttribute(HttpSessionContextIntegrationFilter.ACEGI_SECURITY_CONTEXT_KEY);
		}
		SecurityContextHolder.clearContext();
		if (session != null) {
			session.invalidate();
		}
		
		// Returned as the navigation outcome of the logout action.
		return "Logout";
	}
	
	/**
	 * Not an HTTP redirect: a view for the given id replaces the current view root and
	 * renderResponse moves straight to rendering it, so the browser keeps the login URL.
	 */
	private void forward(final String redirectUrl) {
		ViewHandler viewHandler;
		FacesContext facesContext;
		
		viewHandler = this.getApplication().getViewHandler();
		facesContext = this.getFacesContext();
		facesContext.setViewRoot(viewHandler.createView(facesContext, redirectUrl));		           
		facesContext.renderResponse();
	}

	private Application getApplication() {
		return ((ApplicationFactory) FactoryFinder.getFactory(FactoryFinder.APPLICATION_FACTORY)).getApplication();
	}	
	
	private FacesContext getFacesContext(){
		return FacesContext.getCurrentInstance();
	}
	
	/**
	 * Recupera a requisição para recuperar a sessão do JSF.
	 */
	private HttpServletRequest getRequest() {
		return (HttpServletRequest)FacesContext.getCurrentInstance().
					getExternalContext().getRequest();
	}
	
	private HttpServletResponse getResponse() {
		return (HttpServletResponse)FacesContext.getCurrentInstance().
					getExternalContext().getResponse();
	}
	
	
	public Date getDataAtual() {
		return dataAtual;
	}
	public void setDataAtual(Date dataAtual) {
		this.dataAtual = dataAtual;
	}	

}
