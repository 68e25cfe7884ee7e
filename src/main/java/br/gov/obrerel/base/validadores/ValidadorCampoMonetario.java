/*
 * Rejects text that does not read as a number written with dot grouping and a decimal comma,
 * raising a validation error built from the component's label attribute.
 */
package br.gov.obrerel.base.validadores;

import br.gov.obrerel.base.util.JSFUtil;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

public class ValidadorCampoMonetario implements Validator{

	@Override
	public void validate(FacesContext context, UIComponent component, Object value) throws ValidatorException {
		BigDecimal bigDecimal= null;

		// Dots are dropped and the comma becomes the decimal point, so "1.234,56" turns into
		// "1234.56".
		String valorString = ((String)value).replace(".", "");
		valorString = valorString.replace(",", ".");				

		// NumberFormatException is a subclass of IllegalArgumentException, so it has to be caught
		// first; both lead to the same error.
		try {
			// Double.valueOf accepts "NaN" and "Infinity", but BigDecimal.valueOf then throws
			// NumberFormatException, so they fail too.
			bigDecimal = BigDecimal.valueOf(Double.valueOf(valorString));

			NumberFormat valueFormat = NumberFormat.getNumberInstance(Locale.getDefault());
			valueFormat.setMinimumFractionDigits(2);
			valueFormat.setMaximumIntegerDigits(15);

			// The formatted text is not kept; only an exception from format would affect the
			// outcome.
			valueFormat.format(bigDecimal);

		} catch (NumberFormatException e) {        
			geraExcessaoNumeroFormatoInvalido(component);
		} catch (IllegalArgumentException e) {
			geraExcessaoNumeroFormatoInvalido(component);
		}
	}

	/**
	 * A validation failure: the message comes from the key error.numero.formato.invalido, with the
	 * component's "label" attribute as its parameter.
	 */
	private void geraExcessaoNumeroFormatoInvalido(UIComponent component) {
		FacesMessage facesMessage = JSFUtil.loadMessageError("", "error.numero.formato.invalido",
				(String) component.getAttributes().get("label"));
		throw new ValidatorException(facesMessage);
	}

}
