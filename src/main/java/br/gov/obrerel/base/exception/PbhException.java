/*
 * Checked exception that carries a message key, optional parameters for that message and a byte
 * code. Constructors that wrap a cause pass the cause's message on as the exception message. Those
 * given no key use GEN_ERROR_KEY and pass the cause's message as the only parameter.
 */
package br.gov.obrerel.base.exception;

public class PbhException extends Exception {

	private static final long serialVersionUID = -8340920674240958248L;
	protected byte code;
	protected String messageKey;
	protected Object[] messageParams;

	public static final String GEN_ERROR_KEY = "gen_error";
	public static final String GEN_MESSAGE = "gen_message";

	public byte getCode() {
		return code;
	}

	public PbhException() {
		super();
	}

	public PbhException(String messageKey, Throwable cause) {
		// cause.getMessage() is called directly, so a null cause throws a NullPointerException
		// here.
		super(cause.getMessage(), cause);
		this.messageKey = messageKey;
	}

	public PbhException(String messageKey, Object[] messageParams,
			Throwable cause) {
		super(cause.getMessage(), cause);
		this.messageKey = messageKey;
		this.messageParams = messageParams;
	}

	public PbhException(byte code, Throwable cause) {
		super(cause.getMessage(), cause);
		this.code = code;
		this.messageKey = GEN_ERROR_KEY;
		this.messageParams = new Object[] { cause.getMessage() };
	}

	public PbhException(String messageKey) {
		super(messageKey);
		this.messageKey = messageKey;
	}

	public PbhException(Throwable cause) {
		super(cause);
		this.messageKey = GEN_ERROR_KEY;
		this.messageParams = new Object[] { cause.getMessage() };

	}

	/**
	 * The no-arg constructor sets no key, so such an exception reports GEN_MESSAGE.
	 */
	public String getMessageKey() {
		if (messageKey == null)
			return GEN_MESSAGE;
		return messageKey;
	}
	
	public Object[] getMessageParams() {
		return messageParams;
	}

}
