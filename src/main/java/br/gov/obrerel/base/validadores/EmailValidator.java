/*
 * Validates e-mail text for JSF, either as one address or, when mailList is set, as a list split
 * on listSeparator, with each part checked by Email.validarEmail. Invalid addresses are collected
 * so the thrown ValidatorException can name them. Null and empty strings pass, and values that are
 * not Strings fail with no address to name.
 */
package br.gov.obrerel.base.validadores;

import br.gov.obrerel.bhiss.utilitarios.validadores.Email;

import java.util.ArrayList;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

public class EmailValidator implements Validator {

	/**
	 * Chooses between single-address and list checking, and also picks the wording of the error
	 * message.
	 */
	private boolean mailList = false;
	/**
	 * Passed to String.split, so it is read as a regular expression; characters such as "." or "|"
	 * would need escaping.
	 */
	private String listSeparator = ";";
	
	private boolean validaEmail(String email) {
		return Email.validarEmail(email);
	}

	public void validate(FacesContext context, UIComponent component, Object valor) throws ValidatorException {
		boolean valido = false;
		List emailsInvalidos = new ArrayList();
		if (valor == null) {
			valido =  true;
		} else if(!(valor instanceof String)) {
			valido =  false;
		} else {
			String valorString = (String)valor;
			if (valorString.length() == 0) {
				valido = true;
			} else  {
				if (this.isMailList()) {
					// split drops trailing empty parts, so "a@x;" yields just ["a@x"], while
					// "a@x;;b@y" keeps an empty middle entry, which is checked too.
					String[] listaEmail = valorString.split(this.listSeparator);
					valido = true;
					for (String email : listaEmail) {
						boolean emailValido = this.validaEmail(email);
						if (!emailValido) {
							emailsInvalidos.add(email);
							valido = emailValido;
						}
					}
				} else {
					valido = this.validaEmail(valorString);
					if (!valido) {
						emailsInvalidos.add(valorString);
					}
				}
			}
		}
		if (!valido) {
			FacesMessage msg;
			if (!this.mailList) {
				if (emailsInvalidos.isEmpty()) {						
					msg = new FacesMessage(FacesMessage.SEVERITY_ERROR, "Erro de validação", "O Email é inválido.");						
				} else {						
					msg = new FacesMessage(FacesMessage.SEVERITY_ERROR, "Erro de validação", "O Email \"" + emailsInvalidos.get(0) + "\" é inválido.");
				}
			} else {
				if (emailsInvalidos.isEmpty()) {					
					msg = new FacesMessage(FacesMessage.SEVERITY_ERROR, "Erro de validação", "O(s) Email(s) é(são) inválido(s).");
				} else if (emailsInvalidos.size() == 1) {
					msg = new FacesMessage(FacesMessage.SEVERITY_ERROR, "Erro de validação", "O Email \"" + emailsInvalidos.get(0) + "\" é inválido.");
				} else {
					// The list's toString puts the addresses in brackets, e.g. Os Emails [a, b]
					// são inválidos.
					msg = new FacesMessage(FacesMessage.SEVERITY_ERROR, "Erro de validação", "Os Emails " + emailsInvalidos + " são inválidos.");
				}
			}
			throw new ValidatorException(msg);
		}
	}

	public String getListSeparator(){
		return listSeparator;
	}
	
	public void setListSeparator(String listSeparator){
		this.listSeparator = listSeparator;
	}

	public boolean isMailList() {
		return mailList;
	}
	
	public void setMailList(boolean mailList) {
		this.mailList = mailList;
	}
}
