/*
 * Acegi voter that grants access to any web request or method call when the user holds the
 * ADMINISTRADOR authority. Otherwise it abstains and leaves the decision to the other voters.
 */
package br.gov.obrerel.base.seguranca;

import org.acegisecurity.Authentication;
import org.acegisecurity.ConfigAttribute;
import org.acegisecurity.ConfigAttributeDefinition;
import org.acegisecurity.intercept.web.FilterInvocation;
import org.acegisecurity.vote.AccessDecisionVoter;
import org.aopalliance.intercept.MethodInvocation;

public class AdminSecurityVoter implements AccessDecisionVoter {

	/**
	 * Accepting every attribute means this voter is consulted whatever the configured attributes
	 * are.
	 */
	public boolean supports(ConfigAttribute attribute) {

		return true;

	}

	public boolean supports(Class clazz) {

		if (FilterInvocation.class.isAssignableFrom(clazz))

			return true;

		else if (MethodInvocation.class.isAssignableFrom(clazz))

			return true;

		else

			return false;
	}

	public int vote(Authentication authentication, Object object,

			ConfigAttributeDefinition config) {

		// A null object reaches object.toString() and ends in a NullPointerException. An
		// unsupported type ends in an IllegalArgumentException.
		if ((object == null) || !this.supports(object.getClass())) {

			throw new IllegalArgumentException(object.toString());

		}

		int result = ACCESS_ABSTAIN;

		// Only the authorities are checked; the config attributes are not read.
		for (int i = 0; i < authentication.getAuthorities().length; i++) {

			if ("ADMINISTRADOR".equals(authentication.getAuthorities()[i]

			.getAuthority())) {

				return ACCESS_GRANTED;

			}

		}

		return result;

	}

}
