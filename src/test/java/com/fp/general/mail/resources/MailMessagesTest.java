/*
 * Checks that the bundle yields the integer port 3025 and the nombre.api value even when a default
 * is given, and that an unknown key without a default throws MissingResourceException.
 */
package com.fp.general.mail.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.MissingResourceException;

import org.junit.jupiter.api.Test;

class MailMessagesTest {

	@Test
	void leeElBundle() {
		MailMessages mensajes = MailMessages.getInstancia();

		assertEquals(3025, mensajes.getInteger("mensajeria.nombre.servidor.puerto"));
		assertEquals("EnvioMail", mensajes.getString("nombre.api", "sin uso"));
		assertThrows(MissingResourceException.class,
				() -> mensajes.getString("clave.inexistente"));
	}
}
