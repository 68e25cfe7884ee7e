/*
 * A JSF validator for CNPJ text: null passes, a value that is not a String fails, and a String is
 * judged by CpfCnpj.validarCpfCnpj, with any exception from that call counted as invalid.
 */
package br.gov.obrerel.base.validadores;

import br.gov.obrerel.bhiss.utilitarios.validadores.CpfCnpj;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

public class CnpjValidator implements Validator { 

	/**
	 * Any exception thrown by the check, an ArrayIndexOutOfBoundsException or any other, yields
	 * false instead of reaching JSF.
	 */
	private boolean valida(String valor) {
		boolean valido = false;
		try {
			valido = CpfCnpj.validarCpfCnpj(valor);
		} catch (ArrayIndexOutOfBoundsException ex) {
			valido = false;
		} catch (Exception ex) {
			valido = false;
		}
		return valido;
	}

	public void validate(FacesContext context, UIComponent component, Object valor) throws ValidatorException {
		boolean valido = false;
		if (valor == null) {
			valido = true;
		} else if (!(valor instanceof String)) {
			valido = false;
		} else {
			valido = valida((String) valor);
		}
		if (!valido) {
			FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_ERROR, "Erro de validação", "O CNPJ é inválido.");
			throw new ValidatorException(msg);
		}
	}		
}
