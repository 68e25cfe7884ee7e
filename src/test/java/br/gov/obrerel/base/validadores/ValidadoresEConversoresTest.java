/*
 * Checks the e-mail, money and municipal registration validators, and the rate and decimal
 * converters, against a fake JSF context. The input field carries the label Valor, which the
 * messages quote. The Before method gives each test a fresh context and a fresh field.
 */
package br.gov.obrerel.base.validadores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import br.gov.obrerel.base.teste.ContextoJsf;
import br.gov.obrerel.base.view.converter.AliquotaConverter;
import br.gov.obrerel.base.view.converter.NumeroDecimalConverter;

import java.math.BigDecimal;
import java.util.Locale;

import javax.faces.component.UIInput;
import javax.faces.convert.ConverterException;
import javax.faces.validator.ValidatorException;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

import org.junit.Before;
import org.junit.Test;

public class ValidadoresEConversoresTest {

	private ContextoJsf jsf;
	private UIInput campo;

	@Before
	public void contexto() {
		jsf = new ContextoJsf();
		campo = new UIInput();
		campo.getAttributes().put("label", "Valor");
	}

	/**
	 * Returns the rejection's detail. fail throws an AssertionError, which this catch does not
	 * take, so the return after it is there only to satisfy the compiler.
	 */
	private String erro(Validator validador, Object valor) {
		try {
			validador.validate(jsf.contexto, campo, valor);
			fail("aceitou " + valor);
			return null;
		} catch (ValidatorException e) {
			return e.getFacesMessage().getDetail();
		}
	}

	@Test
	public void emailUmEmLista() {
		EmailValidator validador = new EmailValidator();
		validador.validate(jsf.contexto, campo, "contribuinte@empresa.com.br");
		// Empty and null values pass.
		validador.validate(jsf.contexto, campo, "");
		validador.validate(jsf.contexto, campo, null);
		// A single invalid address is quoted in the message; a value that is not a String gets the
		// message without an address.
		assertEquals("O Email \"contribuinte@empresa\" é inválido.", erro(validador, "contribuinte@empresa"));
		assertEquals("O Email é inválido.", erro(validador, Integer.valueOf(1)));

		// In list mode each part between separators is checked on its own. One bad part gives the
		// singular message, and several give the plural with the bad parts listed in order of
		// appearance.
		validador.setMailList(true);
		validador.setListSeparator(",");
		validador.validate(jsf.contexto, campo, "a@empresa.com,b@empresa.com");
		assertEquals("O Email \"b@\" é inválido.", erro(validador, "a@empresa.com,b@"));
		assertEquals("Os Emails [x, y@z] são inválidos.", erro(validador, "x,a@empresa.com,y@z"));
		// A non-String in list mode gets the neutral singular-or-plural wording.
		assertEquals("O(s) Email(s) é(são) inválido(s).", erro(validador, Integer.valueOf(1)));
	}

	@Test
	public void campoMonetarioEInscricao() {
		new ValidadorCampoMonetario().validate(jsf.contexto, campo, "1.234,56");
		try {
			new ValidadorCampoMonetario().validate(jsf.contexto, campo, "abc");
			fail();
		} catch (ValidatorException e) {
			// The summary starts with the field's label.
			assertEquals("Valor: número em formato inválido.", e.getFacesMessage().getSummary());
		}
		// Any text passes this validator.
		new InscricaoMunicipalValidator().validate(jsf.contexto, campo, "qualquer coisa");
	}

	@Test
	public void aliquotaNoLocaleDaTela() {
		AliquotaConverter conversor = new AliquotaConverter();
		// compareTo is used, not equals, because BigDecimal equals also compares scale. Spaces
		// around the number are trimmed, and the comma is read as the decimal mark of the view's
		// locale.
		assertEquals(0, new BigDecimal("2.5").compareTo((BigDecimal) conversor.getAsObject(jsf.contexto, campo, " 2,5 ")));
		// Blank text converts to null.
		assertNull(conversor.getAsObject(jsf.contexto, campo, "  "));
		// The two values are shown in different formats, 0.05 as 5% and 2.5 as 2,50%, and null
		// prints as an empty string.
		assertEquals("5%", conversor.getAsString(jsf.contexto, campo, new BigDecimal("0.05")));
		assertEquals("2,50%", conversor.getAsString(jsf.contexto, campo, new BigDecimal("2.5")));
		assertEquals("", conversor.getAsString(jsf.contexto, campo, null));
		// With the view root in the US locale the dot becomes the decimal mark, so the locale
		// comes from the view and not from the JVM.
		jsf.raiz.setLocale(Locale.US);
		assertEquals(0, new BigDecimal("2.5").compareTo((BigDecimal) conversor.getAsObject(jsf.contexto, campo, "2.5")));
	}

	@Test
	public void numeroDecimalLeEMostraNoPadraoBrasileiro() {
		NumeroDecimalConverter conversor = new NumeroDecimalConverter();
		// Brazilian pattern: a dot groups thousands and a comma marks decimals. The result has
		// scale 2, because equals also checks scale.
		assertEquals(new BigDecimal("1234.56"), conversor.getAsObject(jsf.contexto, campo, "1.234,56"));
		assertNull(conversor.getAsObject(jsf.contexto, campo, ""));
		try {
			// Trailing characters after the number make the whole value invalid instead of being
			// ignored.
			conversor.getAsObject(jsf.contexto, campo, "12,3x");
			fail();
		} catch (ConverterException e) {
			assertEquals("Valor: número em formato inválido.", e.getFacesMessage().getSummary());
		}
		// Output keeps two decimals and drops the third without rounding up, so 1234.567 shows as
		// 1.234,56, and 0.5 gains a trailing zero.
		assertEquals("1.234,56", conversor.getAsString(jsf.contexto, campo, new BigDecimal("1234.567")));
		assertEquals("0,50", conversor.getAsString(jsf.contexto, campo, new BigDecimal("0.5")));
		// Null converts to null here, unlike the rate converter, which gives an empty string.
		assertNull(conversor.getAsString(jsf.contexto, campo, null));
	}
}
