package br.gov.obrerel.base.seguranca;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.acegisecurity.Authentication;
import org.acegisecurity.context.SecurityContextHolder;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Filtro que redireciona o usuário para a tela de alteração de senha
 * quando a flag passwdvalida não está na sessão e a senha é considerada inválida
 * 
 */
public class PasswordValidaFilter implements Filter {
    
	// Serviço de acesso a dados
	private JdbcTemplate jdbcTemplate;
	
	// Destino padrão de redirecionamento para alteração da senha
	private static final String URL_DEFAULT ="/controleAcesso/pages/security/alteraSenha.jsf";
	private static final String PASSWDATRIB_NOME = "passwdvalida";
	private static final String ANON_USER        = "anônimo";
	
	private String urlRedirecionamento = null;
	
	public void init(FilterConfig config) throws ServletException {
		// Without the init parameter, URL_DEFAULT is used.
		String dest = config.getInitParameter("UrlRedirecionamento");
		if ( dest == null )
			urlRedirecionamento = URL_DEFAULT;
		else
			urlRedirecionamento = dest;
	}
	
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
	throws IOException, ServletException {
		
		// With false, no session is created for requests that do not already have one.
		HttpSession sess = ( (HttpServletRequest)request ).getSession(false);
		if ( sess == null ){
			// Sem sessão, o filtro não tem nada a fazer
			chain.doFilter(request, response);
			return;
		} else if ( (Boolean) sess.getAttribute(PASSWDATRIB_NOME) == null && passwdInvalida(sess) ) {
			// Redireciona para a alteração de senha informando a URI original
			( (HttpServletResponse)response ).sendRedirect(
				urlRedirecionamento + "?url=" + ( (HttpServletRequest)request ).getRequestURI()
			);
			return;
		}

		// Continua processando normalmente
		chain.doFilter(request, response);
 	}

	/*
	 * Indica se a senha do usuário é inválida.
	 * Atualmente a senha é sempre considerada válida.
	 */
	private boolean passwdInvalida(HttpSession sess) {
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		// Anonymous or missing authentication is never sent to the password change.
		if ( auth == null || ANON_USER.equals(auth.getName()) )
			return false;
		
		// Obtem o nome do usuario
		String username = auth.getName();
		boolean expirado = false;
		
		// Always false, so the filter never redirects.
		return expirado;
	}

	public void destroy() {}

	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

}
