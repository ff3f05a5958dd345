package com.fp.general.mail.logger;

import com.fp.general.mail.resources.MailMessages;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Log base envios mails solo se redefine el LOG creado para los envios de mails
 * 
 */
public interface EnvioMailLogger {

	/**
	 * Interface field, so implicitly static final; the logger name comes from the bundle key
	 * nombre.api.
	 */
	Logger log = LoggerFactory.getLogger(MailMessages.getInstancia()
			.getString("nombre.api"));
}
