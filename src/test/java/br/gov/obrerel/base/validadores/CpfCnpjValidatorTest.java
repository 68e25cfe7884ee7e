/*
 * Checks the CPF and CNPJ faces validators, and ValidadorDigitoVerificado.checkDV, on both masked
 * and bare values. The validators are called with a null context and a null component, so they
 * must work without either.
 */
package br.gov.obrerel.base.validadores;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.gov.obrerel.bhiss.utilitarios.validadores.ValidadorDigitoVerificado;

import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

import org.junit.Test;

public class CpfCnpjValidatorTest {

	private static void passa(Validator validador, Object valor) {
		validador.validate(null, null, valor);
	}

	/**
	 * Fails the test if the value is accepted; a rejection must carry a detail that ends in the
	 * invalid wording.
	 */
	private static void falha(Validator validador, Object valor) {
		try {
			validador.validate(null, null, valor);
			fail("aceitou " + valor);
		} catch (ValidatorException e) {
			assertTrue(e.getFacesMessage().getDetail().endsWith("inválido."));
		}
	}

	@Test
	public void cpfValidoComESemMascaraPassaEInvalidoFalha() {
		CpfValidator validador = new CpfValidator();
		passa(validador, "529.982.247-25");
		passa(validador, "52998224725");
		// Null is accepted and not reported as invalid.
		passa(validador, null);
		falha(validador, "529.982.247-26");
		// A changed check digit, a value one digit short, and a number given instead of text are
		// all rejected.
		falha(validador, "5299822472");
		falha(validador, Long.valueOf(52998224725L));
	}

	@Test
	public void cnpjValidoComESemMascaraPassaEInvalidoFalha() {
		CnpjValidator validador = new CnpjValidator();
		passa(validador, "11.222.333/0001-81");
		passa(validador, "11222333000181");
		passa(validador, null);
		falha(validador, "11.222.333/0001-82");
		falha(validador, "1122233300018");
		// A letter among the check digits is rejected.
		falha(validador, "11.222.333/0001-8A");
	}

	@Test
	public void checkDVDeInscricaoEProcesso() {
		assertTrue(ValidadorDigitoVerificado.checkDV("insc", "314.159.265-0"));
		// The insc type accepts a masked value, and it accepts X as the check character.
		assertTrue(ValidadorDigitoVerificado.checkDV("insc", "100000005X"));
		assertFalse(ValidadorDigitoVerificado.checkDV("insc", "1000000050"));
		assertTrue(ValidadorDigitoVerificado.checkDV("prc", "1300000001-06"));
		assertFalse(ValidadorDigitoVerificado.checkDV("prc", "130000000107"));
		// A CPF of fourteen digits is rejected.
		assertFalse(ValidadorDigitoVerificado.checkDV("cpf", "52998224725000"));
	}
}
