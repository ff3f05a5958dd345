/*
 * Runs one authenticated send over SMTPS and checks both outcomes: with a wrong server password
 * the factory throws the creation error wrapping an AuthenticationFailedException and nothing is
 * delivered, then after the password is corrected the same DTO is delivered once.
 */
package com.fp.general.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fp.general.mail.dto.EnvioCorreoDTO;
import com.fp.general.mail.exception.EnvioMailException;
import com.fp.general.mail.factory.EnvioMailFactory;
import com.fp.general.mail.resources.MailMessages;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.DummySSLSocketFactory;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.security.Security;
import java.util.Locale;

import javax.mail.AuthenticationFailedException;

import org.junit.jupiter.api.Test;

/**
 * Envio autenticado (requiere.auth=S) con el bundle de prueba MailApplication_xx, en una JVM
 * propia, contra GreenMail SMTPS en el host y puerto del bundle.
 * 
 */
class EnvioMailAuthTest {

	@Test
	void iniciaSesionConLaCuentaDelBundle() throws Exception {
		// Default locale and SSL socket factory are JVM-wide, so they are set before the bundle
		// and the factory are first used; DummySSLSocketFactory lets the client accept GreenMail's
		// certificate.
		Locale.setDefault(new Locale("xx"));
		Security.setProperty("ssl.SocketFactory.provider", DummySSLSocketFactory.class.getName());
		GreenMail servidor = EjemploEnvioMail.iniciarServidor(ServerSetup.PROTOCOL_SMTPS);
		try {
			// The stored password differs from the one sent, so the first attempt is refused;
			// setting it to "clave" below is what lets the second succeed.
			GreenMailUser usuario = servidor.setUser("buzon@a.test", "buzon", "otra");
			EnvioCorreoDTO correo = EnvioMailTest.correo(new String[] { "ana@a.test" }, null, null);

			EnvioMailException error = assertThrows(EnvioMailException.class,
					() -> EnvioMailFactory.getInstancia().envioMail(correo));
			assertEquals(MailMessages.getInstancia().getString(
					"mensajeria.mensaje.error.mensaje.creacion"), error.getMessage());
			assertInstanceOf(AuthenticationFailedException.class, error.getCause());
			assertEquals(0, servidor.getReceivedMessages().length);

			usuario.setPassword("clave");
			EnvioMailFactory.getInstancia().envioMail(correo);
			assertEquals(1, servidor.getReceivedMessages().length);
		} finally {
			servidor.stop();
		}
	}
}
