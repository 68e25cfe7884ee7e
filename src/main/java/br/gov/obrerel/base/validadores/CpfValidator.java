/*
 * A JSF validator for CPF text that accepts null, rejects any value that is not a String and
 * otherwise relies on CpfCnpj.validarCpfCnpj, raising an error FacesMessage on failure.
 */
package br.gov.obrerel.base.validadores;

import br.gov.obrerel.bhiss.utilitarios.validadores.CpfCnpj;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

public class CpfValidator implements Validator { 
 
	public void validate(FacesContext context, UIComponent component, Object valor) throws ValidatorException {
		boolean valido = false;
		if (valor == null) {
			valido = true;
		} else if (!(valor instanceof String)) {
			valido = false;
		} else {
			// Unlike the CNPJ validator, an exception from this call is not caught and leaves
			// validate as it is.
			valido = CpfCnpj.validarCpfCnpj((String) valor);
		}
		if (!valido) {
			FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_ERROR, "Erro de validação", "O CPF é inválido.");
			throw new ValidatorException(msg);
		}
	}
}
