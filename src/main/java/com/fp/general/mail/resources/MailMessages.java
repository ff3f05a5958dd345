/*
 * Eager singleton around the MailApplication resource bundle, loaded once for the default locale
 * when the class initializes. Its getters return a raw value, a MessageFormat result or a parsed
 * Integer. A missing key throws MissingResourceException, and a non-numeric value throws
 * NumberFormatException.
 */
package com.fp.general.mail.resources;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Clase para manejar los resource propiedades del API
 * 
 */
public class MailMessages {

	private static MailMessages INSTANCIA = new MailMessages();

	private ResourceBundle resourceBundle;

	private MailMessages() {
		resourceBundle = ResourceBundle
				.getBundle("com.fp.general.mail.resources.MailApplication");
	}

	public static MailMessages getInstancia() {
		return INSTANCIA;
	}

	public String getString(String clave) {
		return resourceBundle.getString(clave);
	}

	public String getString(String clave, Object... parametros) {
		return MessageFormat.format(resourceBundle.getString(clave), parametros);
	}
	
	public Integer getInteger(String clave){
		return Integer.parseInt(resourceBundle.getString(clave));
	}
}
