/*
 * Converts between percentage text and numbers for JSF: input is parsed with the view's locale
 * into a BigDecimal, and output prints the value as a percentage with a trailing "%", dropping
 * ",00" decimals.
 */
package br.gov.obrerel.base.view.converter;

import br.gov.obrerel.base.util.JSFUtil;
import br.gov.obrerel.bhiss.utilitarios.formatadores.FormatacaoNumerica;
import br.gov.obrerel.bhiss.utilitarios.formatadores.FormatacaoNumericaImpl;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

public class AliquotaConverter implements Converter {

	@Override
	public Object getAsObject(FacesContext context, UIComponent component,
			String value) {
		Object retorno = null;
		Locale locale = FacesContext.getCurrentInstance().getViewRoot().getLocale();

		// Null or blank text converts to null. Text that fails to parse is a conversion error
		// with the message of error.numero.formato.invalido.
		if ((value != null) && (value.trim().length() > 0)){			
			try {				
				// parse reads only the leading part that forms a number, so under a comma-decimal
				// locale "12,5x" gives 12.5; only text that does not start with a number fails.
				Number number = NumberFormat.getNumberInstance(locale).parse(value.trim());
				// new BigDecimal(double) keeps the double's exact binary value, so 0.1 becomes
				// 0.1000000000000000055511151231257827021181583404541015625.
				retorno = new BigDecimal(number.doubleValue());
			} catch (ParseException e) {
				throw new ConverterException(JSFUtil.loadMessageError("", "error.numero.formato.invalido",
						(String) component.getAttributes().get("label")));
			}				
		} 
		
		return retorno;
	}

	@Override
	public String getAsString(FacesContext context, UIComponent component, Object value) {
		String retorno = "";
		
		if(value != null && !value.equals("")){
			FormatacaoNumerica format = FormatacaoNumericaImpl.getInstance();

			// valores de até 1 são tratados como fração e convertidos em percentual
			double converted = Double.valueOf(value.toString());
	    	// The bound is inclusive: 1 becomes 100, while 1.5 stays 1.5.
	    	if(!(converted > 1))
	    		converted = converted*100;
	    	
	    	String valorFormatado = format.formatarNumeroDecimal(converted);
	    	String[] dec = valorFormatado.split(",");
	    	// The formatted text must contain a comma, or dec[1] throws; "5,00" becomes "5%",
	    	// while "12,50" becomes "12,50%".
	    	if (dec[1].equals("00"))
	    		retorno = dec[0]+"%";
	    	else
	    		retorno = valorFormatado+"%";
		}
		
		return retorno;
	}
}
