/*
 * Converts decimal text to BigDecimal and back for JSF. Input goes through validaNumero, which
 * reads dots as grouping and the comma as the decimal point and turns a parse failure into a
 * ConverterException. Output is cut to two decimals and then passed to
 * FormatUtils.formataFracionalComSeparadores.
 */
package br.gov.obrerel.base.view.converter;

import br.gov.obrerel.base.util.FormatUtils;
import br.gov.obrerel.base.util.JSFUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

public class NumeroDecimalConverter implements Converter {

	public Object getAsObject(FacesContext context, UIComponent component,
			String value) {

		// Only null and "" map to null; blank text such as " " reaches validaNumero and fails
		// there, because Double.valueOf trims it to nothing.
		if (value != null && !value.equals("")){
			return validaNumero(value, component);
		}
		
		return null;
	}

	public String getAsString(FacesContext context, UIComponent component, Object value) {
		BigDecimal valor = null;
		if (value != null){
			// A value that is not a BigDecimal fails this cast with ClassCastException.
			valor = (BigDecimal)value;
		}

		if (valor != null){
			NumberFormat formatNumber = new DecimalFormat("0.00");
			// DOWN truncates toward zero: 12.349 gives "12.34" and -1.239 gives "-1.23".
			formatNumber.setRoundingMode(RoundingMode.DOWN);

			// DecimalFormat uses the default locale's symbols, which may print a comma; it is
			// turned into a dot before FormatUtils is called.
			String valorFormatado = formatNumber.format(valor).replaceAll(",", ".");
			StringBuffer valorFormatadoFinal = new StringBuffer();
			valorFormatadoFinal.append(FormatUtils.formataFracionalComSeparadores(valorFormatado,2 ));

			return valorFormatadoFinal.toString();
		} else{
			return null;
		}
	}


	private void geraExcessaoNumeroFormatoInvalido(UIComponent component) {
		FacesMessage facesMessage = JSFUtil.loadMessageError("", "error.numero.formato.invalido",
				(String) component.getAttributes().get("label"));
		throw new ConverterException(facesMessage);
	}

	public BigDecimal validaNumero(String value, UIComponent component){
		BigDecimal bigDecimal= null;
		String valorString = value.replace(".", "").replace(",", ".");				

		try {
			bigDecimal = BigDecimal.valueOf(Double.valueOf(valorString));

			NumberFormat valueFormat = NumberFormat.getNumberInstance(Locale.getDefault());
			valueFormat.setMinimumFractionDigits(2);
			valueFormat.setMaximumIntegerDigits(15);

			valueFormat.format(bigDecimal);

		} catch (NumberFormatException e) {        
			geraExcessaoNumeroFormatoInvalido(component);
		} catch (IllegalArgumentException e) {        
			geraExcessaoNumeroFormatoInvalido(component);
		}


		// Reached only after a successful parse, since both catches end in a thrown
		// ConverterException.
		return bigDecimal;
	}
	
}
