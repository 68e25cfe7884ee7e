/*
 * A JSF validator whose validate method has an empty body, so it accepts every value and never
 * throws ValidatorException.
 */
package br.gov.obrerel.base.validadores;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

public class InscricaoMunicipalValidator implements Validator {
	
	
	public void validate(FacesContext context, UIComponent component, Object object) throws ValidatorException {
	}

}
