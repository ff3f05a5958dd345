/*
 * Default implementation that builds one javax.mail Session in its constructor from bundle values
 * for host, port and timeout, and returns that same session on every getEnvioMailSession call.
 * When the bundle's auth flag is exactly "S", it turns on SMTP authentication over an SSL socket
 * on the configured port, with an Authenticator that reads the account and password from the
 * bundle. Otherwise it turns off EHLO and uses the default session. EnvioMailFactory creates it
 * only once.
 */
package com.fp.general.mail.impl;

import com.fp.general.mail.cdi.qualifier.EnvioMailStandard;
import com.fp.general.mail.exception.EnvioMailException;
import com.fp.general.mail.resources.MailMessages;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;

/**
 * Implementacion por defecto para los envios de mails
 * 
 * Se crea la sesion con la informacion de properties
 * 
 */
@EnvioMailStandard
public class EnvioMailDefaultImpl extends EnvioMailBaseImpl {

	/**
	 * Set once in the constructor and never changed afterwards.
	 */
	private Session envioMailSession;
	
	/**
	 *	Se genera el session de propiedades.
	 *  
	 */
	public EnvioMailDefaultImpl() {
		
		log.info("Ingreso a obtener SESSION MAIL");

		long tiempoInicial = System.currentTimeMillis();

		Properties properties = new Properties();
		// A fixed name sent in the HELO/EHLO greeting instead of the local machine name.
		properties.put("mail.smtp.localhost", "www.mailhost.example");
		properties.put(
				"mail.smtp.host",
				MailMessages.getInstancia().getString(
						"mensajeria.nombre.servidor.direccion"));
		properties.put(
				"mail.smtp.port",
				MailMessages.getInstancia().getString(
						"mensajeria.nombre.servidor.puerto"));

		// Socket read timeout in milliseconds, passed on as the bundle's text value.
		properties.put(
				"mail.smtp.timeout",
				MailMessages.getInstancia().getString(
						"mensajeria.servidor.timeout"));

		// Only an exact "S" selects authentication; any other value, including "s", takes the
		// unauthenticated branch.
		if (MailMessages.getInstancia()
				.getString("mensajeria.servidor.requiere.auth").equals("S")) {

			properties.put("mail.smtp.auth", "true");
			properties.put(
					"mail.smtp.socketFactory.port",
					MailMessages.getInstancia().getString(
							"mensajeria.nombre.servidor.puerto"));
			// With an SSL socket factory, the connection is encrypted from the first byte on the
			// same port instead of upgrading later.
			properties.put("mail.smtp.socketFactory.class",
					"javax.net.ssl.SSLSocketFactory");

			envioMailSession = Session.getInstance(properties,
					new Authenticator() {
						public PasswordAuthentication getPasswordAuthentication() {
							// The credentials are read from the bundle each time the session asks
							// the authenticator.
							return new PasswordAuthentication(MailMessages
									.getInstancia().getString(
											"mensajeria.servidor.cuenta.admin"),
									MailMessages
											.getInstancia()
											.getString(
													"mensajeria.servidor.cuenta.pass"));
						}
					});

		} else {
			// HELO without auth only: javax.mail logs in only when an EHLO reply offers AUTH.
			properties.put("mail.smtp.ehlo", false);
			envioMailSession = Session.getDefaultInstance(properties);
		}

		long tiempoFin = System.currentTimeMillis();
		
		log.info("Tiempo en crear el SESSION MAIL: {}ms", tiempoFin - tiempoInicial);
	}

	/**
	 * Obtiene Session de properties.
	 * 
	 * @return sesion de envios de mail.
	 */
	@Override
	public Session getEnvioMailSession() throws EnvioMailException {

		// Never throws, even though the interface allows it.
		return envioMailSession;
	}
}
