/*
 * JavaMail authenticator that answers every credential request with the pair passed to its
 * constructor.
 */
package br.gov.obrerel.bhiss.utilitarios.net;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * Autenticador do JavaMail com usuario e senha fixos.
 */
public class SimpleAuth extends Authenticator {

	public String username;

	public String password;

	public SimpleAuth(String username, String password) {
		this.username = username;
		this.password = password;
	}

	/**
	 * JavaMail calls this when a session needs credentials, and it reads the public fields at that
	 * moment.
	 */
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(username, password);
	}

}
