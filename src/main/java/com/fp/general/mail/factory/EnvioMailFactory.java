package com.fp.general.mail.factory;

import com.fp.general.mail.EnvioMail;
import com.fp.general.mail.impl.EnvioMailDefaultImpl;

/**
 * Fabrica principal para poder obtener las instancias de los envios mails
 * 
 */
public class EnvioMailFactory {

	private static EnvioMail defaultInstancia;

	/**
	 * Obtener instancia por defecto, para el envio de mails.
	 * 
	 * @return instancia por defecto
	 */
	public static synchronized EnvioMail getInstancia() {
		// Created lazily on the first call; synchronized so concurrent callers share one instance
		// and its single mail session.
		if (defaultInstancia == null) {
			defaultInstancia = new EnvioMailDefaultImpl();
		}

		return defaultInstancia;
	}
}
