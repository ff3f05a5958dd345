/*
 * Checked exception for mail failures; each constructor only passes the message and/or cause on to
 * Exception, with no state of its own.
 */
package com.fp.general.mail.exception;

/**
 * EnvioMail excepcion base
 * 
 */
public class EnvioMailException extends Exception {

	private static final long serialVersionUID = 1L;

	public EnvioMailException() {
		super();
	}

	public EnvioMailException(String message) {
		super(message);
	}

	public EnvioMailException(Throwable cause) {
		super(cause);
	}

	public EnvioMailException(String message, Throwable cause) {
		super(message, cause);
	}

}
